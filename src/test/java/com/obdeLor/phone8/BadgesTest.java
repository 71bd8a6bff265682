/*
 * Robolectric tests that start Launcher over seeded apps and folders, feed it badge sources, and
 * read the counts back from the tiles. Notification counts come from calling
 * NotificationListenService directly, and message and call counts come from fake sms, mms and
 * call_log providers. The clock test compares two drawn bitmaps pixel by pixel, and the theme test
 * runs against a stub server. Each test starts with the tap counter cleared and the default theme
 * installed, and LauncherTest.stopAll runs after it.
 */
package com.obdeLor.phone8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;
import com.obdeLor.phone8.data.TapCounter;
import com.obdeLor.phone8.service.NotificationListenService;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.widget.AppIconItem;
import com.obdeLor.phone8.widget.ClockWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Counts on the tiles: notifications per app and per folder, unread messages, missed calls, and
 * the theme tile's new-theme badge.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

	/**
	 * A provider whose every query finds "rows" rows.
	 */
	public static class RowsProvider extends LauncherTest.ReadOnlyProvider {
		/**
		 * Static, so all registered providers and the test share it; a test sets it before the
		 * launcher queries and changes it to stand for new counts.
		 */
		static int rows;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A single _id column with one row per count, so the row count is all a query reports.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			for (int i = 0; i < rows; i++)
				cursor.addRow(new Object[] { i });
			return cursor;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The tap counter is a singleton; clearing it keeps one test's taps out of the next.
		TapCounter.getInstance().clearAll();
		FirstRunTest.installDefaultTheme();
	}

	@After
	public void tearDown() throws InterruptedException {
		LauncherTest.stopAll();
	}

	static StatusBarNotification notification(String pkg, int id) {
		// A notification is named by package and id, so removing with the same pair as a post
		// takes back that one notification.
		return new StatusBarNotification(pkg, pkg, id, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0L);
	}

	static void idle() {
		// Runs main-looper work due within one second, so posted and delayed badge updates reach
		// the tiles before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void notificationsCountOnTheTileAndItsFolderAndRemovalClearsThem() throws Exception {
		LauncherTest.addApp("com.example.Chat", "Chat");
		LauncherTest.addApp("com.example.Mail", "Mail");
		LauncherTest.addApp("com.example.Docs", "Docs");
		// Mail and Docs share a folder.
		FolderInfo folder = LauncherTest.folder(1, 20);
		folder.addItem(LauncherTest.app("com.example.Mail", "com.example.Mail", -1, -1, -1));
		folder.addItem(LauncherTest.app("com.example.Docs", "com.example.Docs", -1, -1, -1));
		FolderInfo.save(RuntimeEnvironment.getApplication(), folder);
		// Each app is saved with folderId 1, which the loader uses to put it back in the folder
		// instead of on the grid.
		for (Object info : folder.items) {
			((AppInfo) info).folderId = 1;
			AppInfo.save(RuntimeEnvironment.getApplication(), (AppInfo) info);
		}
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
		AppIconItem folderItem = null;
		// Picks the folder tile from the launcher's tiles; the assert below fails if none was
		// loaded.
		for (AppIconItem item : LauncherTest.items(launcher))
			if (item.isFolder())
				folderItem = item;
		assertNotNull(folderItem);

		NotificationListenService service = Robolectric.setupService(NotificationListenService.class);
		service.onNotificationPosted(notification("com.example.Chat", 1));
		service.onNotificationPosted(notification("com.example.Chat", 2));
		service.onNotificationPosted(notification("com.example.Mail", 1));
		service.onNotificationPosted(notification("com.example.Docs", 1));
		// Chat has two notifications, and the folder adds up Mail 1 + Docs 1 = 2.
		idle();
		assertEquals(2, LauncherTest.find(launcher, "com.example.Chat").getBadgeCount());
		assertEquals(2, folderItem.getBadgeCount());

		service.onNotificationRemoved(notification("com.example.Chat", 1));
		service.onNotificationRemoved(notification("com.example.Mail", 1));
		// After removing Chat 1 and Mail 1: Chat 2 - 1 = 1, and the folder 0 + 1 = 1 from Docs
		// alone.
		idle();
		assertEquals(1, LauncherTest.find(launcher, "com.example.Chat").getBadgeCount());
		assertEquals(1, folderItem.getBadgeCount());
	}

	@Test
	public void unreadMessagesAndMissedCallsShowOnTheirTiles() throws Exception {
		LauncherTest.addApp("com.android.mms", "Messages");
		LauncherTest.addApp("com.android.dialer", "Phone");
		// Each of the three providers answers every query with 3 rows.
		RowsProvider.rows = 3;
		Robolectric.buildContentProvider(RowsProvider.class).create("sms");
		Robolectric.buildContentProvider(RowsProvider.class).create("mms");
		Robolectric.buildContentProvider(RowsProvider.class).create("call_log");
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
		// unread SMS + MMS
		assertEquals(6, LauncherTest.find(launcher, "com.android.mms").getBadgeCount());
		// Missed calls come from call_log alone: 3 rows.
		assertEquals(3, LauncherTest.find(launcher, "com.android.dialer").getBadgeCount());

		// With one row each, the change on mms-sms should give 1 + 1 = 2 messages, and the
		// phone-state broadcast 1 missed call.
		RowsProvider.rows = 1;
		launcher.getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
		launcher.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		assertEquals(2, LauncherTest.find(launcher, "com.android.mms").getBadgeCount());
		assertEquals(1, LauncherTest.find(launcher, "com.android.dialer").getBadgeCount());
	}

	/**
	 * A three-digit count keeps to the clock's red circle, in the grid and held, with big labels
	 * on a dense screen.
	 */
	@Test
	@Config(qualifiers = "xxhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theClockCountKeepsToItsCircle() {
		Application app = RuntimeEnvironment.getApplication();
		PrefsUtil.putInt(app, DisplaySettingsActivity.PREF_LABEL_SIZE, ScreenUtils.SIZE_BIG);
		ScreenUtils.init(app);
		ClockWidget clock = new ClockWidget(app, LauncherTest.entry("com.android.deskclock"));
		for (boolean held : new boolean[] { false, true }) {
			// Draws the clock without and with a badge of 100, then sets the count back to 0 so
			// the next pass starts unbadged.
			Bitmap none = LauncherTest.drawn(clock, held);
			clock.setBadgeCount(100);
			Bitmap counted = LauncherTest.drawn(clock, held);
			clock.setBadgeCount(0);
			// the columns that the circle and its count take
			int left = none.getWidth(), right = -1;
			// Every column where some pixel differs belongs to the badge; left and right bound
			// that span.
			for (int x = 0; x < none.getWidth(); x++)
				for (int y = 0; y < none.getHeight(); y++)
					if (none.getPixel(x, y) != counted.getPixel(x, y)) {
						left = Math.min(left, x);
						right = Math.max(right, x);
					}
			// right - left must stay below badge size + 2, so the span right - left + 1 may be at
			// most badge size + 2 px: a badge size of 60 allows 62 columns.
			assertTrue("held " + held + ": " + (right - left + 1) + " px", right - left < ScreenUtils.getBadgeSize() + 2);
		}
	}

	@Test
	public void aNewerThemeOnTheServerBadgesTheThemeTile() throws Exception {
		// try-with-resources closes the stub server when the test ends, pass or fail.
		try (StubServerRunner server = StubServerRunner.started()) {
			// ApiUrls is set up with the application after the server has started and before the
			// launcher starts.
			com.obdeLor.phone8.utils.ApiUrls.init(RuntimeEnvironment.getApplication());
			Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
			AppIconItem theme = LauncherTest.find(launcher, AppInfo.THEME_KEY);
			// The badge is set asynchronously, so the test polls for a count above zero instead of
			// checking once.
			StubServerRunner.waitFor("the theme badge", () -> theme.getBadgeCount() > 0);
		}
	}
}
