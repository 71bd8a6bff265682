package com.obdeLor.phone8.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.obdeLor.phone8.LaucherApplication;

import java.util.List;

/**
 * Memory use of the device, and the boost that kills background processes.
 */
public class TaskUtil {

    /**
     * Used memory in percent of the total, 0 to 100.
     */
    public int usedPercent;

    /**
     * Reads the current memory use from ActivityManager.
     */
    public static TaskUtil getMemoryInfo() {
        ActivityManager.MemoryInfo info = readMemoryInfo(LaucherApplication.getInstance());
        TaskUtil result = new TaskUtil();
        if (info.totalMem > 0) {
            result.usedPercent = (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
        }
        return result;
    }

    /**
     * Kills the background processes of other packages; size holds the bytes that became
     * available.
     */
    public static ProgressInfo releaseMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = readMemoryInfo(context).availMem;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        ProgressInfo result = new ProgressInfo();
        result.size = readMemoryInfo(context).availMem - before;
        return result;
    }

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
