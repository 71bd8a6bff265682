/*
 * Keeps the installed themes, the saved choice of current theme, and the style lookups other code
 * calls in place of reading Theme fields. The single instance is built on the first getInstance
 * call, which maps icon resources to file names, loads every theme folder from disk and reads the
 * default_theme meta-data flag. Installing extracts a zip and adds the result to installedThemes.
 * Applying saves the id to preferences and hands the wallpaper and reset broadcast to a
 * ThemeApplyThread. Each style getter looks up the installed theme for the saved id and falls back
 * to a fixed default, several of which depend on isIosTheme.
 */
package com.obdeLor.phone8.data;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThemeManager {

	private static final String logTag = ThemeManager.class.getSimpleName();
	private static ThemeManager instance;
	
	/**
	 * Static, and set only in init from the manifest meta-data. It picks between two sets of
	 * defaults when no installed theme supplies a value.
	 */
	private static boolean isIosTheme = false;
		
	/**
	 * Keys are drawable resource ids, boxed as Integer, and values are file names inside a theme's
	 * icons folder.
	 */
	private HashMap iconFileNames = new HashMap();
	
	private HashMap themeCache = new HashMap();
	
	/**
	 * Both maps are keyed by theme id. loadInstalledThemes rebuilds installedThemes from disk,
	 * while previewThemes is filled only through cacheTheme.
	 */
	private HashMap installedThemes = new HashMap();
	private HashMap previewThemes = new HashMap();
	
	
	public static ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
			instance.init();
		}
		return (instance);
	}
	
	/**
	 * Picks the wallpaper by screen width: up to 480 uses the small one, up to 721 excluded the
	 * medium one, wider the large one. For example, 720 gives the medium one and 1080 the large
	 * one. A missing path or file, or one that does not decode, leaves the wallpaper
	 * unchanged.
	 */
	void applyWallpaper(Theme theme, Context appContext){
		
		int width =  ScreenUtils.getScreenWidth();
		int height = ScreenUtils.getScreenHeight();

		String wallpaperPath;
		
		if(width <= 480) {
			wallpaperPath = theme.smallWallpaperPath;
		}
		else if (width <= 720){
			wallpaperPath = theme.mediumWallpaperPath;
		} else {
			wallpaperPath = theme.largeWallpaperPath;
		}
		
		if (wallpaperPath != null) {
			
			File file = new File(wallpaperPath);
			if(file.exists()){
				
				WallpaperManager wm = WallpaperManager.getInstance(appContext);		
				
				Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
				if (bitmap == null) {
					return;
				}
				
				try {
					
					// The screen size is suggested before the bitmap is set, and an IOException
					// from either call is only logged.
					wm.suggestDesiredDimensions(width, height);
					wm.setBitmap(bitmap);
										
				} catch (IOException e) {
					
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Icons and installed themes load before the flag is read, so loadInstalledThemes may already
	 * reset the saved current theme here. isIosTheme becomes true only when the default_theme
	 * meta-data equals IOS; otherwise it keeps its previous value.
	 */
	private void init() {
		
		initIconFileNames();
		loadInstalledThemes();
		
		Context appContext = LaucherApplication.getInstance();
		
		ApplicationInfo appInfo = null;
		try {
			appInfo = appContext.getPackageManager().getApplicationInfo(
					appContext.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(appInfo != null && appInfo.metaData.getString("default_theme").equals("IOS")){
			isIosTheme = true;
		}
	}

	/**
	 * Clearing first makes a repeat call rebuild the map in place of keeping old entries. A
	 * resource id missing here has no themed file name.
	 */
	private void initIconFileNames(){
		
		iconFileNames.clear();
		
		iconFileNames.put(R.drawable.app__browser, "app__browser.png");
		iconFileNames.put(R.drawable.app__calculator, "app__calculator.png");
		iconFileNames.put(R.drawable.app__camera, "app__camera.png");
		iconFileNames.put(R.drawable.app__clock, "app__clock.png");
		iconFileNames.put(R.drawable.app__contacts, "app__contacts.png");
		iconFileNames.put(R.drawable.app__dialer, "app__dialer.png");
		iconFileNames.put(R.drawable.app__download,"app__download.png");
		
		iconFileNames.put(R.drawable.app__gallery, "app__gallery.png");
		iconFileNames.put(R.drawable.app__gsettings, "app__gsettings.png");
		iconFileNames.put(R.drawable.app__mail, "app__mail.png");
		iconFileNames.put(R.drawable.app__map,"app__map.png");
		iconFileNames.put(R.drawable.app__music, "app__music.png");
		iconFileNames.put(R.drawable.app__settings, "app__settings.png");
		iconFileNames.put(R.drawable.app__text, "app__text.png");
		iconFileNames.put(R.drawable.app__videos, "app__videos.png");
			
		//add other icons
		iconFileNames.put(R.drawable.app_chrome, "app_chrome.png");
		iconFileNames.put(R.drawable.app_com_google_android_talk, "app_com_google_android_talk.png");
		iconFileNames.put(R.drawable.app_facebook, "app_facebook.png");
		iconFileNames.put(R.drawable.app_gamecenter, "app_gamecenter.png");
		iconFileNames.put(R.drawable.app_gmail, "app_gmail.png");
		iconFileNames.put(R.drawable.app_google, "app_google.png");
		iconFileNames.put(R.drawable.app_googleplus, "app_googleplus.png");
		iconFileNames.put(R.drawable.app_store, "app_store.png");
		iconFileNames.put(R.drawable.app_wallpaper, "app_wallpaper.png");
		iconFileNames.put(R.drawable.app_youtube, "app_youtube.png");
		
		iconFileNames.put(R.drawable.calendar, "calendar.png");
		iconFileNames.put(R.drawable.home_setting, "home_setting.png");
		iconFileNames.put(R.drawable.boost_bg, "boost_bg.png");
		iconFileNames.put(R.drawable.calendar_bg, "calendar_bg.png");
		iconFileNames.put(R.drawable.app_theme, "app_theme.png");
		
		iconFileNames.put(R.drawable.weather_bg, "weather_bg.png");

		iconFileNames.put(R.drawable.app_common_bg, "app_common_bg.png");
	}
			
	/**
	 * Returns the current theme's replacement for a drawable, scaled to the screen icon size. It
	 * falls back to the scaled built-in drawable when there is no map, no current theme id, no
	 * file at the theme's icons path, or a file that does not decode.
	 */
	public Bitmap getIcon(int resId) {

		Bitmap icon;
		
		if (iconFileNames == null) {
			icon = getDefaultIcon (resId);
			return(icon);
		}

		String themeId = getCurrentThemeId();
		if (themeId == null) {
			
			icon = getDefaultIcon (resId);
			return(icon);
		}
		
		String iconFileName = (String)iconFileNames.get(resId);
		String iconPath = AppDirectories.getThemeDir() + File.separator + themeId + File.separator + Theme.iconsDir + File.separator + iconFileName;
				
		File file = new File (iconPath);
		if (!file.exists()){
			icon = getDefaultIcon (resId);
			return(icon);
		}
		
		icon = BitmapFactory.decodeFile (iconPath);
		if (icon == null){
			icon = getDefaultIcon(resId);
			return(icon);
		}
		
		int dstWidth = ScreenUtils.getIconWidth();
		int dstHeight = ScreenUtils.getIconHeight();
		
		// Only a size mismatch is redrawn, and the image is stretched to fill the target without
		// keeping its aspect ratio. For example, a 96x96 file with a 144x120 target becomes
		// 144x120.
		if (icon.getWidth() != dstWidth || icon.getHeight() != dstHeight) {
			
			// icon image differs from the target icon size, so here we draw it 
			// scaled into a bitmap of that size
			
			Bitmap dstIcon = Bitmap.createBitmap (dstWidth, dstHeight, Bitmap.Config.ARGB_8888); // Bitmap in different size
			Canvas canvas = new Canvas (dstIcon); 
			PaintFlagsDrawFilter pfd =  new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(pfd);
			canvas.drawBitmap(icon, new Rect (0, 0, icon.getWidth(), icon.getHeight()), 
					                    new Rect (0, 0, dstWidth, dstHeight), null);
			
			icon = dstIcon;
		}
		return(icon);
	}

	/**
	 * Persists the choice under current_theme. loadInstalledThemes stores an empty id here to mean
	 * there is no valid current theme.
	 */
	public void saveCurrentTheme(String themeId){
		
		Context appContext = LaucherApplication.getInstance();
		String key = "current_theme";
    	
    	PrefsUtil.putString(appContext, key, themeId); 
	}
	
	/**
	 * Keeps a theme for preview without installing it. getTheme and getPreviewTheme can return it,
	 * but applyTheme and the style getters use only installed themes.
	 */
	public void cacheTheme(String themeId, Theme theme){
		previewThemes.put(themeId, theme);
	}
	
	/**
	 * Only an installed id can be applied. The id is saved before the thread starts, so getIcon
	 * and the style getters already use the new theme while the wallpaper is still being set. true
	 * means the work was started, not that it finished.
	 */
	public boolean applyTheme(Context appContext, String themeId) {
			
		Theme theme = (Theme)installedThemes.get(themeId);
		if (theme == null) {
			return(false);
		}
		
		saveCurrentTheme(themeId);
		
		// 将主题的壁纸更换为壁纸
		
		if (theme != null) {
			new ThemeApplyThread (this, theme, appContext).start();
		}
		
		return(true);
	}

	/**
	 * On success the extracted theme is added to installedThemes, replacing any entry with the
	 * same id. The current theme is left unchanged.
	 */
	public boolean installTheme(String zipPath, String themeId){
		
		Theme theme =  Theme.loadTheme(zipPath, themeId);
		if (theme == null){
			return (false);
		}
		
		installedThemes.put(themeId, theme);
		return(true);
	}

	/**
	 * Always returns a new bitmap at the screen icon size, drawn with anti-aliasing and filtering
	 * even when the drawable already matches. The resource must be a bitmap drawable for the cast
	 * below to succeed.
	 */
	public Bitmap getDefaultIcon(int resId) {

		int dstWidth = ScreenUtils.getIconWidth();
		int dstHeight = ScreenUtils.getIconHeight();
		
		Context appContext = LaucherApplication.getInstance();
		Resources res = appContext.getResources();
		
		BitmapDrawable backdrop =  (BitmapDrawable)res.getDrawable(resId);
		Bitmap icon = backdrop.getBitmap();
		
		Bitmap dstIcon = Bitmap.createBitmap (dstWidth, dstHeight, Bitmap.Config.ARGB_8888); // Bitmap in different size
		Canvas canvas = new Canvas (dstIcon); 
		PaintFlagsDrawFilter pfd =  new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);
		canvas.drawBitmap(icon, new Rect (0, 0, icon.getWidth(), icon.getHeight()), 
				                    new Rect (0, 0, dstWidth, dstHeight), null);
		
		return(dstIcon);
	}
	
	/**
	 * An installed theme takes precedence over a cached preview with the same id.
	 */
	public Theme getTheme(String themeId){
		
		Theme theme = (Theme)installedThemes.get(themeId);
		if (theme == null){
			theme = (Theme)previewThemes.get(themeId);
		}
		
		return(theme);
	}

	/**
	 * Rebuilds installedThemes from each subfolder of the theme directory, using the folder name
	 * as the id and skipping folders that readThemeFile rejects. When the directory does not
	 * exist, it is created, the current theme is reset and the map stays empty.
	 */
	public void loadInstalledThemes() {

		installedThemes.clear();
		
		String parentpath = AppDirectories.getThemeDir();
	    File parentFile = new File(parentpath);
	    
	    if(!parentFile.exists()){
	    	// the dir has not been created, we create it now
	    	parentFile.mkdirs();
	    	saveCurrentTheme("");
	    	return;
	    } 
	    
		File[] files = parentFile.listFiles(); // results may be null
		
		for (int i = 0; i < files.length; i++){
			
			File file = files[i];
			
			if (!file.isDirectory()){
				continue;
			}

			String themeId = file.getName();
			Theme theme =  Theme.readThemeFile(file.getAbsolutePath(), themeId);
			if (theme != null){
				installedThemes.put(themeId, theme);
			}
		}
		
		// If the saved id names no installed theme, including when none was ever saved, the saved
		// choice is cleared so the style getters use their defaults.
		String currentThemeId = getCurrentThemeId();
		if (installedThemes.get(currentThemeId)  ==  null){
			saveCurrentTheme("");
		}  
	}
	
	public Theme getInstalledTheme(String themeId){
		return( (Theme)installedThemes.get(themeId) );
	}
	
	/**
	 * Returns null when nothing was ever saved and an empty string after a reset. getIcon treats
	 * only null as having no theme.
	 */
	public String getCurrentThemeId() {
		
		Context appContext = LaucherApplication.getInstance();
		String key = "current_theme";
		
		String defaultValue = null;
		String themeId = PrefsUtil.getString(appContext, key, defaultValue);
		
		return(themeId);
	}
	
	public Theme getPreviewTheme (String themeId) {
		return ((Theme)previewThemes.get(themeId));
	}
	
	/**
	 * Returns a new list, so callers can change it without touching the map. Its order follows
	 * HashMap iteration and is unspecified.
	 */
	public ArrayList getInstalledThemes() {
		
		ArrayList arrayList =  new ArrayList();
		
		Iterator iterator =  installedThemes.entrySet().iterator();
		while (iterator.hasNext()) {
		
			Map.Entry entry = (Map.Entry) iterator.next();
			Theme theme =  (Theme)entry.getValue();
			
			arrayList.add(theme);
		}
		
		return (arrayList);
	}
	
	/**
	 * A size of zero, whether set by the theme or left because no installed theme is current, is
	 * replaced by the screen-based default. A theme therefore cannot request zero.
	 */
	public int getCalendarDaySize(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		int calendarDaySize =  0;
		
		if (theme != null) {
			calendarDaySize =  theme.calendarDaySize;
		}
		
		if (calendarDaySize == 0){
			calendarDaySize = ScreenUtils.getDefaultCalendarDaySize();
		}
		
		return (calendarDaySize);
	}
	
	public int getCalendarDateSize(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		int calendarDateSize =  0;
		
		if (theme != null){
			calendarDateSize =  theme.calendarDateSize;
		}
		
		if(calendarDateSize == 0){
			calendarDateSize =  ScreenUtils.getDefaultCalendarDateSize();
		}
		
		return(calendarDateSize);
	}
	
	/**
	 * Zero counts as unset. Without a theme value, the default is 3 for the two package names
	 * below and 0 for any other package.
	 */
	public int getCalendarDayPosition(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		int calendarDayPosition = 0;
		
		if (theme != null && theme.calendarDayPosition != 0){
			calendarDayPosition =  theme.calendarDayPosition;
		} else{
			Context appContext =  LaucherApplication.getInstance();
			if(appContext.getPackageName().equals("com.launcher4er.Os11launcher.iphone8plus") || appContext.getPackageName().equals("com.appvv.vsharelauncher")){
				// the position has not been set
				calendarDayPosition = 3;
			}
		}
		
		return (calendarDayPosition);
	}
	
	public int getCalendarDatePosition(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		// -2 is the default when the theme sets no position
		int calendarDatePosition = -2;
		
		// As with the day position, a theme value of 0 cannot be chosen and falls back to -2.
		if (theme != null && theme.calendarDatePosition != 0){
			calendarDatePosition =  theme.calendarDatePosition;
		}
		return (calendarDatePosition);
	}
	
	public String getCalendarDayColor(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
			
		String weekColor =  "#ffffff";
		
		// Only the installed current theme is consulted, so a cached preview theme never affects
		// these colors.
		if (theme != null && theme.calendarDayColor != null){
			weekColor =  theme.calendarDayColor;
		}
		
		return (weekColor);
	}
	
	public String getCalendarDateColor(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		String dateColor =  "#000000";
		
		if (theme != null && theme.calendarDateColor != null){
			dateColor = theme.calendarDateColor;
		}
		
		return (dateColor);
	}
	
	public String getTouchPanelColor(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		String color;
		
		if (theme != null && theme.touchPanelColor != null){
			color = theme.touchPanelColor;
		} else {
			if (isIosTheme) {
				color = "#96FFFFFF";
			} else {
				color = "#ffffff";
			}
		}
				
		return (color);
	}
	
	public String getTouchPanelFontColor(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		String color;
		
		if (theme != null && theme.touchPanelFontColor != null){
			color = theme.touchPanelFontColor;
		} else {
			color = "#000000";
		}
				
		return (color);
	}
	
	/**
	 * Unlike the color getters, this getter and the next three return the theme field whenever a
	 * current theme is installed, even if widgetInfo lacked the key. The isIosTheme defaults apply
	 * only with no installed current theme. For example, with isIosTheme true and a theme without
	 * touch_panel_corner, getTouchPanelCorner returns 0, not 30.
	 */
	public int getTouchPanelTitle(){
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		if (theme != null){
			return theme.touchPanelTitle;
		}
		
		return isIosTheme ? 0:1;
	}
	
	public int getTouchPanelCorner(){
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		if (theme != null){
			return theme.touchPanelCorner;
		}
		
		return isIosTheme ? 30:0;
	}
	
	public int getTouchPanelHaveTitleDiv(){
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		if (theme != null){
			return theme.touchPanelHaveTitleDiv;
		}
		
		return 0;
	}
	
	public int getTouchPanelHaveItemDiv(){
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		if (theme != null){
			return theme.touchPanelHaveItemDiv;
		}
		
		return isIosTheme ? 1:0;
	}
	
	public String getTouchPanelDivColor(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		String color = null;
		
		if (theme != null && theme.touchPanelDivColor != null){
			color = theme.touchPanelDivColor;
		} else {
			
			if (isIosTheme) {
				color = "#e2e3e3";
			} else {
				color = "#ffffff";
			}
		}
				
		return (color);
	}
	
	public String getTouchPanelWeatherColor(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		String color = null;
		
		if (theme != null && theme.touchPanelWeatherColor != null){
			color = theme.touchPanelWeatherColor;
		} else {
			
			if (isIosTheme) {
				color = "#95b0de";
			} else {
				color = "#1f98ff";
			}
		}
				
		return (color);
	}
	
	public String getTouchPanelWeatherFontColor(){
		
		Theme theme;
		String themeId;
		
		themeId = getCurrentThemeId();
		theme = this.getInstalledTheme(themeId);
		
		String color = null;
		
		if (theme != null && theme.touchPanelWeatherFontColor != null){
			color = theme.touchPanelWeatherFontColor;
		} else {
			color = "#ffffff";
		}
				
		return (color);
	}
	
	/**
	 * Copies the bundled default theme zip from assets into the temp directory, then installs and
	 * applies it under the default id. A failed copy is only logged, and installation is still
	 * attempted. If installation fails, applyTheme returns false because the id is not installed.
	 */
	public void copyDefaultTheme(){
		
		Context appContext = LaucherApplication.getInstance();
		
		AssetManager assetManager = appContext.getAssets();
		String zipPath =  AppDirectories.getTempDir() + File.separator + ApiUrls.DEFAULT_THEME_FILE;
		File file = new File(zipPath);

		try {
			OutputStream os = new FileOutputStream(zipPath);
			InputStream is = assetManager.open(ApiUrls.DEFAULT_THEME_FILE);
			byte[] buf = new byte[1024];

			// Copying stops at the first read that returns 0 or -1.
			int len = is.read(buf);

			while (len > 0) {
				os.write(buf, 0, len);
				len = is.read(buf);
			}
			os.flush();
			is.close();
			os.close();

		} catch (IOException e) {
			Log.e(logTag, "copy assets file failed msg=" + e.getMessage());
			e.printStackTrace();
		}
		
		installTheme(zipPath, ApiUrls.DEFAULT_THEME_ID);
		applyTheme(appContext, ApiUrls.DEFAULT_THEME_ID);
	}
}
