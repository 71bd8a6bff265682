package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner size (the SDK is not served here; no ad is ever
 * served).
 */
public final class g {
}
