package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdeLor.phone8.utils.ApiUrls;

/**
 * The follow-us dialog's Facebook icon: opens the first follow-us link from ApiUrls in whatever
 * handles ACTION_VIEW for it.
 */
class FacebookClickListener implements View.OnClickListener{
	final Touch3DLayer layer;

	FacebookClickListener(Touch3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(ApiUrls.getFirstLinkUrl());

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.layer.getContext().startActivity(intent);
	}
}
