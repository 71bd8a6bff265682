/*
 * Contract for requesting a native ad, with results reported to a NativeListener and the request
 * described by NativeRequestInfo.
 */
package com.obdeLor.phone8;

import android.content.Context;
import android.os.Bundle;

public interface NativeAdapter extends Lifecycle {
    void requestNativeAd(Context context, NativeListener nativeListener, Bundle bundle, NativeRequestInfo nativeRequestInfo, Bundle extras);
}
