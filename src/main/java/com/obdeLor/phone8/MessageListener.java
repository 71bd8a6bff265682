/*
 * Callback that pairs a Descriptor with a message string.
 */
package com.obdeLor.phone8;

public interface MessageListener {
    void onMessage(Descriptor descriptor, String message);
}
