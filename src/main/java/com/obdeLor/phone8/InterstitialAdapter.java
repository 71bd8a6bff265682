/*
 * Contract for a full-screen ad source: the caller requests an ad with a listener, two bundles and
 * targeting data, and showInterstitial displays it; Lifecycle adds destroy, pause and resume.
 */
package com.obdeLor.phone8;

import android.content.Context;
import android.os.Bundle;

public interface InterstitialAdapter extends Lifecycle {
    void requestInterstitialAd(Context context, InterstitialListener interstitialListener, Bundle bundle, TargetingInfo targetingInfo, Bundle extras);

    void showInterstitial();
}
