/*
 * Calls ThemeManager.applyWallpaper on its own thread for the given theme and context, then
 * broadcasts Launcher.ACTION_RESET; applyTheme starts it after saving the theme id.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.content.Intent;

import com.obdeLor.phone8.Launcher;

class ThemeApplyThread extends Thread {
	final ThemeManager themeManager;
	final Theme theme;
	final Context context;
	
	ThemeApplyThread(ThemeManager themeManager, Theme theme, Context context) {
		this.themeManager = themeManager;
		this.theme = theme;
		this.context = context;
	}
	
	// 主题应用（主题更换）：换壁纸并发送广播
	@Override
	public void run() {
		themeManager.applyWallpaper(theme, context);
		Intent intent = new Intent(Launcher.ACTION_RESET);
		context.sendBroadcast(intent);
	}
}
