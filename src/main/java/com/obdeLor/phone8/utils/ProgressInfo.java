/*
 * Plain holder pairing an int type with a long size.
 */
package com.obdeLor.phone8.utils;

public class ProgressInfo {

    public int type;

    public long size;
}
