package com.obdeLor.phone8;

/**
 * Told by the page container about a downward pull on the grid: onShow with the distance pulled
 * so far, on each move; onHide with the last distance when the finger is released.
 */
public interface SearchPageCallback {
    void onShow(int height);

    void onHide(int height);
}
