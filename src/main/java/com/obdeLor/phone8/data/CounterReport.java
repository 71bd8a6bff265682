/*
 * Payload of the message sent after a flush: a key and the summed total of all its entries.
 */
package com.obdeLor.phone8.data;

public class CounterReport {
    public String key;
    public int total;
}
