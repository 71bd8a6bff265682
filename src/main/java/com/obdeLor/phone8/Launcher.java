package com.obdeLor.phone8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AdManager;
import com.obdeLor.phone8.data.AppCategory;
import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;
import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.LocationInfo;
import com.obdeLor.phone8.data.TapCounter;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.data.WallpaperConfig;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.service.NotificationListenService;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.DeviceUtils;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.utils.UpgradeChecker;
import com.obdeLor.phone8.widget.WorkSpace;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;

/**
 * The home screen. Its window is the WorkSpace with a boot view over it until LoadDataThread has
 * loaded the apps and LauncherHandler has bound them; LauncherInitTask then registers the
 * receivers and starts the deferred work.
 */
public class Launcher extends Activity {

	/**
	 * Broadcast by the settings, the hidden apps and a theme change: the home screen is built
	 * again with the new values.
	 */
	public static final String ACTION_RESET = "com.obdeLor.phone8.action.RESET";

	private static final String LAST_REPORT_KEY = "last_report_time";
	private static final long REPORT_INTERVAL = 24 * 60 * 60 * 1000L;
	private static final long LOCATION_INTERVAL = 30 * 60 * 1000L;

	final String logTag = Launcher.class.getSimpleName();
	WorkSpace workspace;
	final LauncherHandler handler = new LauncherHandler(this);
	String lastCity;
	View bootView;
	boolean needsRefresh;
	public final Object appListLock = new Object();
	public ArrayList appList;
	Dialog themeDialog;
	Dialog locationDialog;

	private Timer timer;
	private PackageChangeReceiver packageReceiver;
	private MessageCountObserver smsObserver;
	private PhoneCallReceiver callReceiver;
	private NotificationReceiver notificationReceiver;
	private LauncherActionReceiver resetReceiver;
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Read again on every start, so a reset lays the grid out with the display settings.
		ScreenUtils.init(getApplicationContext());
		setContentView(R.layout.launcher);
		Log.d("Activity", getClass().getName());
		workspace = (WorkSpace) findViewById(R.id.workspace);
		bootView = findViewById(R.id.boot_view);
		workspace.setStatusBarHeight(ScreenUtils.getStatusBarHeight());

		TapCounter.getInstance().init(this, handler, 2);
		AppCategory.init(this);
		new LoadDataThread(this).start();
		timer = new Timer();
		timer.schedule(new LauncherTimerTask(this), 1000L, LOCATION_INTERVAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
		workspace.onResume();
		workspace.refreshWallpaper();
		workspace.refreshSettingBadge();
		// Set by the first boost popup when it closes; the guide itself shows only once.
		if (PrefsUtil.getInt(this, "SHOW_GUIDE_TOUCH", 0) == 1) {
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
		workspace.onPause();
	}

	/**
	 * Back never leaves the home screen; it closes the uppermost layer.
	 */
	@Override
	public void onBackPressed() {
		workspace.handleBackPress();
	}

	/**
	 * HOME pressed while the home screen is shown closes its uppermost layer in the same way.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Intent.ACTION_MAIN.equals(intent.getAction())) {
			workspace.handleBackPress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		if (callReceiver != null) {
			unregisterReceiver(callReceiver);
		}
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
		if (resetReceiver != null) {
			unregisterReceiver(resetReceiver);
		}
		if (themeDialog != null) {
			themeDialog.dismiss();
		}
		if (locationDialog != null) {
			locationDialog.dismiss();
		}
	}

	/**
	 * Binds what LoadDataThread loaded: placed items to their page or the dock, then the items
	 * whose cell a smaller grid took away, in their old order, and the others after the last item.
	 * A load that ends after this instance was replaced binds nothing.
	 */
	void onLoadAppComplete() {
		if (destroyed) {
			return;
		}
		ArrayList unplaced = new ArrayList();
		ArrayList moved = new ArrayList();
		synchronized (appListLock) {
			for (Object item : appList) {
				int page = pageOf(item);
				int cells = page == -2 ? ScreenUtils.getDockCount() : ScreenUtils.getPageRows() * ScreenUtils.getPageColumns();
				if (page != -2 && page < 0) {
					unplaced.add(item);
				} else if (positionOf(item) >= cells) {
					moved.add(item);
				} else {
					bind(item);
				}
			}
		}
		Collections.sort(moved, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				int diff = pageOf(a) - pageOf(b);
				return diff != 0 ? diff : positionOf(a) - positionOf(b);
			}
		});
		for (Object item : moved) {
			bind(item);
		}
		// The settings tile exists only now; onResume ran before it was bound.
		workspace.refreshSettingBadge();
		for (Object item : unplaced) {
			if (item instanceof FolderInfo) {
				workspace.addFolderAtEnd((FolderInfo) item);
			} else {
				workspace.addItemAtEnd((AppInfo) item);
			}
		}
		handler.post(new LauncherInitTask(this));
	}

	private static int pageOf(Object item) {
		return item instanceof FolderInfo ? ((FolderInfo) item).page : ((AppInfo) item).page;
	}

	private static int positionOf(Object item) {
		return item instanceof FolderInfo ? ((FolderInfo) item).position : ((AppInfo) item).position;
	}

	private void bind(Object item) {
		if (item instanceof FolderInfo) {
			workspace.bindFolder((FolderInfo) item);
		} else {
			workspace.bindItem((AppInfo) item);
		}
	}

	void registerPackageReceiver() {
		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction("android.intent.action.PACKAGE_INSTALL");
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	/**
	 * Watches SMS and MMS and shows the unread count on the messages tile at once.
	 */
	void registerSmsObserver() {
		smsObserver = new MessageCountObserver(this, handler);
		getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/"), true, smsObserver);
		smsObserver.onChange(false);
	}

	/**
	 * A call that ends may be a missed one; the phone tile shows the count at once.
	 */
	void registerCallReceiver() {
		callReceiver = new PhoneCallReceiver(this);
		registerReceiver(callReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		workspace.setPhoneCallCount(getMissedCallCount());
	}

	void registerNotificationReceiver() {
		notificationReceiver = new NotificationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(NotificationListenService.ACTION_SHOW);
		filter.addAction(NotificationListenService.ACTION_CLICK);
		filter.addAction(NotificationListenService.ACTION_REFRESH);
		registerReceiver(notificationReceiver, filter);
	}

	void registerResetReceiver() {
		if (resetReceiver != null) {
			return;
		}
		resetReceiver = new LauncherActionReceiver(this);
		registerReceiver(resetReceiver, new IntentFilter(ACTION_RESET));
	}

	/**
	 * Start-up work that waits until the home screen is bound: ads, feedback replies, the daily
	 * upgrade check, the popup settings and the wallpaper app's details.
	 */
	void startDeferredWork() {
		AdManager.getInstance().loadAds(this);
		AdManager.getInstance().fetchFeedback(false);
		UpgradeChecker.getInstance().checkDaily(this);
		HttpHelper.startPopupCheck();
		WallpaperConfig.updateWallpaperInfo();
		// After LauncherInitTask registered the notification receiver, which shows its badge.
		new CheckThemeUpdateThread(this).start();
	}

	/**
	 * Sends the device and app reports at most once a day; UploadInfoThread saves the time once
	 * the server took them.
	 */
	void reportInBackground() {
		long last = Long.parseLong(PrefsUtil.getString(this, LAST_REPORT_KEY, "0"));
		if (System.currentTimeMillis() - last > REPORT_INTERVAL) {
			new UploadInfoThread(this).start();
			new UploadDeviceInfoThread(this).start();
		}
	}

	void saveLastReportTime() {
		PrefsUtil.putString(this, LAST_REPORT_KEY, String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * Per category of AppCategory: how many installed apps it has and how often they were
	 * launched, as JSON.
	 */
	String buildReportPayload() {
		JSONObject payload = new JSONObject();
		try {
			for (AppInfo app : AppDataManager.getInstance().getAllApps()) {
				AppCategory category = AppCategory.lookup(app.packageName);
				if (category == null) {
					continue;
				}
				JSONObject entry = payload.optJSONObject(category.categoryName);
				if (entry == null) {
					entry = new JSONObject();
					payload.put(category.categoryName, entry);
				}
				entry.put("apps", entry.optInt("apps") + 1);
				entry.put("launches", entry.optInt("launches")
						+ PrefsUtil.getInt(this, AppDataManager.LAUNCH_COUNT_KEY + app.packageName, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload.toString();
	}

	/**
	 * True while HOME does not come straight here: no default home is chosen yet, so the system's
	 * chooser answers it, or another launcher is the default.
	 */
	boolean hasResolverActivity() {
		return !getPackageName().equals(PrefsUtil.getDefaultLauncherPackage(this));
	}

	/**
	 * Asks to make this the default home; yes opens the HOME chooser.
	 */
	void showSetDefaultHomeDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.default_desktop)
				.setMessage(R.string.launcher_set_home_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent homeIntent = new Intent(Intent.ACTION_MAIN);
						homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						homeIntent.addCategory(Intent.CATEGORY_HOME);
						homeIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
						startActivity(homeIntent);
						// As in SettingActivity: the app's own chooser guides the user on top of it.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !DeviceUtils.isLegacyDevice()) {
							startActivity(new Intent(Launcher.this, ResolverActivity.class));
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	int getMissedCallCount() {
		return countRows(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
	}

	int getUnreadSmsCount() {
		return countRows(Uri.parse("content://sms/inbox"), "read=?", new String[] { "0" });
	}

	int getUnreadMmsCount() {
		return countRows(Uri.parse("content://mms/inbox"), "read=?", new String[] { "0" });
	}

	/**
	 * 0 where the provider is missing.
	 */
	private int countRows(Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = getContentResolver().query(uri, new String[] { "_id" }, selection, selectionArgs, null);
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * The located city differs from the one the weather shows: asks to switch; yes makes the
	 * located city current and fetches its weather for the weather tile (message 6).
	 */
	void showLocationDialog(String city) {
		if (locationDialog != null) {
			return;
		}
		locationDialog = new AlertDialog.Builder(this).setTitle(R.string.launcher_location_title)
				.setMessage(getString(R.string.launcher_location_message, city))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LocationInfo located = LocationHelper.getInstance().getSavedInfo(Launcher.this);
						LocationHelper.getInstance().setCurrentInfo(Launcher.this, located.city, located.country);
						lastCity = located.city;
						WeatherManager.getInstance().updateCurrentWeather(Launcher.this, handler, 6);
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
		locationDialog.setOnDismissListener(new PopupDismissListener(this));
		locationDialog.show();
	}

	/**
	 * The bundled default theme is installed and applied once, behind a wait dialog; applying it
	 * broadcasts ACTION_RESET, which builds the home screen again.
	 */
	void checkSwitchTheme() {
		if (themeDialog == null && ThemeManager.getInstance().getInstalledTheme(ApiUrls.DEFAULT_THEME_ID) == null) {
			themeDialog = ProgressDialog.show(this, null, getString(R.string.launcher_theme_loading), true, false);
			// The location result that gets here may come before the apps are bound, when
			// LauncherInitTask registers the receiver; the theme's ACTION_RESET must not be lost.
			registerResetReceiver();
			new Thread(new LauncherDismissRunnable(this)).start();
		}
	}

	/**
	 * A newer theme on the server: one badge on the theme tile, through the notification counts.
	 */
	void sendNotificationBroadcasts() {
		if (TapCounter.getInstance().getTotal(AppInfo.THEME_KEY) == 0) {
			Intent intent = new Intent(NotificationListenService.ACTION_SHOW);
			intent.putExtra(NotificationListenService.EXTRA_WHAT, 1);
			intent.putExtra(NotificationListenService.EXTRA_TAG, AppInfo.THEME_KEY);
			sendBroadcast(intent);
		}
	}
}
