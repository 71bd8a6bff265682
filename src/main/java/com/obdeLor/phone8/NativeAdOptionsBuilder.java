/*
 * Mutable builder whose setters each return this for chaining. build hands the builder to the
 * NativeAdOptions constructor, which copies the current values, so one builder can produce several
 * independent instances.
 */
package com.obdeLor.phone8;

public final class NativeAdOptionsBuilder {
    /**
     * Defaults when unset: placement 1, orientation 0, both booleans false, and video options
     * null.
     */
    int adChoicesPlacement = 1;
    int imageOrientation = 0;
    boolean requestMultipleImages = false;
    boolean returnUrlsForImageAssets = false;
    com.google.android.gms.ads.n videoOptions;

    public NativeAdOptions build() {
        return new NativeAdOptions(this);
    }

    /**
     * Setters store values as given, with no range checks.
     */
    public NativeAdOptionsBuilder setImageOrientation(int imageOrientation) {
        this.imageOrientation = imageOrientation;
        return this;
    }

    public NativeAdOptionsBuilder setVideoOptions(com.google.android.gms.ads.n videoOptions) {
        this.videoOptions = videoOptions;
        return this;
    }

    public NativeAdOptionsBuilder setRequestMultipleImages(boolean requestMultipleImages) {
        this.requestMultipleImages = requestMultipleImages;
        return this;
    }

    public NativeAdOptionsBuilder setAdChoicesPlacement(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
        return this;
    }

    public NativeAdOptionsBuilder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        return this;
    }
}
