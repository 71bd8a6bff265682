/*
 * Checks the server for a newer app version and offers it in a dialog. checkUpgrade starts
 * UpgradeCheckThread, which calls requestUpgrade to fetch and parse the reply. When an update
 * exists, the version, APK address and notes are stored on the shared instance, and
 * ShowUpgradeDialogTask is posted to show the dialog, whose download button calls openApkUrl.
 * Otherwise the listener, if any, gets a RESULT_ code.
 */
package com.obdeLor.phone8.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.launcher4er.Os11launcher.iphone8plus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeChecker {
    private static UpgradeChecker instance;
    /**
     * Preference key holding the yyyy-MM-dd date of the last daily check.
     */
    private static String checkTimeKey = "check_update_time";

    public static int RESULT_LATEST = 1;
    public static int RESULT_NETWORK_ERROR = 2;
    public static int RESULT_PARSE_ERROR = 3;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * creates the instance. getInstance must first run on a thread with a Looper, and the dialog
     * is later shown on that thread.
     */
    private Handler handler = new Handler();
    private String apkUrl;
    private String upgradeInfo;
    private String versionName;
    /**
     * Replaced on every checkUpgrade call and invoked from the check thread, not the main thread;
     * null means no result is reported.
     */
    UpgradeCallback listener;

    public static UpgradeChecker getInstance() {
        if (instance == null) {
            instance = new UpgradeChecker();
        }
        return instance;
    }

    /**
     * The date is saved as soon as the thread starts, whatever the result, so a failed check is
     * not repeated that day. A second call on the same day finds equal strings and does nothing.
     */
    public void checkDaily(Context context) {
        String today = getCurrentDate();
        if (!today.equals(PrefsUtil.getString(context, checkTimeKey, ""))) {
            checkUpgrade(context, null);
            PrefsUtil.putString(context, checkTimeKey, today);
        }
    }

    public void checkUpgrade(Context context, UpgradeCallback listener) {
        this.listener = listener;
        UpgradeCheckThread checkThread = new UpgradeCheckThread(this, context);
        checkThread.start();
    }

    final void requestUpgrade(Context context) {
        String requestUrl = ApiUrls.getUpgradeUrl();
        // Sends the current version code as a query, e.g. version 16 gives "...?version_code=16".
        // httpGet then appends the device parameters after an &.
        requestUrl += "?version_code=" + PrefsUtil.getVersionCode(context);
        String response = HttpHelper.httpGet(requestUrl);
        Log.i("CheckUpgrade", "CheckUpgrade=" + response);
        // A null reply means the request failed and is reported as a network error; any other
        // reply, even an error page, goes on to parsing.
        if (response == null) {
            if (listener != null) {
                listener.onResult(RESULT_NETWORK_ERROR);
            }
            return;
        } else {
            JSONObject json = null;
            try {
                json = new JSONObject(response);
                if (json == null) {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                if (json.has("data")) {
                    // getString also returns a nested object as its JSON text, so data may be an
                    // object or a string holding JSON; either way it is parsed again below.
                    response = json.getString("data");
                } else {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                if (response == null) {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                json = new JSONObject(response);
                if (json == null) {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                boolean isLatest;
                // The reply must contain is_latest, version_name, apk and upgrade_info; a missing
                // field reports a parse error and stops without showing a dialog.
                if (json.has("is_latest")) {
                    isLatest = json.getBoolean("is_latest");
                } else {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                if (isLatest) {
                    if (listener != null) {
                        listener.onResult(RESULT_LATEST);
                    }
                    return;
                }
                if (json.has("version_name")) {
                    versionName = json.getString("version_name");
                } else {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                if (json.has("apk")) {
                    this.apkUrl = json.getString("apk");
                } else {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                if (json.has("upgrade_info")) {
                    upgradeInfo = json.getString("upgrade_info");
                } else {
                    if (listener != null) {
                        listener.onResult(RESULT_PARSE_ERROR);
                    }
                    return;
                }
                handler.post(new ShowUpgradeDialogTask(this, context));
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onResult(RESULT_PARSE_ERROR);
                }
                return;
            }
        }
    }

    final void showUpgradeDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.upgrade_prompt);
        builder.setMessage(upgradeInfo);
        builder.setPositiveButton(R.string.upgrade_confirm, new DownloadClickListener(this, context));
        builder.setNegativeButton(R.string.upgrade_cancel, new DismissClickListener(this));
        builder.show();
    }

    final void openApkUrl(Context context) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(apkUrl);
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }

    public String getCurrentDate() {
        // Formatted in the default time zone, so the day that checkDaily compares changes at local
        // midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long curTime = System.currentTimeMillis();
        return formatter.format(new Date(curTime));
    }
}
