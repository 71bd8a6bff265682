/*
 * Builds and sends ad-click tracking URLs to a fixed host. buildAdClickUrl returns a click-through
 * link that wraps the target URL with the channel, package, device id and ad id. trackAdClick
 * sends an installed-ad hit itself, moving the request off the main thread when needed.
 * recordEvent forwards events to ActivityTracker.
 */
package com.obdeLor.phone8.utils;

import android.os.Looper;

import com.obdeLor.phone8.ActivityTracker;
import com.obdeLor.phone8.LaucherApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdClickTracker {
    private static String TAG = "Statistic";
    
    public static String buildAdClickUrl(String actionUrl,String appId) {
        String url = null;
        try {
            // Encoding keeps the target's own ? and & inside one parameter, so "a b&c" becomes
            // "a+b%26c". If encoding throws, the method returns null.
            url = URLEncoder.encode(actionUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("http://ads.example/");
        sb.append("link/adclick/?");
        sb.append("url").append("=").append(url);
        sb.append("&").append("is_installed").append("=0");
        sb.append("&").append("channel").append("=").append(ApiUrls.CHANNEL);
        sb.append("&").append("package").append("=").append(LaucherApplication.getInstance().getApplicationInfo().packageName);
        sb.append("&").append("deviceId").append("=").append(PrefsUtil.getDeviceId(LaucherApplication.getInstance()));
        sb.append("&").append("ad_appid").append("=").append(appId);
        url = sb.toString();
        return url;
    }

    public static void recordEvent(String event){
        ActivityTracker.recordEvent(LaucherApplication.getInstance().getApplicationContext(), event);
    }

    public static void  trackAdClick(String appid){
        StringBuilder sb = new StringBuilder();
        sb.append("http://ads.example/");
        sb.append("link/adclick/?");
        sb.append("is_installed").append("=1").append("&");
        sb.append("ad_appid").append("=").append(appid);
        String url = sb.toString();
        // Android forbids network calls on the main thread, so there the request runs on a new
        // thread; on any other thread it blocks the caller. httpGet then appends the device
        // parameters after an &, since this URL already holds a ?.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            new Thread(new AdClickRunnable(url)).start();
        }else{
            HttpHelper.httpGet(url);
        }

    }
}
