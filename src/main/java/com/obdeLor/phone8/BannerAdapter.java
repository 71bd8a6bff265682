/*
 * Contract for a banner ad source: the caller requests an ad with a listener, two bundles, a
 * config object and targeting data, then reads the view through getBannerView.
 */
package com.obdeLor.phone8;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface BannerAdapter extends Lifecycle {
    View getBannerView();

    void requestBannerAd(Context context, BannerListener bannerListener, Bundle bundle, com.google.android.gms.ads.g bannerConfig, TargetingInfo targetingInfo, Bundle extras);
}
