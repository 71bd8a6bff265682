/*
 * Holds one private static Object, created once when the class is loaded.
 */
package com.obdeLor.phone8;

public class SyncLock {
	private final static Object LOCK = new Object();
}
