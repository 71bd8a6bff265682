/*
 * Callback that receives two strings per call, in first and second order.
 */
package com.obdeLor.phone8;

public interface StringPairCallback {
    void onEntry(String first, String second);
}
