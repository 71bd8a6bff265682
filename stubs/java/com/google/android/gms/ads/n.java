package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's video options (the SDK is not served here; no ad is
 * ever served).
 */
public final class n {
}
