package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener. The SDK is not served here and no ad is
 * ever served, so the ad client (internal.client.o) never calls these; the app's listeners
 * implement both.
 */
public abstract class AdListener {
    public abstract void a();

    public abstract void b();
}
