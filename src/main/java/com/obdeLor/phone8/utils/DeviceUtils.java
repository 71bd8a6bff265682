package com.obdeLor.phone8.utils;

import android.os.Build;

/**
 * Facts about the device that decide which screens the app shows.
 */
public class DeviceUtils {

    /**
     * True on devices older than Jelly Bean. Their system chooser has no confirm button, while the
     * app's own ResolverActivity guides the user to one, so below API 21 it is started only on
     * newer devices.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
}
