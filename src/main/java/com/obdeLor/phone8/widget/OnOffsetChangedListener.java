/*
 * Callback interface that receives a single int offset when a caller reports a change.
 */
package com.obdeLor.phone8.widget;

public interface OnOffsetChangedListener {
    void onOffsetChanged(int offset);
}
