/*
 * Marker interface with no methods, passed to the HandleListener and MessageListener callbacks.
 */
package com.obdeLor.phone8;

public interface Descriptor {
}
