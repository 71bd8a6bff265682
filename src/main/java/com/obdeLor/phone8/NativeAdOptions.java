/*
 * Immutable snapshot of native ad request options. The constructor copies all five values from a
 * NativeAdOptionsBuilder, so later builder changes do not affect an instance already built. Each
 * getter returns its stored value unchanged.
 */
package com.obdeLor.phone8;

import com.google.android.gms.internal.zzji;

@zzji
public final class NativeAdOptions {
    private final int adChoicesPlacement;
    private final int imageOrientation;
    private final boolean requestMultipleImages;
    private final boolean returnUrlsForImageAssets;
    private final com.google.android.gms.ads.n videoOptions;

    /**
     * Package-private, so code outside the package must go through NativeAdOptionsBuilder.build().
     * The video options reference is shared with the builder, not copied.
     */
    NativeAdOptions(NativeAdOptionsBuilder builder) {
        this.requestMultipleImages = builder.requestMultipleImages;
        this.imageOrientation = builder.imageOrientation;
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.videoOptions = builder.videoOptions;
    }

    public final boolean getRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    public final int getImageOrientation() {
        return this.imageOrientation;
    }

    public final boolean getReturnUrlsForImageAssets() {
        return this.returnUrlsForImageAssets;
    }

    public final int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    public final com.google.android.gms.ads.n getVideoOptions() {
        return this.videoOptions;
    }
}
