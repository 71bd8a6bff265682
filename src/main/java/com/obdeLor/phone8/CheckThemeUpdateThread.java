package com.obdeLor.phone8;

import android.util.Log;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CheckThemeUpdateThread extends Thread {
    final Launcher launcher;

    CheckThemeUpdateThread(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        String url = ApiUrls.getCheckThemeUrl();
        Log.e(this.launcher.logTag, "checkNewThemes url=" + url);
        String result = HttpHelper.httpGet(url);
        Log.e(this.launcher.logTag, "checkNewThemes result=" + result);
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                JSONObject data;
                if (json.has("data")) {
                    data = json.getJSONObject("data");
                    if (data != null) {
                        if (data.has("latestVersion")) {
                            String latestVersion = data.getString("latestVersion");
                            if (latestVersion != null) {
                                ThemeActivity.saveLatestVersion(latestVersion);
                            }
                        }
                        this.launcher.handler.sendEmptyMessage(8);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
