/*
 * Holds counts for one publisher. Shows and clicks build up until a flush folds them into total,
 * and pending marks that a flush is already scheduled.
 */
package com.obdeLor.phone8.data;

public class CounterEntry {
    public int total;
    public int shows;
    public int clicks;
    public boolean pending;
}
