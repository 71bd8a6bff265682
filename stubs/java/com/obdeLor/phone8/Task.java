package com.obdeLor.phone8;

import android.util.Log;

/**
 * Stand-in for the ad SDK library's named task that NamedWorker starts (the SDK is not served
 * here, so the task has no work to do).
 */
public class Task {
    public void execute(String name) {
        Log.d("Task", "ad SDK task not served: " + name);
    }
}
