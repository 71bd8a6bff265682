package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdeLor.phone8.utils.ApiUrls;

/**
 * The follow-us dialog's Twitter icon: opens the second follow-us link from ApiUrls in whatever
 * handles ACTION_VIEW for it.
 */
class TwitterClickListener implements View.OnClickListener{
	final Touch3DLayer layer;

	TwitterClickListener(Touch3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(ApiUrls.getSecondLinkUrl());

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.layer.getContext().startActivity(intent);
	}
}
