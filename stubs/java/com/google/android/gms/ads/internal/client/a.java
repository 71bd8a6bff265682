package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the Google Mobile Ads SDK's internal client listener type (the SDK is not served
 * here; no ad is ever served).
 */
public interface a {
}
