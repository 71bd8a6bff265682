/*
 * The home-screen theme icon. Its icon comes from the current theme and is also stored in the
 * item's AppInfo. Outside edit mode, a click opens ThemeActivity, applies the item's transition
 * when both animation ids are set, locks touch on this item, records a click event and clears the
 * badge.
 */
package com.obdeLor.phone8.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.ThemeActivity;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ScreenUtils;

public class ThemeItem extends AppIconItem{

	public ThemeItem(Context context,AppInfo info) {
		super(context,info);
		initDefaults(context);
	}

	
	private void initDefaults(Context context) {
		maskWidth = ScreenUtils.getMaskWidth();
		maskHeight = ScreenUtils.getMaskHeight();

		ThemeManager themeManager = ThemeManager.getInstance();
		this.icon = themeManager.getIcon(R.drawable.app_theme);
		appInfo.icon = icon;	
	}
	@Override
	public void onClick(int downX, int downY) {
		if(!listener.isEditable()){
			//打开主题界面
			Intent intent = new Intent();
			intent.setClass(context, ThemeActivity.class);
			context.startActivity(intent);

			// Both animation ids must be non-zero to override the transition. The cast requires
			// the context to be an Activity.
			if(this.enterAnim != 0 && this.exitAnim != 0 )
			{
				((Activity)context).overridePendingTransition(this.enterAnim, this.exitAnim);
			}
			listener.lockTouch(this);

			AdClickTracker.recordEvent("THEME_CLICK");

			// The badge is cleared only when a click actually opens the theme screen, not in edit
			// mode.
			clearBadge();
		}
	}
}
