package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdeLor.phone8.utils.ApiUrls;

/**
 * Opens the third link URL from ApiUrls in whatever handles ACTION_VIEW for it.
 */
class ThirdLinkClickListener implements View.OnClickListener{
	final Touch3DLayer layer;

	ThirdLinkClickListener(Touch3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View arg0) {
		Uri uri = Uri.parse(ApiUrls.getThirdLinkUrl());

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.layer.getContext().startActivity(intent);
	}
}
