package com.obdeLor.phone8.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The launchable apps of the device and the built-in tiles, merged with the placement that
 * Provider stored. Apps whose activity is hidden are left out.
 */
public class AppDataManager {
	private static final String tag = AppDataManager.class.getSimpleName();

	/**
	 * Launch counts are kept in the preferences under this prefix and the package name.
	 */
	public static final String LAUNCH_COUNT_KEY = "launch_count_";

	private static AppDataManager instance;

	/**
	 * Apps that the theme draws with its own icon: package names and the icons ThemeManager maps.
	 */
	private static final String[] THEMED_PACKAGES = { "com.android.browser", "com.android.calculator2",
			"com.android.camera", "com.android.camera2", "com.android.contacts", "com.android.dialer",
			"com.android.providers.downloads.ui", "com.android.gallery3d", "com.google.android.gms",
			"com.android.email", "com.google.android.apps.maps", "com.android.music", "com.android.settings",
			"com.android.mms", "com.google.android.videos", "com.android.chrome", "com.google.android.talk",
			"com.facebook.katana", "com.google.android.play.games", "com.google.android.gm",
			"com.google.android.googlequicksearchbox", "com.google.android.apps.plus", "com.android.vending",
			"com.google.android.youtube" };
	private static final int[] THEMED_ICONS = { R.drawable.app__browser, R.drawable.app__calculator,
			R.drawable.app__camera, R.drawable.app__camera, R.drawable.app__contacts, R.drawable.app__dialer,
			R.drawable.app__download, R.drawable.app__gallery, R.drawable.app__gsettings,
			R.drawable.app__mail, R.drawable.app__map, R.drawable.app__music, R.drawable.app__settings,
			R.drawable.app__text, R.drawable.app__videos, R.drawable.app_chrome,
			R.drawable.app_com_google_android_talk, R.drawable.app_facebook, R.drawable.app_gamecenter,
			R.drawable.app_gmail, R.drawable.app_google, R.drawable.app_googleplus, R.drawable.app_store,
			R.drawable.app_youtube };

	/**
	 * First-run dock after the phone and messages apps.
	 */
	private static final String[] DOCK_PACKAGES = { "com.android.chrome", "com.android.browser",
			"com.android.camera2", "com.android.camera", "com.android.music" };

	/**
	 * First-run order of the grid: clock, calendar, weather, boost, settings, theme, wallpaper,
	 * market and the promoted app come before the plain apps, which follow by title.
	 */
	private static final int[] GRID_TYPES = { AppInfo.TYPE_CLOCK, AppInfo.TYPE_CALENDAR,
			AppInfo.TYPE_WEATHER, AppInfo.TYPE_BOOST, AppInfo.TYPE_SETTINGS, AppInfo.TYPE_THEME,
			AppInfo.TYPE_WALLPAPER, AppInfo.TYPE_MARKET, AppInfo.TYPE_AD };

	private final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
	private Bitmap iconFrame;

	public static synchronized AppDataManager getInstance() {
		if (instance == null) {
			instance = new AppDataManager();
		}
		return instance;
	}

	/**
	 * The tile type of an app by its package: 1 messages, 2 phone, 4 calendar, 5 clock, else 0.
	 */
	static int typeOf(String packageName) {
		String pkg = packageName.toLowerCase();
		if (pkg.contains("mms") || pkg.contains("messaging")) {
			return AppInfo.TYPE_MESSAGES;
		} else if (pkg.contains("dialer")) {
			return AppInfo.TYPE_PHONE;
		} else if (pkg.contains("calendar")) {
			return AppInfo.TYPE_CALENDAR;
		} else if (pkg.contains("clock")) {
			return AppInfo.TYPE_CLOCK;
		}
		return 0;
	}

	/**
	 * Returns the apps not in a folder and the folders holding the rest, each with its saved page
	 * and position; an item never placed has page -1. On first run (nothing saved) every item gets
	 * a default place.
	 */
	public synchronized ArrayList loadApps(Context context) {
		iconFrame = null;
		ArrayList<AppInfo> items = new ArrayList<AppInfo>();
		allApps.clear();
		for (AppInfo info : queryApps(context, null)) {
			if (!isHidden(info)) {
				allApps.add(info);
				items.add(info);
			}
		}
		items.add(AppInfo.createWeather());
		items.add(AppInfo.createBoost());
		items.add(AppInfo.createSettings());
		items.add(AppInfo.createTheme());
		items.add(AppInfo.createWallpaper());
		items.add(AppInfo.createMarket());
		items.add(AppInfo.createAd());

		ArrayList saved = AppInfo.loadAll(context);
		if (saved == null) {
			placeDefaults(items);
		} else {
			for (AppInfo info : items) {
				for (AppInfo row : (ArrayList<AppInfo>) saved) {
					if (info.packageName.equals(row.packageName) && info.activityName.equals(row.activityName)) {
						info.page = row.page;
						info.position = row.position;
						info.storedPage = row.page;
						info.storedPosition = row.position;
						info.folderId = row.folderId;
						// A renamed app keeps its name, and the promoted tile the promoted app's; the
						// other built-in tiles take theirs from the strings.
						if ((!info.fixed || info.type == AppInfo.TYPE_AD) && row.title != null) {
							info.title = row.title;
						}
						break;
					}
				}
			}
		}

		HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
		ArrayList savedFolders = FolderInfo.loadAll(context);
		if (savedFolders != null) {
			for (FolderInfo folder : (ArrayList<FolderInfo>) savedFolders) {
				folder.items = new ArrayList();
				folders.put(folder.folderId, folder);
			}
		}
		ArrayList result = new ArrayList();
		for (AppInfo info : items) {
			if (info.folderId != -1) {
				FolderInfo folder = folders.get(info.folderId);
				if (folder != null) {
					folder.items.add(info);
					continue;
				}
				// The folder is gone, so the app goes back onto the grid.
				info.folderId = -1;
				info.page = -1;
				info.position = -1;
			}
			result.add(info);
		}
		for (FolderInfo folder : folders.values()) {
			if (folder.items.size() > 0) {
				result.add(folder);
			}
		}
		Log.e(tag, "loadApps apps=" + allApps.size() + " items=" + result.size());
		return result;
	}

	/**
	 * The launchable activities of one package that just arrived; none of them is placed yet.
	 */
	public synchronized List<AppInfo> loadAppsForPackage(Context context, String packageName) {
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		for (AppInfo info : queryApps(context, packageName)) {
			boolean known = false;
			for (AppInfo app : allApps) {
				known |= app.packageName.equals(info.packageName) && app.activityName.equals(info.activityName);
			}
			if (!known && !isHidden(info)) {
				allApps.add(info);
				result.add(info);
			}
		}
		return result;
	}

	public void saveApp(AppInfo info) {
		AppInfo.save(LaucherApplication.getInstance(), info);
	}

	/**
	 * Forgets the package and deletes its saved rows.
	 */
	public synchronized void removePackage(String packageName) {
		for (int i = allApps.size() - 1; i >= 0; i--) {
			if (allApps.get(i).packageName.equals(packageName)) {
				allApps.remove(i);
			}
		}
		LaucherApplication.getInstance().getContentResolver().delete(Provider.appInfoUri, "package=?",
				new String[] { packageName });
	}

	/**
	 * The installed apps that are not hidden, without the built-in tiles.
	 */
	public synchronized List<AppInfo> getAllApps() {
		return new ArrayList<AppInfo>(allApps);
	}

	/**
	 * Draws icon and frame into one bitmap of the frame's size. With overlay false the frame is
	 * the backdrop and the icon sits inset on it; with overlay true the icon fills the bitmap and
	 * the frame is drawn over it.
	 */
	public Bitmap composeIcon(Bitmap icon, Bitmap frame, boolean overlay) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
		if (overlay) {
			canvas.drawBitmap(icon, src, new Rect(0, 0, width, height), null);
			canvas.drawBitmap(frame, 0, 0, null);
		} else {
			canvas.drawBitmap(frame, 0, 0, null);
			// The icon takes the middle three quarters of the frame.
			canvas.drawBitmap(icon, src, new Rect(width / 8, height / 8, width - width / 8, height - height / 8), null);
		}
		return result;
	}

	/**
	 * Counts a launch of the item's package; the start-up report sums them per category.
	 */
	public void recordLaunch(AppInfo info) {
		Context context = LaucherApplication.getInstance();
		String key = LAUNCH_COUNT_KEY + info.packageName;
		PrefsUtil.putInt(context, key, PrefsUtil.getInt(context, key, 0) + 1);
	}

	public boolean isAppInstalled(String packageName) {
		return PrefsUtil.isAppInstalled(LaucherApplication.getInstance(), packageName);
	}

	/**
	 * The MAIN/LAUNCHER activities, of one package or of all but this one.
	 */
	private List<AppInfo> queryApps(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		if (packageName != null) {
			intent.setPackage(packageName);
		}
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
			if (ri.activityInfo.packageName.equals(context.getPackageName())) {
				continue;
			}
			AppInfo info = new AppInfo();
			info.packageName = ri.activityInfo.packageName;
			info.activityName = ri.activityInfo.name;
			CharSequence label = ri.loadLabel(pm);
			info.title = label == null ? info.activityName : label.toString();
			info.type = typeOf(info.packageName);
			info.isSystem = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
			info.icon = loadIcon(pm, ri);
			result.add(info);
		}
		return result;
	}

	/**
	 * The theme's icon for the apps it draws; any other app's own icon on the theme's common
	 * backdrop.
	 */
	private Bitmap loadIcon(PackageManager pm, ResolveInfo ri) {
		ThemeManager themeManager = ThemeManager.getInstance();
		for (int i = 0; i < THEMED_PACKAGES.length; i++) {
			if (THEMED_PACKAGES[i].equals(ri.activityInfo.packageName)) {
				return themeManager.getIcon(THEMED_ICONS[i]);
			}
		}
		int width = ScreenUtils.getIconWidth();
		int height = ScreenUtils.getIconHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Drawable drawable = ri.loadIcon(pm);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		if (iconFrame == null) {
			iconFrame = themeManager.getIcon(R.drawable.app_common_bg);
		}
		return composeIcon(bitmap, iconFrame, false);
	}

	/**
	 * Hidden apps stay out of the grid; HiddenAppManager keeps them for the hidden list.
	 */
	private boolean isHidden(AppInfo info) {
		HiddenAppManager hidden = HiddenAppManager.getInstance();
		if (hidden.isHidden(info.activityName)) {
			hidden.addHiddenApp(info);
			return true;
		}
		return false;
	}

	/**
	 * The phone and messages apps and then the browser, camera or music app fill the dock (page
	 * -2); the rest fill the grid pages in GRID_TYPES order, then by title.
	 */
	private void placeDefaults(ArrayList<AppInfo> items) {
		int dockCount = ScreenUtils.getDockCount();
		ArrayList<AppInfo> dock = new ArrayList<AppInfo>();
		for (int type : new int[] { AppInfo.TYPE_PHONE, AppInfo.TYPE_MESSAGES }) {
			for (AppInfo info : items) {
				if (info.type == type && dock.size() < dockCount) {
					dock.add(info);
				}
			}
		}
		for (String pkg : DOCK_PACKAGES) {
			for (AppInfo info : items) {
				if (info.packageName.equals(pkg) && !dock.contains(info) && dock.size() < dockCount) {
					dock.add(info);
				}
			}
		}
		ArrayList<AppInfo> grid = new ArrayList<AppInfo>(items);
		grid.removeAll(dock);
		Collections.sort(grid, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				int diff = gridRank(a) - gridRank(b);
				return diff != 0 ? diff : a.title.compareToIgnoreCase(b.title);
			}
		});
		for (int i = 0; i < dock.size(); i++) {
			dock.get(i).page = -2;
			dock.get(i).position = i;
		}
		int cells = ScreenUtils.getPageRows() * ScreenUtils.getPageColumns();
		for (int i = 0; i < grid.size(); i++) {
			grid.get(i).page = i / cells;
			grid.get(i).position = i % cells;
		}
	}

	private static int gridRank(AppInfo info) {
		for (int i = 0; i < GRID_TYPES.length; i++) {
			if (GRID_TYPES[i] == info.type) {
				return i;
			}
		}
		return GRID_TYPES.length;
	}
}
