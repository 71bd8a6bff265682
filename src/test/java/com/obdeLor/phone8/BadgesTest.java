package com.obdeLor.phone8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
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
import com.obdeLor.phone8.widget.AppIconItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
	public static class RowsProvider extends ContentProvider {
		static int rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			for (int i = 0; i < rows; i++)
				cursor.addRow(new Object[] { i });
			return cursor;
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

	@Before
	public void setUp() throws Exception {
		TapCounter.getInstance().clearAll();
		FirstRunTest.installDefaultTheme();
	}

	static StatusBarNotification notification(String pkg, int id) {
		return new StatusBarNotification(pkg, pkg, id, null, 0, 0, new Notification(), Process.myUserHandle(), null, 0L);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	@Test
	public void notificationsCountOnTheTileAndItsFolderAndRemovalClearsThem() throws Exception {
		LauncherTest.addApp("com.example.Chat", "Chat");
		LauncherTest.addApp("com.example.Mail", "Mail");
		LauncherTest.addApp("com.example.Docs", "Docs");
		// Mail and Docs share a folder.
		FolderInfo folder = new FolderInfo();
		folder.folderId = 1;
		folder.title = "Work";
		folder.page = 0;
		folder.position = 20;
		folder.icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		folder.addItem(app("com.example.Mail"));
		folder.addItem(app("com.example.Docs"));
		FolderInfo.save(RuntimeEnvironment.getApplication(), folder);
		for (Object info : folder.items) {
			((AppInfo) info).folderId = 1;
			AppInfo.save(RuntimeEnvironment.getApplication(), (AppInfo) info);
		}
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
		AppIconItem folderItem = null;
		for (AppIconItem item : LauncherTest.items(launcher))
			if (item.isShortcut())
				folderItem = item;
		assertNotNull(folderItem);

		NotificationListenService service = Robolectric.setupService(NotificationListenService.class);
		service.onNotificationPosted(notification("com.example.Chat", 1));
		service.onNotificationPosted(notification("com.example.Chat", 2));
		service.onNotificationPosted(notification("com.example.Mail", 1));
		service.onNotificationPosted(notification("com.example.Docs", 1));
		idle();
		assertEquals(2, LauncherTest.find(launcher, "com.example.Chat").getBadgeCount());
		assertEquals(2, folderItem.getBadgeCount());

		service.onNotificationRemoved(notification("com.example.Chat", 1));
		service.onNotificationRemoved(notification("com.example.Mail", 1));
		idle();
		assertEquals(1, LauncherTest.find(launcher, "com.example.Chat").getBadgeCount());
		assertEquals(1, folderItem.getBadgeCount());
	}

	static AppInfo app(String pkg) {
		AppInfo info = new AppInfo();
		info.packageName = pkg;
		info.activityName = pkg + ".Main";
		info.title = pkg;
		return info;
	}

	@Test
	public void unreadMessagesAndMissedCallsShowOnTheirTiles() throws Exception {
		LauncherTest.addApp("com.android.mms", "Messages");
		LauncherTest.addApp("com.android.dialer", "Phone");
		RowsProvider.rows = 3;
		Robolectric.buildContentProvider(RowsProvider.class).create("sms");
		Robolectric.buildContentProvider(RowsProvider.class).create("mms");
		Robolectric.buildContentProvider(RowsProvider.class).create("call_log");
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
		// unread SMS + MMS
		assertEquals(6, LauncherTest.find(launcher, "com.android.mms").getBadgeCount());
		assertEquals(3, LauncherTest.find(launcher, "com.android.dialer").getBadgeCount());

		RowsProvider.rows = 1;
		launcher.getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
		launcher.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		assertEquals(2, LauncherTest.find(launcher, "com.android.mms").getBadgeCount());
		assertEquals(1, LauncherTest.find(launcher, "com.android.dialer").getBadgeCount());
	}

	@Test
	public void aNewerThemeOnTheServerBadgesTheThemeTile() throws Exception {
		StubServerRunner server = new StubServerRunner();
		server.start();
		try {
			System.setProperty("server_url", server.url());
			com.obdeLor.phone8.utils.ApiUrls.init(RuntimeEnvironment.getApplication());
			Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
			AppIconItem theme = LauncherTest.find(launcher, AppInfo.THEME_KEY);
			StubServerRunner.waitFor("the theme badge", () -> theme.getBadgeCount() > 0);
		} finally {
			System.clearProperty("server_url");
			server.stop();
		}
	}
}
