package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK library's result given to ResultListener (the SDK is not served here).
 */
public class ResultInfo {
}
