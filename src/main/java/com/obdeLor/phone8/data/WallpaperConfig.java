/*
 * Reads the chosen wallpaper package from preferences, with a built-in default, and starts
 * WallpaperUpdateThread to refresh it in the background.
 */
package com.obdeLor.phone8.data;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.PrefsUtil;

public class WallpaperConfig {
	static final String TAG = WallpaperConfig.class.getSimpleName();
	
	
	public static String getWallpaperPackage(){
		return PrefsUtil.getString(LaucherApplication.getInstance(), "wallpaper_pkg", "com.vsun.oswallpaperhd");
	}
	
	public static void updateWallpaperInfo(){
		new WallpaperUpdateThread().start();
	}
}
