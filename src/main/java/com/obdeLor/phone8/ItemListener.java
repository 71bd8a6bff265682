/*
 * Single callback that receives each Identifiable item delivered to it.
 */
package com.obdeLor.phone8;

public interface ItemListener {
    void onItem(Identifiable item);
}
