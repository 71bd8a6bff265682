/*
 * Marker interface with no methods; ItemListener receives items of this type.
 */
package com.obdeLor.phone8;

public interface Identifiable {
}
