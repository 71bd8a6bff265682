/*
 * Hides WebActivity's progress bar once a page reports 100 percent loaded. GONE also frees its
 * space, and earlier values are only logged.
 */
package com.obdeLor.phone8;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final WebActivity activity;
    
    WebProgressClient(WebActivity activity)
    {
        this.activity = activity;
    }
    
    @Override

    public void onProgressChanged(WebView view, int newProgress) {
              Log.e("WebView", "newProgress = "+newProgress);
              if(newProgress ==100){
                activity.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            }
    }
}
