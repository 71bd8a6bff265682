/*
 * Callback interface with one method, onRefresh, taking and returning nothing.
 */
package com.obdeLor.phone8.widget;

public interface OnRefreshListener {
    void onRefresh();
}
