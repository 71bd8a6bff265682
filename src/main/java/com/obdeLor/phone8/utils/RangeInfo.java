/*
 * Plain holder for downloaded and total counts plus an int status.
 */
package com.obdeLor.phone8.utils;

public class RangeInfo {

    public long downloaded;

    public long total;

    public int status;

}
