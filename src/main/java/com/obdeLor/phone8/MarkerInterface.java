/*
 * An empty interface: implementing it adds no methods to a type.
 */
package com.obdeLor.phone8;

public interface MarkerInterface {
}
