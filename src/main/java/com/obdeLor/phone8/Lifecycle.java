/*
 * Three host lifecycle hooks shared by the banner, interstitial and native adapter contracts.
 */
package com.obdeLor.phone8;

public interface Lifecycle {
    void onDestroy();

    void onPause();

    void onResume();
}
