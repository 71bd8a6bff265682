/*
 * Models one launcher grid item, either an installed app or a built-in entry, and keeps it in a
 * content provider at Provider.appInfoUri, where rows are keyed by package and activity and placed
 * by page, position and folder id. The create methods build built-in items whose package and
 * activity are both set to one key, with a blank icon bitmap of the size ScreenUtils gives.
 * loadAll reads the rows back. save inserts or updates a row and then clears other rows in the
 * same slot, and deleteAt clears a slot outright. launch opens built-in items by type, using
 * market settings that the get and set methods keep in preferences.
 */
package com.obdeLor.phone8.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.CityListActivity;
import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.SettingActivity;
import com.obdeLor.phone8.ThemeActivity;
import com.obdeLor.phone8.WallpaperActivityOnline;
import com.obdeLor.phone8.WeatherDetailActivity;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AppInfo {
	/**
	 * Item kinds that launch compares against. type is not in COLUMNS, so objects from loadAll
	 * keep the default 0 and match none of these.
	 */
	public static int TYPE_MESSAGES = 1;
	public static int TYPE_PHONE = 2;
	public static int TYPE_BOOST = 3;
	public static int TYPE_CALENDAR = 4;
	public static int TYPE_CLOCK = 5;
	public static int TYPE_WEATHER = 6;
	public static int TYPE_WALLPAPER = 7;
	public static int TYPE_SETTINGS = 8;
	public static int TYPE_THEME = 9;
	public static int TYPE_MARKET = 10;
	public static int TYPE_AD = 11;

	/**
	 * Built-in items use these keys as both packageName and activityName. loadAll and save test
	 * them with contains on the package name.
	 */
	public static String BOOST_KEY = "boost"; // used to present Boost
												// application
	public static String WALLPAPER_KEY = "wallpaper"; // used to present
														// wallpaper
	public static String SETTINGS_KEY = "home.setting"; // used to present home
														// settings
	public static String THEME_KEY = "theme"; // used to present theme
	public static String WEATHER_KEY = "weather"; // used to present weather
	public static String MARKET_PACKAGE_V8 = "com.appvv.v8.market"; // used to present market
	public static String AD_PACKAGE = "com.appvv.ad"; //used to present AD

	// default settings
	public static String MARKET_SPLASH_ACTIVITY = "com.vshare.market.lite.SplashActivity";
	public static String MARKET_PACKAGE = "com.vshare.market.lite";
	public static String MARKET_URL = "https://play.google.com/store/apps/details?id=com.vshare.market.lite";
    
    // preference keys
	public static String PREF_MARKET_ACTIVITY = "market_activity";
	public static String PREF_MARKET_PACKAGE = "market_pkgname";
	public static String PREF_MARKET_URL = "market_download_url";
	public static String PREF_MARKET_UPDATE_TIME = "market_update_time";

	public int type;
	/**
	 * Not stored in the provider, so an item loaded by loadAll has fixed false even if it was
	 * created as fixed.
	 */
	public boolean fixed = false; // can be deleted or not during runtime

	public String packageName;
	public String activityName;
	public String title;

	/**
	 * -1, the default, puts the item on a page rather than in a folder. When save places such an
	 * item, it also clears any folder at that slot.
	 */
	public long folderId;
	public int page;
	public int position;
	/**
	 * Copies of page and position taken in loadAll when a row is read. save never writes them, so
	 * they keep the loaded placement while page and position change.
	 */
	public int storedPage;
	public int storedPosition;
	/**
	 * 1 marks built-in items made by the create methods; loadAll reads it from the issystem
	 * column.
	 */
	public int isSystem;

	public Bitmap icon;
	/**
	 * Only createAd fills these. The TYPE_AD branch of launch reads preferences through the
	 * getMarket methods rather than these fields.
	 */
	public String splashActivity;
	public String marketPackage;
	public String marketUrl;
	public String launchPackage;
	public String altUrl;

	/**
	 * Page and position of -1 mean not placed, and save then skips clearing the slot.
	 */
	public AppInfo() {
		packageName = null;
		activityName = null;
		title = null;
		folderId = -1;
		page = -1;
		position = -1;
		storedPage = -1;
		storedPosition = -1;
		isSystem = 0;
		icon = null;
	}

	/**
	 * new String throws on null, so packageName, activityName and title must all be set. The icon
	 * Bitmap is shared, not duplicated. type, fixed and the market fields are not copied, so the
	 * copy has type 0 and fixed false.
	 */
	public AppInfo(AppInfo info) {
		packageName = new String(info.packageName);
		activityName = new String(info.activityName);
		title = new String(info.title);
		folderId = info.folderId;
		page = info.page;
		position = info.position;
		storedPage = info.storedPage;
		storedPosition = info.storedPosition;
		isSystem = info.isSystem;
		icon = info.icon;
	}

	/**
	 * Every create method follows this pattern: a title from resources, one key used as both
	 * package and activity, isSystem 1, fixed true, and a new ARGB_8888 bitmap that starts fully
	 * transparent.
	 */
	public static AppInfo createWallpaper() {
		Context context = LaucherApplication.getInstance();
		AppInfo info = new AppInfo();

		info.title = context.getResources().getString(
				R.string.item_wallpaper_title);
		info.type = AppInfo.TYPE_WALLPAPER;
		info.activityName = AppInfo.WALLPAPER_KEY;
		info.packageName = AppInfo.WALLPAPER_KEY;
		info.isSystem = 1;
		info.fixed = true;
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
		return info;
	}
	
	public static AppInfo createTheme() {
		Context context = LaucherApplication.getInstance();
		AppInfo info = new AppInfo();

		info.title = context.getResources().getString(R.string.item_theme_title);
		info.type = AppInfo.TYPE_THEME;
		info.activityName = AppInfo.THEME_KEY;
		info.packageName = AppInfo.THEME_KEY;
		info.isSystem = 1;
		info.fixed = true;
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
		return info;
	}
	
	public static AppInfo createSettings() {
		Context context = LaucherApplication.getInstance();
		AppInfo info = new AppInfo();
		info.title = context.getResources()
				.getString(R.string.launcher_settings);
		info.type = AppInfo.TYPE_SETTINGS;
		info.activityName = AppInfo.SETTINGS_KEY;
		info.packageName = AppInfo.SETTINGS_KEY;
		info.isSystem = 1;
		info.fixed = true;
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
		return info;
	}
	
	public static AppInfo createMarket() {
		Context context = LaucherApplication.getInstance();
		AppInfo info = new AppInfo();
		info.title = context.getResources().getString(R.string.v8_market);
		info.type = AppInfo.TYPE_MARKET;
		info.activityName = AppInfo.MARKET_PACKAGE_V8;
		info.packageName = AppInfo.MARKET_PACKAGE_V8;
		info.isSystem = 1;
		info.fixed = true;
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
		return info;
	}
	
	public static AppInfo createWeather() {
		Context context = LaucherApplication.getInstance();
		AppInfo info = new AppInfo();

		info.title = context.getResources().getString(R.string.weather_item);
		info.type = AppInfo.TYPE_WEATHER;
		info.activityName = AppInfo.WEATHER_KEY;
		info.packageName = AppInfo.WEATHER_KEY;
		info.isSystem = 1;
		info.fixed = true;
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
		return info;
	}

	public static AppInfo createBoost() {
		Context context = LaucherApplication.getInstance();
		AppInfo info = new AppInfo();
		info.title = context.getResources().getString(R.string.item_boost_title);
		info.type = AppInfo.TYPE_BOOST;
		info.activityName = AppInfo.BOOST_KEY;
		info.packageName = AppInfo.BOOST_KEY;
		info.isSystem = 1;
		info.fixed = true;
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
		return info;
	}
	
	/**
	 * Takes its title from the v8_market string, as createMarket does, and fills the market fields
	 * with the class defaults.
	 */
	public static AppInfo createAd() {
		Context context = LaucherApplication.getInstance();
		AppInfo info = new AppInfo();
		info.title = context.getResources().getString(R.string.v8_market);
		info.type = AppInfo.TYPE_AD;
		info.activityName = AppInfo.AD_PACKAGE;
		info.packageName = AppInfo.AD_PACKAGE;
		info.splashActivity = AppInfo.MARKET_SPLASH_ACTIVITY;
		info.marketPackage = AppInfo.MARKET_PACKAGE;
		info.marketUrl = AppInfo.MARKET_URL;
		info.isSystem = 1;
		info.fixed = true;
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(),
				ScreenUtils.getIconHeight(), Bitmap.Config.ARGB_8888);
		return info;
	}

	/**
	 * Projection for both loadAll and save. Neither type nor fixed has a column, so neither is
	 * stored.
	 */
	private static String[] COLUMNS = { "_id",
			"title", "activity",
			"package", "icon",
			"issystem", "page",
			"position", "folder_id" };

	/**
	 * Returns null when the query gives no cursor or no rows, so an empty table looks the same as
	 * a failed query. Otherwise it returns a raw ArrayList of AppInfo in cursor order.
	 */
	public static ArrayList loadAll(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Provider.appInfoUri, COLUMNS, null,
				null, null);
		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			ArrayList ret = new ArrayList();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AppInfo info = new AppInfo();
				info.title = cursor.getString(cursor
						.getColumnIndex("title"));
				info.packageName = cursor.getString(cursor
						.getColumnIndex("package"));
				info.activityName = cursor.getString(cursor
						.getColumnIndex("activity"));
				info.folderId = cursor.getLong(cursor
						.getColumnIndex("folder_id"));
				info.isSystem = cursor.getInt(cursor
						.getColumnIndex("issystem"));
				info.page = cursor.getInt(cursor
						.getColumnIndex("page"));
				info.position = cursor.getInt(cursor
						.getColumnIndex("position"));
				// Takes the snapshot that storedPage and storedPosition keep.
				info.storedPage = info.page;
				info.storedPosition = info.position;
				byte[] iconBytes = cursor.getBlob(cursor
						.getColumnIndex("icon"));
				// A null blob leaves icon null. decodeByteArray also gives null for bytes it
				// cannot decode.
				if (iconBytes != null) {
					info.icon = BitmapFactory.decodeByteArray(iconBytes, 0,
							iconBytes.length);
				}
				// Only writes a log line. It calls contains on packageName, so the package column
				// must not be null.
				if (info.packageName.contains(AppInfo.WALLPAPER_KEY)
						|| info.packageName.contains(AppInfo.THEME_KEY) 
						|| info.packageName.contains(AppInfo.MARKET_PACKAGE_V8)) {
					Log.e("icon", "readIcon++++" + info.title + " page="
							+ info.page + " position=" + info.position
							+ " storedPage=" + info.storedPage
							+ " storePosition=" + info.storedPosition
							+ " FolderID=" + info.folderId);
				}

				ret.add(info);
				cursor.moveToNext();
			}
			cursor.close();
			return ret;
		}
		return null;
	}

	/**
	 * Upserts the row for this package and activity pair. With no cursor it inserts and stops.
	 * With no match it inserts with a PNG icon. With a match it updates the row. After an insert
	 * into a found-empty result or an update, a placed item also clears other rows at its slot.
	 */
	public static void save(Context context, AppInfo info) {
		if (info == null) {
			return;
		}
		if (info.icon == null) {
		}
		ContentValues values = new ContentValues();
		values.put("title", info.title);
		values.put("package", info.packageName);
		values.put("activity", info.activityName);
		values.put("folder_id", info.folderId);
		values.put("issystem", info.isSystem);
		values.put("page", info.page);
		values.put("position", info.position);
		ContentResolver resolver = context.getContentResolver();
		// Kept in where and whereArgs because the update reuses them. The delete later reuses
		// whereArgs with a new where that has != tests.
		String where = "package=? and activity=?";
		String[] whereArgs = new String[] { info.packageName,
				info.activityName };
		Cursor cursor = resolver.query(Provider.appInfoUri, COLUMNS, where,
				whereArgs, null);

		if (info.packageName.contains(AppInfo.THEME_KEY)
				|| info.packageName.contains(AppInfo.THEME_KEY) 
				|| info.packageName.contains(AppInfo.MARKET_PACKAGE_V8)) {
			Log.e("icon", "saveIcon++++ AppInfo" + info.title + " page="
					+ info.page + " position=" + info.position + " storedPage="
					+ info.storedPage + " storePosition=" + info.storedPosition
					+ " FolderID=" + info.folderId);
		}
		if (cursor == null) {
			// This branch inserts but does no slot cleanup, unlike the two branches below.
			values.put("icon", toPngBytes(info.icon));
			resolver.insert(Provider.appInfoUri, values);
		} else if (cursor.getCount() == 0) {
			values.put("icon", toPngBytes(info.icon));
			resolver.insert(Provider.appInfoUri, values);
			cursor.close();

			// Items with no page or no position have no slot, so nothing is cleared for them.
			if (info.page == -1 || info.position == -1) {
				return;
			}

			where = "page=" + info.page + " and "
					+ "position=" + info.position
					+ " and " + "folder_id="
					+ info.folderId + " and " + "package"
					+ "!=? and "
					+ "activity" + "!=?";
			// Example: saving package P with activity A at page 2, position 5 and folder -1
			// deletes rows where page=2, position=5, folder_id=-1, package!=P and activity!=A. A
			// row in that slot that shares either the package or the activity survives.
			resolver.delete(Provider.appInfoUri, where, whereArgs);
			// For an item on a page, also deletes any folder recorded at the same page and
			// position.
			if (info.folderId == -1l) {
				FolderInfo.deleteByPosition(context, info.page, info.position);
			}

		}
		else {
			// The icon is written only once the application reports ready. Before that, icon is
			// left out of values, so update keeps the stored icon.
			if (LaucherApplication.getInstance().getReady()) {
				values.put("icon", toPngBytes(info.icon));
			}
			// Matches on package and activity, so every row with this pair is updated.
			resolver.update(Provider.appInfoUri, values, where, whereArgs);
			cursor.close();

			if (info.page == -1 || info.position == -1) {
				return;
			}

			where = "page=" + info.page + " and "
					+ "position=" + info.position
					+ " and " + "folder_id="
					+ info.folderId + " and " + "package"
					+ "!=? and "
					+ "activity" + "!=?";
			// Same slot cleanup as in the insert branch, again keeping rows that share this item's
			// package or activity.
			resolver.delete(Provider.appInfoUri, where, whereArgs);
			if (info.folderId == -1l) {
				FolderInfo.deleteByPosition(context, info.page, info.position);
			}
		}
	}

	/**
	 * Deletes every row at the given page, position and folder, whatever its package.
	 */
	public static void deleteAt(Context context, int page, int position,
			long folderId) {
		ContentResolver resolver = context.getContentResolver();
		String where = "page=" + page + " and "
				+ "position=" + position + " and "
				+ "folder_id=" + folderId;
		resolver.delete(Provider.appInfoUri, where, null);
	}

	/**
	 * Dispatches on type; messages, phone, boost, calendar and clock items do nothing here. The click
	 * event for each built-in item is reported after its activity is started, except weather,
	 * which reports first.
	 */
	public static void launch(Context context, AppInfo info) {
		if (info.type == AppInfo.TYPE_WALLPAPER) {
			Intent intent = new Intent(context, WallpaperActivityOnline.class);
			context.startActivity(intent);
			
			AdClickTracker.recordEvent("WALLPAPER_CLICK");
			
		} else if (info.type == AppInfo.TYPE_THEME) {
			Intent intent = new Intent(context, ThemeActivity.class);
			context.startActivity(intent);
			AdClickTracker.recordEvent("THEME_CLICK");
		} else if (info.type == AppInfo.TYPE_SETTINGS) {
			Intent intent = new Intent(context, SettingActivity.class);
			context.startActivity(intent);
			AdClickTracker.recordEvent("SETTING_CLICK");
		} else if (info.type == AppInfo.TYPE_WEATHER) {
			AdClickTracker.recordEvent("WEATHER_CLICK");
			LocationHelper helper = LocationHelper.getInstance();
			LocationInfo loc = helper.getCurrentInfo(context);
			// With no location, or with Unknown as city or country, it opens the city list. That
			// happens only when CityDatabase.isReady is true, and isReady may start a download and
			// return false, in which case the tap opens nothing.
			if (loc == null || loc.city.equals("Unknown")
					|| loc.country.equals("Unknown")) {
				CityDatabase db = CityDatabase.getInstance();
				if (db.isReady()) {
					Intent intent = new Intent(context, CityListActivity.class);
					context.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(context, WeatherDetailActivity.class);
				context.startActivity(intent);
			}
		}else if(info.type == AppInfo.TYPE_AD){
			// Each value comes from preferences, and the getter falls back to its class default
			// when none is saved.
			String marketPackage = getMarketPackage(context);
			String marketActivity = getMarketActivity(context);
			String marketUrl = getMarketUrl(context);
			// When the saved market package is reported installed, it starts the saved activity by
			// explicit class name in a new task. This path records no click event.
			if( (marketPackage != null || marketActivity != null) 
					&& PrefsUtil.isAppInstalled(context,marketPackage)){
				Intent it = new Intent("android.intent.action.MAIN");
				it.setClassName(marketPackage, marketActivity);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				return;
			}
			
			// Otherwise it opens the saved URL with a VIEW intent. The click is recorded only when
			// the launcher's own package equals one of the three ApiUrls constants. A null or
			// empty URL means the tap does nothing.
			if(marketUrl != null && !marketUrl.equals("")){
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(marketUrl);
				intent.setData(uri);
				context.startActivity(intent);
				
				String pkg = context.getPackageName();
		        if(pkg.equals(ApiUrls.OS9_PACKAGE)){
		        	AdClickTracker.recordEvent("AD_OS9_SEARCH_ICON_CLICK");
		        }
		        else if(pkg.equals(ApiUrls.I9_PACKAGE)){
		        	AdClickTracker.recordEvent("AD_I9_SEARCH_ICON_CLICK");
		        }
		        else if(pkg.equals(ApiUrls.I10_PACKAGE)){
		        	AdClickTracker.recordEvent("AD_I10_SEARCH_ICON_CLICK");
		        }
				return;
			}
		}
	}

	/**
	 * Returns null for a null or recycled bitmap, and save then stores a null icon. PNG is
	 * lossless, so the quality value 100 has no effect.
	 */
	private static byte[] toPngBytes(Bitmap bmp) {
		byte[] ret = null;
		if (bmp != null && !bmp.isRecycled()) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			ret = stream.toByteArray();
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	// default is com.vshare.market.lite.SplashActivity
	public static String getMarketActivity(Context context){
		return PrefsUtil.getString(context, PREF_MARKET_ACTIVITY, MARKET_SPLASH_ACTIVITY);
	}
	
	// default is com.vshare.market.lite
	public static String getMarketPackage(Context context){
		return PrefsUtil.getString(context, PREF_MARKET_PACKAGE, MARKET_PACKAGE);
	}
	
	// default is  https://play.google.com/store/apps/details?id=com.vshare.market.lite
	public static String getMarketUrl(Context context){
		return PrefsUtil.getString(context, PREF_MARKET_URL, MARKET_URL);
	}
	
	/**
	 * Returns "0" when no update time has been saved.
	 */
	public static String getMarketUpdateTime(Context context){
		return PrefsUtil.getString(context, PREF_MARKET_UPDATE_TIME, "0");
	}
	
	/**
	 * These setters write the preferences that the TYPE_AD branch of launch reads through the
	 * getMarket methods.
	 */
	public static void  setMarketActivity(Context context, String activity){
		PrefsUtil.putString(context, PREF_MARKET_ACTIVITY, activity);
	}
	
	public static void  setMarketPackage(Context context, String itemPackage){
		PrefsUtil.putString(context, PREF_MARKET_PACKAGE, itemPackage);
	}
	
	public static void  setMarketUrl(Context context, String itemUrl){
		PrefsUtil.putString(context, PREF_MARKET_URL, itemUrl);
	}
	
	/**
	 * Returns without doing anything for a null context or an empty package name. When the package
	 * manager has no launch intent for the package, it only logs.
	 */
	public static void launchByPackage(Context context, String pkgName){
		if (context == null || TextUtils.isEmpty(pkgName))
			return;
		
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		} else {
			Log.e("startActByPck", "can not get launcher intent with package name:" + pkgName);
		}
	}
}
