package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK's ad (the ad SDK is not served here). No ad is ever served: a load
 * answers "no ad" through the listener's onAdFailed.
 */
public class AdItem {
    public void loadAd(AdEventListener listener) {
        listener.onAdFailed(this, AdResult.NO_AD);
    }
}
