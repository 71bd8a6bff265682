/*
 * Fetches a city database URL from a config endpoint and stores it in preferences under
 * cityDbUrlKey. load runs that blocking fetch on a CityDbThread so the calling thread is not held
 * up. The loader is a lazily created single instance.
 */
package com.obdeLor.phone8.data;

import android.content.Context;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDbLoader {
    public static String cityDbUrlKey = "city_db_url";
    private static CityDbLoader instance;
    private String tag = CityDbLoader.class.getSimpleName();

    public static CityDbLoader getInstance() {
        if (instance == null) {
            instance = new CityDbLoader();
        }
        return instance;
    }

    /**
     * This is a blocking HTTP GET. It stores the URL only when "error" is 0 and "data" holds
     * "city_db_url". If either is missing, JSONException is thrown, caught and printed, and the
     * stored value stays as it was. A null response does nothing.
     */
    final void fetchCityDbUrl(Context ctx) {
        String json = HttpHelper.httpGet(ApiUrls.getCityDbConfigUrl());
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                if (object != null) {
                    if (object.has("error") && object.getInt("error") == 0) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            String cityDbUrl = data.getString("city_db_url");
                            if (cityDbUrl != null) {
                                PrefsUtil.putString(ctx, cityDbUrlKey, cityDbUrl);
                            }
                        }
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    public void load(Context ctx) {
        new CityDbThread(this, ctx).start();
    }
}
