/*
 * Opens the home page URL in a WebView with JavaScript enabled and reports loading progress
 * through WebProgressClient. The back key walks back through the WebView's history before it
 * closes the screen.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.ApiUrls;

public class WebActivity extends Activity {
	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		Log.d("Activity", this.getClass().getName().toString());

		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.loadUrl(ApiUrls.getHomeUrl());

		webView.setWebChromeClient(new WebProgressClient(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true when the WebView goes back, so the key is consumed. In every other case the
		// result of the default Activity handling is returned.
		boolean result = true;

		// 拦截返回
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
