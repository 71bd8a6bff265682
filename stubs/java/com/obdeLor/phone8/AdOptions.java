package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK's ad options, handed to com.google.android.gms.ads.k (the ad SDK is not
 * served here; no ad is ever served).
 */
public class AdOptions {
}
