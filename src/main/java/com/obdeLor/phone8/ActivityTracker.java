package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * The analytics hooks. No analytics service is joined: the screens shown and the events are
 * written to the log.
 */
public class ActivityTracker {
    private static final String TAG = ActivityTracker.class.getSimpleName();

    private static String resumedName;
    private static long resumedAt;

    public static void onActivityResumed(Activity activity) {
        resumedName = activity.getClass().getSimpleName();
        resumedAt = SystemClock.elapsedRealtime();
        Log.d(TAG, "resumed " + resumedName);
    }

    /**
     * Logs the pause, with the time on screen when the same activity was the last one resumed.
     */
    public static void onActivityPaused(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (name.equals(resumedName)) {
            Log.d(TAG, "paused " + name + " after " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
        } else {
            Log.d(TAG, "paused " + name);
        }
    }

    /**
     * Records the named event (for example "SETTING_RATE").
     */
    public static void recordEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }
}
