/*
 * Runs on a background thread to fetch the promoted market app's details and compare its update
 * time with the stored one. When the time differs, it stores the new name, activity, package and
 * URL, downloads the icon and rebuilds the item's icon files. Results go straight into the owner's
 * appInfo. The owner's updateMessage is then sent to the owner's handler, which finishes the
 * refresh. JSON and IO failures are printed and end the task without a timestamp, so a later
 * checkUpdate tries again.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the item whose appInfo it fills, and the context used for preferences and install checks.
 */
class MarketUpdateTask implements Runnable {
    final VShareItem owner;
    final Context context;

    MarketUpdateTask(VShareItem owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {

        String url = ApiUrls.getPromoteUrl(context);
        Log.e("AdLoader", "apploader getpromote url = " + url);

        String apploadContent = HttpHelper.httpGet(url);
        Log.i("AdLoader", "apploader getpromote app = " + apploadContent);

        if (apploadContent != null) {
            try {
                // Expects the body to hold an array under data.data. A missing key at either level
                // ends the task silently, and an empty array makes get(0) throw a JSONException
                // that is caught below.
                JSONObject rsp = new JSONObject(apploadContent);
                if (rsp.has("data")) {
                    JSONObject data = rsp.getJSONObject("data");

                    if (data.has("data")) {
                        JSONArray appList = data.getJSONArray("data");

                        JSONObject app = (JSONObject) appList.get(0);
                        // Only the first app in the list is used. Its update_time string is kept
                        // in altUrl and compared with the stored market update time. Equal strings
                        // mean nothing changed, so only the check time is stamped, and checkUpdate
                        // then skips for a day.
                        owner.appInfo.altUrl = app.getString("update_time");

                        if (owner.appInfo.altUrl != null && owner.appInfo.altUrl.equals(AppInfo.getMarketUpdateTime(context))) {
                            PrefsUtil.putString(context, "last_update_market", new Date().getTime() + "");
                            return;
                        }

                        owner.appInfo.title = app.getString("name");
                        owner.appInfo.splashActivity = app.getString("activity");
                        // The activity, package and URL go both into appInfo and into preferences,
                        // so loadSettings and onClick can read them after a restart.
                        AppInfo.setMarketActivity(context, owner.appInfo.splashActivity);

                        owner.appInfo.marketPackage = app.getString("package");
                        AppInfo.setMarketPackage(context, owner.appInfo.marketPackage);

                        owner.appInfo.launchPackage = app.getString("icon");

                        owner.appInfo.marketUrl = app.getString("url");
                        AppInfo.setMarketUrl(context, owner.appInfo.marketUrl);

                        URL marketIconURL = new URL(app.getString("icon"));
                        HttpURLConnection conn = (HttpURLConnection) marketIconURL.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setReadTimeout(10000);
                        byte[] iconBytes = null;

                        // Any status other than 200 leaves iconBytes null, and the task returns
                        // without writing a new timestamp.
                        // The connection is let go whether the read ends or fails.
                        try {
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                InputStream inputStream = conn.getInputStream();
                                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len = 0;
                                // Copies the body in 1024-byte chunks; a 2500-byte icon arrives as
                                // 1024, 1024 and 452 bytes before read returns -1.
                                while ((len = inputStream.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, len);
                                }
                                iconBytes = outStream.toByteArray();

                                outStream.close();
                                inputStream.close();
                            }
                        } finally {
                            conn.disconnect();
                        }

                        if (iconBytes == null) {
                            return;
                        }

                        Bitmap orgIcon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);

                        // The undecorated icon is kept in its own file so applyOriginIcon can
                        // later rebuild the market icon with the download mask without downloading
                        // again.
                        VShareItem.saveBitmap(orgIcon, VShareItem.getOriginImagePath());
                        // 已安装的用通用底图,未安装的用下载遮罩
                        if (PrefsUtil.isAppInstalled(context, AppInfo.getMarketPackage(context))) {
                            orgIcon = VShareItem.applyCommonBackground(orgIcon);
                            owner.appInfo.icon = VShareItem.saveBitmap(orgIcon, VShareItem.getMarketImagePath());

                        } else {
                            orgIcon = VShareItem.applyDownloadMask(orgIcon);
                            owner.appInfo.icon = VShareItem.saveBitmap(orgIcon, VShareItem.getMarketImagePath());
                        }

                        // The label, icon and last-update stamp are applied by the handler on its
                        // looper's thread, not on this worker thread.
                        owner.handler.sendEmptyMessage(owner.updateMessage);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
