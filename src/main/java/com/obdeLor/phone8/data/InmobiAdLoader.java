/*
 * Requests native ads over HTTP, parses them into NativeAdData and fires their tracking URLs.
 * requestAds builds a JSON body with the app id, bundle, ad count, a WebView user agent and either
 * the advertising id or a fallback id. It posts the body to the ad request URL and parses the
 * reply. trackEvent passes an ad and event number to EventTrackingRunnable on a new thread. The
 * tracking runnables pass each URL through replaceTimestamp before sending it.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InmobiAdLoader {
	/**
	 * Captured once when the class loads, so the LaucherApplication instance must exist before
	 * this class is first used.
	 */
	private static Context appContext = LaucherApplication.getInstance();
	
	private static String TAG = "InmobiHelper";
	
	/**
	 * Returns null when the lookup throws, which sends buildRequestJson down the fallback-id
	 * branch.
	 */
	private static String getGpid(){
		String id = null;
		try{
		    id = GpidHelper.from(appContext).getGpid();			 
		}catch(Exception e){
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Creates a throwaway WebView just to read its default user agent string; Android requires
	 * WebView to be created on the UI thread.
	 */
	public static String getUserAgent(Context context){
		WebView webView = new WebView(context);
		webView.layout(0, 0, 0, 0);
		WebSettings settings = webView.getSettings();
		return settings.getUserAgentString();
	}
		
	/**
	 * Builds the body by plain string concatenation. The two branches differ only in the device id
	 * field: gpid carries the advertising id, and o1 carries the fallback id.
	 */
	public static String buildRequestJson(String userAgent, String app_id, String bundle, int count){
		String json = null;
		if(getGpid() != null){
		    json = "{\"app\":{\"id\":\"" + app_id + "\",\"bundle\":\"" + bundle + 
		    		"\"},\"imp\":{\"native\":{\"layout\":\"0\"},\"secure\":\"0\",\"trackertype\":\"url_ping\",\"ext\":{\"ads\":" + 
		    		count + "}},\"device\":{\"gpid\":\"" + getGpid() + "\",\"ua\":\"" + userAgent + "\",\"ip\":\"203.0.113.0\"},\"ext\":{\"responseformat\":\"json\"}}";
		}else{
		    json = "{\"app\":{\"id\":\"" + app_id + "\",\"bundle\":\"" + bundle + 
		    		"\"},\"imp\":{\"native\":{\"layout\":\"0\"},\"secure\":\"0\",\"trackertype\":\"url_ping\",\"ext\":{\"ads\":" + 
		    		count + "}},\"device\":{\"o1\":\"" + getFallbackId() + "\",\"ua\":\"" + userAgent + "\",\"ip\":\"203.0.113.0\"},\"ext\":{\"responseformat\":\"json\"}}";
		}
		
		Log.e(TAG, json);
		return json;
	}
	
	/**
	 * Returns at once, and the requests run on a new thread. Only events 120, 18 and 8 lead to any
	 * request.
	 */
	public static void trackEvent(String userAgent, NativeAdData ad, int event){
		new Thread(new EventTrackingRunnable(event, userAgent, ad)).start();	
	}			
	
	private static String getFallbackId(){
		return ApiUrls.getFallbackId();
	}

	/**
	 * Replaces every $TS with the current time in milliseconds, but only on the three listed
	 * inmobi hosts; other URLs come back unchanged. Example: a c.w.inmobi.com URL ending in
	 * ts=$TS, sent at 1000 ms, ends in ts=1000. A null url throws.
	 */
	static String replaceTimestamp(String url){
		if((url.contains("au.w.inmobi.com") || url.contains("et.w.inmobi.com") || url.contains("c.w.inmobi.com")) && url.contains("$TS")){
			Date date = new Date(System.currentTimeMillis());
			long timeStamp = date.getTime();
			url = url.replace("$TS", timeStamp + "");
		}
		return url;
	}
	
	/**
	 * Returns null when the POST yields null; otherwise it returns what parseAds gives, which may
	 * be empty or partial.
	 */
	public static ArrayList requestAds(String userAgent, String app_id, String bundle, int count){
		ArrayList result = null;
		String json = buildRequestJson(userAgent, app_id, bundle, count);
		String resp = HttpHelper.httpPostJson(userAgent, ApiUrls.getAdRequestUrl(), json);
		if(resp != null){
			Log.e(TAG, resp);
			result = parseAds(resp);
		}
		
		return result;
	}

	/**
	 * Expects data.ads and data.requestId. Each ad's pubContent is Base64-encoded JSON that must
	 * hold title, landingURL and icon, while description, cta and screenshots are optional. Any
	 * missing required key throws JSONException, which ends the loop and returns the ads parsed so
	 * far.
	 */
	private static ArrayList parseAds(String body){
		ArrayList ads = new ArrayList();
		try{
			JSONObject obj = new JSONObject(body);
			JSONObject respObj = null;
			
			respObj = obj.getJSONObject("data");
			
			JSONArray adsArr = respObj.getJSONArray("ads");

			// the response must carry a request id
			respObj.getString("requestId");
				
			for(int i = 0; i < adsArr.length(); i++){
				NativeAdData ad = new NativeAdData();
				JSONObject adsObj = (JSONObject) adsArr.get(i);
				String encodeBase64 = adsObj.getString("pubContent");
				// The decoded bytes become a string in the platform default charset.
				String decode = new String(Base64.decode(encodeBase64, Base64.DEFAULT));

				Log.e(TAG, decode);
				JSONObject pubObj = new JSONObject(decode);

				ad.title = pubObj.getString("title");
				if(pubObj.has("description")){
					ad.description = pubObj.getString("description");
				}
				ad.landingUrl = pubObj.getString("landingURL");
				if(pubObj.has("cta")){
					ad.cta = pubObj.getString("cta");
				}
				
				JSONObject iconObj = pubObj.getJSONObject("icon");
				ad.iconWidth = iconObj.getString("width");
				ad.iconHeight = iconObj.getString("height");
				ad.iconUrl = iconObj.getString("url");
				ad.iconAspectRatio = iconObj.getString("aspectRatio");
				
				if(pubObj.has("screenshots")){
					JSONObject screenshots = pubObj.getJSONObject("screenshots");
					ad.screenshotsWidth = screenshots.getString("width");
					ad.screenshotsHeight = screenshots.getString("height");
					ad.screenshotsUrl = screenshots.getString("url");
					ad.screenshotsAspectRatio = screenshots.getString("aspectRatio");	
				}
				ad.landingPage = adsObj.getString("landingPage");
				
				JSONObject eventTracking = adsObj.getJSONObject("eventTracking");
				// Events 1, 8, 18 and 120 must all be present. Events 1, 18 and 120 each need at
				// least one URL, and only the first URL is kept.
				JSONObject eventTracking1 = eventTracking.getJSONObject("1");
				JSONObject eventTracking8 = eventTracking.getJSONObject("8");
				JSONObject eventTracking18 = eventTracking.getJSONObject("18");
				JSONObject eventTracking120 = eventTracking.getJSONObject("120");			
				
				ad.eventUrl1 = eventTracking1.getJSONArray("urls").get(0).toString();
				JSONArray et8Urls = eventTracking8.getJSONArray("urls");
				// Up to three event-8 URLs are kept. Missing ones stay null, and the tracking
				// runnable checks for null before starting a thread.
				if(et8Urls.length() > 0){
		    	    ad.eventUrl81 = et8Urls.get(0).toString();
				}
				if(et8Urls.length() > 1){
					ad.eventUrl82 = et8Urls.get(1).toString();
				}
				if(et8Urls.length() > 2){
					ad.eventUrl83 = et8Urls.get(2).toString();
				}
				
				ad.eventUrl18 = eventTracking18.getJSONArray("urls").get(0).toString();
				ad.eventUrl120 = eventTracking120.getJSONArray("urls").get(0).toString();
				
				ads.add(ad);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ads;
	}
	
}
