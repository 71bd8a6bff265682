package com.obdeLor.phone8;

/**
 * Stand-in for the ad SDK library's owner of a TimeoutThread and a NamedWorker (the SDK is not
 * served here).
 */
public interface Owner {
    void handleTimeout();
}
