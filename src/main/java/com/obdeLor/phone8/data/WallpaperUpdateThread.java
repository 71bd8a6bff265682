/*
 * Background thread that fetches inner-app info as JSON. For each entry whose icon_id is "9001",
 * it stores the package, activity and url in preferences under the wallpaper keys.
 * WallpaperConfig.getWallpaperPackage reads the package from those keys.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.util.Log;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WallpaperUpdateThread extends Thread {
	WallpaperUpdateThread(){
		
	}
	
	public void run(){
		String url = ApiUrls.getInnerAppInfoUrl();
		Log.e(WallpaperConfig.TAG, "updateInnerAppInfo url=" + url);
		String result = HttpHelper.httpGet(url);
		Log.e(WallpaperConfig.TAG, "updateInnerAppInfo result=" + result);
		// A null response, or a reply without a top-level data object, leaves the stored
		// preferences as they were.
		if(result != null){
			JSONObject obj = null;
			try {
				obj = new JSONObject(result);
				if(obj.has("data")){
					JSONObject data_obj = obj.getJSONObject("data");
					if(data_obj != null){
						// Each entry must have icon_id, package, activity and url. A missing key
						// throws and stops the loop, but values already saved are kept.
						JSONArray array = data_obj.getJSONArray("data");
						if(array != null){
							for(int i = 0; i < array.length(); i++){
								obj = array.getJSONObject(i);
								String icon_id = obj.getString("icon_id");
								String pkg = obj.getString("package");
								String activity = obj.getString("activity");
								String wallpaperUrl = obj.getString("url");
								// When several entries match, the last one wins, because each
								// overwrites the same three keys.
								if(icon_id.equals("9001")){
									Context context = LaucherApplication.getInstance();
									PrefsUtil.putString(context, "wallpaper_pkg", pkg);
									PrefsUtil.putString(context, "wallpaper_activity", activity);
									PrefsUtil.putString(context, "wallpaper_url", wallpaperUrl);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}
};
