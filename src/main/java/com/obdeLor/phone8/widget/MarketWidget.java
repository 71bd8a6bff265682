/*
 * Fixed launcher item with a themed icon and a localized label, whose AppInfo is saved at
 * construction. A tap outside edit mode opens WebActivity and records a click event.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.content.Intent;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.WebActivity;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ScreenUtils;

public class MarketWidget extends AppIconItem {
	protected static String TAG = MarketWidget.class.getSimpleName();

	public MarketWidget(Context context, AppInfo info) {
		super(context, info);
		initMarket(context);
	}

	private void initMarket(Context context) {
		maskWidth = ScreenUtils.getIconWidth();
		maskHeight = ScreenUtils.getIconHeight();

		icon = ThemeManager.getInstance().getIcon(R.drawable.icon_market);
		String label = context.getString(R.string.v8_market);
		setLabel(label);
		appInfo.icon = icon;
		// Persists the item's AppInfo after the themed icon and label have been applied.
		AppInfo.save(context, appInfo);
	}

	@Override
	public void onClick(int x, int y) {
		// Taps are ignored while the container is editable, so an edit-mode tap never starts the
		// activity.
		if (!listener.isEditable()) {
			Intent intent = new Intent(context, WebActivity.class);
			context.startActivity(intent);
			AdClickTracker.recordEvent("OSMARKET_CLICK");
		}
	}
}
