/*
 * Single callback invoked with the Descriptor that was handled.
 */
package com.obdeLor.phone8;

public interface HandleListener {
    void onHandle(Descriptor descriptor);
}
