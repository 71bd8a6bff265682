/*
 * Holds arrays of attribute resource ids for four styleable groups, plus index constants giving
 * each attribute's position in its group's array. A TypedArray obtained with one of these arrays
 * is indexed with the matching constant.
 */
package com.obdeLor.phone8;

/**
 * Attribute ids and their indices for the app's styleable attributes.
 */
public final class StyleableAttrs {

    public static final int[] AdsAttrs = {
        0x7f010000, 0x7f010001, 0x7f010002
    };
    public static final int[] LoadingImageView = {
        0x7f010003, 0x7f010004, 0x7f010005
    };
    public static final int[] RoundProgressBar = {
        0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
        0x7f01000b, 0x7f01000c, 0x7f01000d
    };
    public static final int[] SignInButton = {
        0x7f01000e, 0x7f01000f, 0x7f010010
    };

    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    /**
     * Indices follow array order, not declaration order: LoadingImageView_imageAspectRatioAdjust
     * is 0 and circleCrop is 2.
     */
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    /**
     * Each index must stay below its array's length. RoundProgressBar has eight ids, so its
     * indices run from 0 to 7, with style at 7.
     */
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textSize = 4;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;

}
