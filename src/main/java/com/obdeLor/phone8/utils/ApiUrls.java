package com.obdeLor.phone8.utils;

import android.content.Context;
import android.provider.Settings;

import com.launcher4er.Os11launcher.iphone8plus.R;

/**
 * The addresses of the app's server and the fixed names the app shares with it. Every URL is
 * built on one server address: init reads it from the string resource server_url, and the system
 * property "server_url" overrides it for a run or a test.
 */
public class ApiUrls {

	/** Distribution channel, sent with every request. */
	public static final String CHANNEL = "default";

	/** Package names of the sibling builds of this launcher; click reports name the build. */
	public static final String OS9_PACKAGE = "com.obdeLor.os9";
	public static final String I9_PACKAGE = "com.obdeLor.i9";
	public static final String I10_PACKAGE = "com.obdeLor.i10";

	/** The store app that opens market:// links. */
	public static final String MARKET_PACKAGE = "com.android.vending";

	/** The theme zip bundled in assets, installed under DEFAULT_THEME_ID on the first run. */
	public static final String DEFAULT_THEME_ID = "default";
	public static final String DEFAULT_THEME_FILE = DEFAULT_THEME_ID + ".theme";

	/** Alpha of the white plate behind a folder's icon preview. */
	private static final int PREVIEW_ALPHA = 80;

	private static Context appContext;
	private static String serverUrl;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		serverUrl = System.getProperty("server_url", context.getString(R.string.server_url));
	}

	/** The server address every URL starts with, ending in "/". */
	public static String getServerUrl() {
		return serverUrl;
	}

	public static int getPreviewAlpha() {
		return PREVIEW_ALPHA;
	}

	/** The device id that ad requests send when there is no advertising id. */
	public static String getFallbackId() {
		return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getThemeListUrl() {
		return serverUrl + "theme/list";
	}

	public static String getThemeStatsUrl() {
		return serverUrl + "theme/stats";
	}

	public static String getCheckThemeUrl() {
		return serverUrl + "theme/latest";
	}

	public static String getWallpaperListUrl() {
		return serverUrl + "wallpaper/categories";
	}

	public static String getCategoryUrl() {
		return serverUrl + "wallpaper/category";
	}

	public static String getInnerAppInfoUrl() {
		return serverUrl + "app/inner";
	}

	/** HttpHelper adds the package name, so the context adds nothing here. */
	public static String getPromoteUrl(Context context) {
		return serverUrl + "app/promote";
	}

	public static String getUpgradeUrl() {
		return serverUrl + "app/upgrade";
	}

	public static String getUserFeedbackUrl() {
		return serverUrl + "feedback/send";
	}

	public static String getFeedbackListUrl() {
		return serverUrl + "feedback/list";
	}

	public static String getDeviceInfoUrl() {
		return serverUrl + "report/device";
	}

	public static String getUploadInfoUrl() {
		return serverUrl + "report/info";
	}

	public static String getMenuReportUrl() {
		return serverUrl + "report/menu";
	}

	/** HttpHelper adds the package name, so the context adds nothing here. */
	public static String getAdSourceUrl(Context context) {
		return serverUrl + "ad/source";
	}

	public static String getAdRequestUrl() {
		return serverUrl + "ad/request";
	}

	public static String getPopupConfigUrl() {
		return serverUrl + "config/popup";
	}

	public static String getIpLocationUrl() {
		return serverUrl + "location/ip";
	}

	public static String getGeocodeUrl() {
		return serverUrl + "location/geocode";
	}

	public static String getCityDbConfigUrl() {
		return serverUrl + "city/config";
	}

	/** The page WebActivity shows. */
	public static String getHomeUrl() {
		return serverUrl + "home";
	}

	public static String getForumUrl() {
		return serverUrl + "forum";
	}

	/** The three follow-us links, in the order of the settings and menu icons. */
	public static String getFirstLinkUrl() {
		return serverUrl + "follow/1";
	}

	public static String getSecondLinkUrl() {
		return serverUrl + "follow/2";
	}

	public static String getThirdLinkUrl() {
		return serverUrl + "follow/3";
	}
}
