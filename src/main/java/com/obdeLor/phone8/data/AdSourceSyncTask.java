/*
 * Runnable that downloads the ad source setting and stores it in preferences under "AdSource". The
 * response must hold a "data" object whose own "data" array has a "source" string in its first
 * element; any other shape leaves the preference unchanged.
 */
package com.obdeLor.phone8.data;

import android.content.Context;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AdSourceSyncTask implements Runnable {
    final AdManager adManager;
    final Context context;

    AdSourceSyncTask(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void run() {
        String adSource = null;
        String adSourceStr = HttpHelper.httpGet(ApiUrls.getAdSourceUrl(this.context));
        // A null body from httpGet skips the write entirely.
        if (adSourceStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(adSourceStr);
                JSONObject jsonData = null;
                if (jsonObj.has("data")) {
                    jsonData = jsonObj.getJSONObject("data");
                }
                if (jsonData == null) {
                    return;
                }
                // An empty array or a missing source key throws JSONException, handled below by
                // returning without saving.
                adSource = jsonData.getJSONArray("data").getJSONObject(0).getString("source");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            PrefsUtil.putString(this.context, "AdSource", adSource);
        }
    }
}
