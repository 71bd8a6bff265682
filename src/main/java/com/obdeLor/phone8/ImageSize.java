package com.obdeLor.phone8;

/**
 * The smallest size, in pixels, that ImageLoader keeps when it decodes a picture.
 */
public class ImageSize {
    final int width;
    final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
