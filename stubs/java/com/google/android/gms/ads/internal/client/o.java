package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.d;
import com.obdeLor.phone8.AdOptions;

/**
 * Stand-in for the Google Mobile Ads SDK's ad client behind com.google.android.gms.ads.k. The SDK
 * is not served here and no ad is ever served: a load finds no ad and a show has nothing to show.
 * The AdListener has no failure callback, so "no ad" reaches it as no call at all.
 */
public class o {
    private static final String TAG = "AdClient";
    private String adUnitId;

    public o(Context context) {
    }

    public void a() {
        Log.d(TAG, "show: no ad loaded for " + adUnitId);
    }

    public void a(AdListener listener) {
        // No ad is loaded, opened or clicked, so the listener is never called.
    }

    public void a(a listener) {
        // As above.
    }

    public void a(d request) {
        Log.d(TAG, "load: no ad for " + adUnitId);
    }

    public void a(AdOptions options) {
        // Options for ads that are never served.
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(boolean b) {
        // A display flag for ads that are never shown.
    }
}
