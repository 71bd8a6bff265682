package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK's native ad listener taken by NativeAdapter (the ad SDK is not served
 * here; no ad is ever served).
 */
public interface NativeListener {
}
