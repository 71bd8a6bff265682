package com.obdeLor.phone8;

import android.util.Log;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UploadInfoThread extends Thread {
    final Launcher launcher;

    UploadInfoThread(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        String url = ApiUrls.getUploadInfoUrl();
        String[] parameters = new String[4];
        parameters[0] = "screen";
        parameters[1] = "ram";
        parameters[2] = "extra";
        parameters[3] = "default_home";

        String[] values = new String[4];
        values[0] = PrefsUtil.getScreenSize(this.launcher.getApplicationContext());
        values[1] = ("" + PrefsUtil.getRamSize());
        values[2] = PrefsUtil.getExtraInfo(this.launcher);
        values[3] =PrefsUtil.getDefaultLauncherPackage(this.launcher);

        Log.e(this.launcher.logTag, "uploadInfo url=" + url);
        String result = HttpHelper.httpPostForm(url, parameters, values);
        Log.e(this.launcher.logTag, "uploadInfo result=" + result);
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("message")) {
                	if ("OK".equals(json.getString("message"))) {
                		launcher.saveLastReportTime();
                	}
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
