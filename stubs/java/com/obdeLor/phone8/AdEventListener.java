package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK's ad event listener (the ad SDK is not served here). AdItem answers
 * every load with onAdFailed, since no ad is ever served.
 */
public interface AdEventListener {
    void onAdLoaded(AdItem adItem);

    void onAdFailed(AdItem adItem, AdResult adResult);

    void onAdClosed(AdItem adItem);
}
