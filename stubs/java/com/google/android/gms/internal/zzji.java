package com.google.android.gms.internal;

/**
 * Stand-in for the Google Mobile Ads SDK's internal marker annotation (the SDK is not served
 * here).
 */
public @interface zzji {
}
