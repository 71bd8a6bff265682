package com.obdeLor.phone8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.widget.AppIconItem;
import com.obdeLor.phone8.widget.BoostPageView;
import com.obdeLor.phone8.widget.BottomBar;
import com.obdeLor.phone8.widget.CalendarItemView;
import com.obdeLor.phone8.widget.PageContainer;
import com.obdeLor.phone8.widget.WeatherView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The home screen's jobs, driven through the Launcher as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Registers a launchable app with the package manager.
	 */
	public static void addApp(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
	}

	/**
	 * No default home yet: HOME is answered by the system's chooser.
	 */
	public static void homeAnsweredByChooser() {
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
	}

	public static AppInfo app(String pkg, String title, int page, int position, long folderId) {
		AppInfo info = new AppInfo();
		info.packageName = pkg;
		info.activityName = pkg + ".Main";
		info.title = title;
		info.page = page;
		info.position = position;
		info.folderId = folderId;
		return info;
	}

	/**
	 * A folder named Work on page 0, with no items yet.
	 */
	public static FolderInfo folder(long folderId, int position) {
		FolderInfo folder = new FolderInfo();
		folder.folderId = folderId;
		folder.title = "Work";
		folder.page = 0;
		folder.position = position;
		folder.icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		return folder;
	}

	/**
	 * A provider that answers queries only; each test's subclass gives the rows.
	 */
	public abstract static class ReadOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The screen that a built-in tile of this type opens, as a tap on it starts it.
	 */
	static Intent tileIntent(int type) {
		AppInfo tile = new AppInfo();
		tile.type = type;
		Activity home = Robolectric.buildActivity(Activity.class).get();
		AppInfo.launch(home, tile);
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * How many times the home screen was told to rebuild.
	 */
	static int resets(Application app) {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (Launcher.ACTION_RESET.equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	private static final ArrayList<ActivityController<Launcher>> started = new ArrayList<ActivityController<Launcher>>();

	/**
	 * Builds the Launcher and runs its looper until LoadDataThread's apps are bound and the boot
	 * view is gone.
	 */
	public static Launcher start(ActivityController<Launcher> controller) throws InterruptedException {
		if (!started.contains(controller)) {
			started.add(controller);
		}
		Launcher launcher = controller.get();
		for (int i = 0; i < 1000 && (launcher.bootView == null || launcher.bootView.getVisibility() == View.VISIBLE); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return launcher;
	}

	/**
	 * Destroys the launchers that start() built, which cancels their timers, and waits for the
	 * threads that load and save their items: left running, these write into the next test's
	 * database.
	 */
	public static void stopAll() throws InterruptedException {
		for (ActivityController<Launcher> controller : started) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		started.clear();
		waitForSaves();
	}

	/**
	 * Waits for the threads that load and save the items, as a person's next step comes long
	 * after them.
	 */
	static void waitForSaves() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			String name = thread.getClass().getName();
			if (name.equals(LoadDataThread.class.getName()) || name.endsWith(".widget.SaveItemsThread")
					|| name.endsWith(".widget.SaveFolderThread")) {
				thread.join();
			}
		}
	}

	static ArrayList<AppIconItem> items(Launcher launcher) {
		ArrayList<AppIconItem> items = new ArrayList<AppIconItem>();
		items.addAll(((PageContainer) launcher.findViewById(R.id.page_container)).getItemList());
		items.addAll(((BottomBar) launcher.findViewById(R.id.bottombar)).getItemList());
		return items;
	}

	public static AppIconItem find(Launcher launcher, String pkg) {
		for (AppIconItem item : items(launcher)) {
			if (!item.isFolder() && pkg.equals(item.getAppInfo().packageName)) {
				return item;
			}
		}
		return null;
	}

	public static AppInfo find(List items, String pkg) {
		for (Object item : items) {
			if (item instanceof AppInfo && pkg.equals(((AppInfo) item).packageName)) {
				return (AppInfo) item;
			}
		}
		return null;
	}

	/**
	 * A short tap in the middle of the item, as its page receives it.
	 */
	static void tap(Launcher launcher, AppIconItem item) {
		View root = launcher.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		Rect bounds = item.getTouchBounds();
		long now = SystemClock.uptimeMillis();
		View page = item.getParentView();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An app entry as the grid keeps it, with an icon of the screen's icon size.
	 */
	public static AppInfo entry(String pkg) {
		AppInfo info = app(pkg, pkg.substring(pkg.lastIndexOf('.') + 1), 0, 0, -1);
		info.icon = Bitmap.createBitmap(ScreenUtils.getIconWidth(), ScreenUtils.getIconWidth(), Bitmap.Config.ARGB_8888);
		return info;
	}

	/**
	 * The tile drawn in a cell of twice the icon's size: as its page draws it, or held, as the
	 * drag layer draws it.
	 */
	public static Bitmap drawn(AppIconItem tile, boolean held) {
		int size = ScreenUtils.getIconWidth() * 2;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		if (held) {
			tile.drawNormal(new Canvas(bitmap), new Rect(0, 0, size, size));
		} else {
			tile.drawIconWithLabel(new Canvas(bitmap), new Rect(0, 0, size, size));
		}
		return bitmap;
	}

	@After
	public void tearDown() throws InterruptedException {
		stopAll();
	}

	/**
	 * A live tile whose face is due (new, or its date, weather or ring changed) and is first drawn
	 * held shows the grid the same face as one first drawn there.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void liveTileFirstDrawnHeldShowsItsFaceInTheGrid() {
		Context app = RuntimeEnvironment.getApplication();
		AppIconItem[] grid = { new CalendarItemView(app, entry("com.android.calendar")), new WeatherView(app, entry(AppInfo.WEATHER_KEY)),
				new BoostPageView(app, entry(AppInfo.BOOST_KEY)) };
		AppIconItem[] held = { new CalendarItemView(app, entry("com.android.calendar")), new WeatherView(app, entry(AppInfo.WEATHER_KEY)),
				new BoostPageView(app, entry(AppInfo.BOOST_KEY)) };
		for (int i = 0; i < grid.length; i++) {
			drawn(held[i], true);
			assertTrue(held[i].getClass().getSimpleName(), drawn(grid[i], false).sameAs(drawn(held[i], false)));
		}
	}

	@Test
	public void startShowsInstalledAppsAndBuiltInTiles() throws Exception {
		addApp("com.android.dialer", "Phone");
		addApp("com.android.mms", "Messages");
		addApp("com.android.deskclock", "Clock");
		addApp("com.android.calendar", "Calendar");
		addApp("com.example.Notes", "Notes");
		Launcher launcher = start(Robolectric.buildActivity(Launcher.class).setup());

		assertEquals(View.INVISIBLE, launcher.bootView.getVisibility());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.page_indicator).getVisibility());
		// First run: phone and messages in the dock, the rest on the grid.
		assertEquals(-2, find(launcher, "com.android.dialer").getAppInfo().page);
		assertEquals(-2, find(launcher, "com.android.mms").getAppInfo().page);
		for (String pkg : new String[] { "com.android.deskclock", "com.android.calendar", "com.example.Notes",
				AppInfo.WEATHER_KEY, AppInfo.BOOST_KEY, AppInfo.SETTINGS_KEY, AppInfo.THEME_KEY,
				AppInfo.WALLPAPER_KEY, AppInfo.MARKET_PACKAGE_V8 }) {
			AppIconItem item = find(launcher, pkg);
			assertNotNull(pkg, item);
			assertTrue(pkg, item.getAppInfo().page >= 0);
		}
		// The settings tile's badge counts the two new display features from the start.
		assertEquals(2, find(launcher, AppInfo.SETTINGS_KEY).getBadgeCount());
		// The launcher does not show itself.
		assertNull(find(launcher, launcher.getPackageName()));
	}

	@Test
	public void tapStartsTheAppAndBoostOpensItsPopup() throws Exception {
		addApp("com.example.Notes", "Notes");
		Launcher launcher = start(Robolectric.buildActivity(Launcher.class).setup());

		tap(launcher, find(launcher, "com.example.Notes"));
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.Notes", "com.example.Notes.Main"), started.getComponent());

		// A second tap within 500 ms of the first is ignored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(launcher, find(launcher, AppInfo.BOOST_KEY));
		Intent popup = null;
		for (int i = 0; i < 200 && popup == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			popup = shadowOf(launcher).getNextStartedActivity();
		}
		assertEquals(PopBoostActivity.class.getName(), popup.getComponent().getClassName());
		String amount = popup.getStringExtra("releasedMen");
		assertNotNull(amount);

		// The popup shows the amount, counts down and closes itself.
		PopBoostActivity boost = Robolectric.buildActivity(PopBoostActivity.class, popup).setup().get();
		assertEquals(amount, ((TextView) boost.findViewById(R.id.boost_released)).getText().toString());
		for (int i = 0; i < 500 && !boost.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(boost.isFinishing());
		// and queues no further close
		assertFalse(boost.handler.hasMessages(boost.MSG_CLOSE));
	}

	@Test
	public void packageBroadcastsAddAndRemoveTheTile() throws Exception {
		Launcher launcher = start(Robolectric.buildActivity(Launcher.class).setup());
		Context context = launcher;

		addApp("com.example.NewApp", "New app");
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.NewApp")));
		shadowOf(Looper.getMainLooper()).idle();
		AppIconItem added = find(launcher, "com.example.NewApp");
		assertNotNull(added);
		assertEquals("New app", added.getAppInfo().title);

		shadowOf(context.getPackageManager()).removePackage("com.example.NewApp");
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.NewApp")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(find(launcher, "com.example.NewApp"));
	}

	/**
	 * With the promoted tile in a closed folder, the market app is a plain tile, and its removal
	 * takes that tile away.
	 */
	@Test
	public void marketRemovedWhileThePromotedTileIsInAFolder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		addApp("com.example.Docs", "Docs");
		AppInfo ad = app(AppInfo.AD_PACKAGE, "Store", 0, 0, 42);
		ad.activityName = AppInfo.AD_PACKAGE;
		AppInfo docs = app("com.example.Docs", "Docs", 0, 1, 42);
		AppInfo.save(context, ad);
		AppInfo.save(context, docs);
		FolderInfo folder = folder(42, 5);
		folder.items = new ArrayList();
		folder.items.add(ad);
		folder.items.add(docs);
		FolderInfo.save(context, folder);
		addApp(AppInfo.MARKET_PACKAGE, "Market");
		Launcher launcher = start(Robolectric.buildActivity(Launcher.class).setup());
		assertNotNull(find(launcher, AppInfo.MARKET_PACKAGE));

		shadowOf(context.getPackageManager()).removePackage(AppInfo.MARKET_PACKAGE);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + AppInfo.MARKET_PACKAGE)));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(find(launcher, AppInfo.MARKET_PACKAGE));
	}

	@Test
	public void resetLaysTheGridOutWithTheDisplaySettings() throws Exception {
		for (int i = 0; i < 20; i++) {
			addApp("com.example.app" + i, "App " + i);
		}
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = start(controller);
		assertEquals(ScreenUtils.DEFAULT_PAGE_ROWS, ScreenUtils.getPageRows());
		int shown = items(launcher).size();
		HashMap<String, Integer> before = new HashMap<String, Integer>();
		for (AppIconItem item : items(launcher)) {
			before.put(item.getAppInfo().packageName, (item.getCellY() + 2) * 100 + item.getCellX());
		}

		waitForSaves();
		PrefsUtil.putInt(launcher, DisplaySettingsActivity.PREF_PAGE_APP_ROW, 4);
		PrefsUtil.putInt(launcher, DisplaySettingsActivity.PREF_DOCK_APP_COLUMN, 3);
		launcher.sendBroadcast(new Intent(Launcher.ACTION_RESET));
		shadowOf(Looper.getMainLooper()).idle();
		Launcher after = start(controller);

		assertTrue(after != launcher);
		assertEquals(4, ScreenUtils.getPageRows());
		assertEquals(3, ScreenUtils.getDockCount());
		assertTrue(((BottomBar) after.findViewById(R.id.bottombar)).getCellCount() == 3);
		assertNotNull(find(after, AppInfo.BOOST_KEY));
		// the cells the page and the dock lost pass their items on to the next pages
		assertEquals(shown, items(after).size());
		// An item whose cell still exists keeps it; the others follow, in their old order.
		TreeMap<Integer, Integer> moved = new TreeMap<Integer, Integer>();
		for (AppIconItem item : items(after)) {
			int old = before.get(item.getAppInfo().packageName);
			if (old % 100 < (old < 100 ? 3 : 4 * ScreenUtils.getPageColumns())) {
				assertEquals(item.getAppInfo().packageName, old, (item.getCellY() + 2) * 100 + item.getCellX());
			} else {
				moved.put(old, (item.getCellY() + 2) * 100 + item.getCellX());
			}
		}
		assertTrue(moved.size() >= 4);
		ArrayList<Integer> now = new ArrayList<Integer>(moved.values());
		Collections.sort(now);
		assertEquals(now, new ArrayList<Integer>(moved.values()));
	}
}
