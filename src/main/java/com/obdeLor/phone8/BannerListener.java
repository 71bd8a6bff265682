/*
 * Callbacks through which a BannerAdapter reports load, click, open, close and leave-application
 * events, each passing the adapter back so one listener can serve several; failure adds an integer
 * error code.
 */
package com.obdeLor.phone8;

public interface BannerListener {
    void onAdClicked(BannerAdapter bannerAdapter);

    void onAdClosed(BannerAdapter bannerAdapter);

    void onAdFailedToLoad(BannerAdapter bannerAdapter, int errorCode);

    void onAdLeftApplication(BannerAdapter bannerAdapter);

    void onAdLoaded(BannerAdapter bannerAdapter);

    void onAdOpened(BannerAdapter bannerAdapter);
}
