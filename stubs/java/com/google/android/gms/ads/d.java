package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request (the SDK is not served here; no ad is ever
 * served).
 */
public final class d {
    /**
     * The request in the form the ad client takes.
     */
    public d a() {
        return this;
    }
}
