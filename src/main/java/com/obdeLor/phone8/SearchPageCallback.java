package com.obdeLor.phone8;

/**
 * Told by the page container about a downward pull on the grid: onPull with the distance pulled
 * so far, on each move; onRelease with the last distance when the finger is released.
 */
public interface SearchPageCallback {
    void onPull(int height);

    void onRelease(int height);
}
