package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK's load result (the ad SDK is not served here). NO_AD is the only answer,
 * since no ad is ever served.
 */
public class AdResult {
    public static final AdResult NO_AD = new AdResult("no ad");

    public final String message;

    AdResult(String message) {
        this.message = message;
    }
}
