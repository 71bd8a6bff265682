package com.obdeLor.phone8.widget;

public interface OnRefreshFinishedListener {
    void onRefreshFinished();
}
