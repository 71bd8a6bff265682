/*
 * Finishes a market refresh on the thread whose looper it was built on. When the message matches
 * the owner's updateMessage, it applies the fetched title and icon, saves appInfo, redraws the
 * item and stamps the last-update time that checkUpdate reads.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.util.Date;

class UpdateHandler extends Handler {
    final VShareItem owner;

    UpdateHandler(VShareItem owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == owner.updateMessage) {

            owner.setLabel(owner.appInfo.title);
            owner.setIcon(owner.appInfo.icon);

            AppInfo.save(owner.appContext, owner.appInfo);

            owner.invalidateSelf();

            PrefsUtil.putString(owner.appContext, "last_update_market", new Date().getTime() + "");

            Log.i("icon", "UPDATE_MARKET_SUCCESS!!!!");
        }
    }
}
