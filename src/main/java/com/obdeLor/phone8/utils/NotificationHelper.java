/*
 * Sends one broadcast to NotificationListenService, with what=1 and the settings key as tag, only
 * when every check in sendEnableBroadcast passes.
 */
package com.obdeLor.phone8.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.TapCounter;
import com.obdeLor.phone8.service.NotificationListenService;

public class NotificationHelper {

    public static
    void init(final Context context) {
        sendEnableBroadcast(context);
    }

    private static
    void sendEnableBroadcast(Context context) {
        // Each check returns early unless it passes. The stored version code must be 16, the
        // platform must be Android 4.3 (API 18) or newer, and the settings entry must have no taps
        // while setting_notification_read is false.
        if (PrefsUtil.getVersionCode(context) != 16) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            return;
        }
        boolean read = PrefsUtil.getBoolean(context, "setting_notification_read", false);
        if (TapCounter.getInstance().getTotal(AppInfo.SETTINGS_KEY) == 0 && !read){
            Intent intent = new Intent(NotificationListenService.ACTION_SHOW);
            intent.putExtra(NotificationListenService.EXTRA_WHAT, 1);
            intent.putExtra(NotificationListenService.EXTRA_TAG, AppInfo.SETTINGS_KEY);
            context.sendBroadcast(intent);
        }
    }

}
