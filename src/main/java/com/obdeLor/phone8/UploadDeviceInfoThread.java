package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UploadDeviceInfoThread extends Thread {
    final Launcher launcher;

    UploadDeviceInfoThread(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        String url = ApiUrls.getDeviceInfoUrl();
        
        String[] parameters = new String[9];
        parameters[0] = "deviceId";
        parameters[1] = "root";
        parameters[2] = "system";
        parameters[3] = "version";
        parameters[4] = "network";
        parameters[5] = "ip";
        parameters[6] = "language";
        parameters[7] = "channel";
        parameters[8] = "categoryinfo";
        
        String net = PrefsUtil.isWifiConnected(launcher)?"wifi":"2/3/4G";
        
        String[] values = new String[9];
        values[0] = PrefsUtil.getDeviceId(launcher);
        values[1] = PrefsUtil.isRooted();
        values[2] = PrefsUtil.getSystemVersion(launcher);
        values[3] = String.valueOf(PrefsUtil.getVersionCode());
        values[4] = net;
        values[5] = PrefsUtil.getIpAddress();
        values[6] = PrefsUtil.getLanguage(launcher);
        values[7] = ApiUrls.CHANNEL;
        values[8] = launcher.buildReportPayload();
        
        String result =  HttpHelper.httpPostForm(url, parameters, values);
        
        if (result != null) {
            try {
                new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
