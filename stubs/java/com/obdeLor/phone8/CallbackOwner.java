package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK library's owner of a CallbackHandler (the SDK is not served here).
 */
public interface CallbackOwner {
    void dispatch();
}
