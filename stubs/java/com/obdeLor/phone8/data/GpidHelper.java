package com.obdeLor.phone8.data;

import android.content.Context;

/**
 * Stand-in for Google Play services' advertising id client (not served here). There is no
 * advertising id, so getGpid() gives null and InmobiAdLoader sends its fallback id.
 */
public class GpidHelper {
    public static GpidHelper from(Context context) {
        return new GpidHelper();
    }

    public String getGpid() {
        return null;
    }
}
