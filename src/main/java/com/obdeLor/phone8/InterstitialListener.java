/*
 * Callbacks through which an InterstitialAdapter reports load, click, open, close and
 * leave-application events, each passing the adapter back so one listener can serve several
 * adapters; only the failure callback also carries an integer error code.
 */
package com.obdeLor.phone8;

public interface InterstitialListener {
    void onAdClicked(InterstitialAdapter interstitialAdapter);

    void onAdClosed(InterstitialAdapter interstitialAdapter);

    void onAdFailedToLoad(InterstitialAdapter interstitialAdapter, int errorCode);

    void onAdLeftApplication(InterstitialAdapter interstitialAdapter);

    void onAdLoaded(InterstitialAdapter interstitialAdapter);

    void onAdOpened(InterstitialAdapter interstitialAdapter);
}
