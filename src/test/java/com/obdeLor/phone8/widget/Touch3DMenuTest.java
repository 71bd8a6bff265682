/*
 * Robolectric tests that start the launcher, long-press a workspace tile so the 3D-touch layer
 * opens, then click its menu rows and check the started intents, the report captured by a local
 * server, the rename dialog with the saved app info, and the weather forecast rows. The helpers
 * are used in order: start draws the window once, hold turns a tile into workspace coordinates and
 * sends a down/up pair, and row finds a menu row by its title. After each test, stopServer clears
 * the server_url property, stops any capture server and calls LauncherTest.stopAll.
 */
package com.obdeLor.phone8.widget;

import static com.obdeLor.phone8.LauncherTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.FeedBackActivity;
import com.obdeLor.phone8.FirstRunTest;
import com.obdeLor.phone8.Launcher;
import com.obdeLor.phone8.LauncherTest;
import com.obdeLor.phone8.ReportsTest;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ForecastInfo;
import com.obdeLor.phone8.data.WeatherManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Holding a tile opens its 3D-touch menu; each row does its job.
 */
@RunWith(RobolectricTestRunner.class)
public class Touch3DMenuTest {

	static Launcher start() throws Exception {
		FirstRunTest.installDefaultTheme();
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
		View root = launcher.getWindow().getDecorView();
		// Drawing the decor view into a bitmap of its own size runs one draw pass. It needs a
		// laid-out window, since Bitmap.createBitmap throws on a zero width or height.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return launcher;
	}

	/**
	 * Presses the tile for 600 ms, as the workspace receives it, and lets the menu fade in.
	 */
	static Touch3DLayer hold(Activity launcher, AppIconItem item) {
		WorkSpace workspace = (WorkSpace) launcher.findViewById(R.id.workspace);
		int[] page = new int[2];
		int[] space = new int[2];
		item.getParentView().getLocationInWindow(page);
		workspace.getLocationInWindow(space);
		Rect bounds = item.getTouchBounds();
		// The tile's parent location minus the workspace location gives the parent's offset inside
		// the workspace, and the touch-bounds centre is added to it. For a parent at (0,200), a
		// workspace at (0,100) and a bounds centre of (60,80), the touch lands at (60,180).
		float x = page[0] - space[0] + bounds.centerX();
		float y = page[1] - space[1] + bounds.centerY();
		long now = SystemClock.uptimeMillis();
		workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Only the UP event's time carries the 600 ms hold. Both events share the same down time,
		// and the clock is not advanced between them.
		workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper for 500 ms lets the menu's fade-in finish before the layer is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return (Touch3DLayer) launcher.findViewById(R.id.touch_layer);
	}

	static View row(Touch3DLayer layer, String title) {
		for (int i = 0; i < layer.menuLayout.getChildCount(); i++) {
			View row = layer.menuLayout.getChildAt(i);
			// A row is a LinearLayout with exactly two children, the second a TextView holding the
			// title. Any other child is skipped.
			if (row instanceof android.widget.LinearLayout && ((android.widget.LinearLayout) row).getChildCount() == 2
					&& title.equals(((TextView) ((android.widget.LinearLayout) row).getChildAt(1)).getText().toString()))
				return row;
		}
		// A null result is how the tests assert that a row is left out.
		return null;
	}

	HttpServer server;

	@After
	public void stopServer() throws InterruptedException {
		System.clearProperty("server_url");
		// Only the first test creates a server, so in the other tests it is null here.
		if (server != null)
			server.stop(0);
		LauncherTest.stopAll();
	}

	@Test
	public void holdOpensTheAppMenuWhoseRowsRenameAndShowDetails() throws Exception {
		LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		server = ReportsTest.capture(requests);
		LauncherTest.addApp("com.example.Notes", "Notes");
		Launcher launcher = start();
		AppIconItem notes = find(launcher, "com.example.Notes");

		Touch3DLayer layer = hold(launcher, notes);
		assertEquals(View.VISIBLE, layer.getVisibility());
		assertNotNull(layer.getBackground());
		assertEquals(notes, layer.getSelectItem());
		assertNotNull(row(layer, launcher.getString(R.string.change_name)));

		// App details opens the system page of the package.
		row(layer, launcher.getString(R.string.app_detail_list)).performClick();
		Intent details = shadowOf(launcher).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.Notes", details.getDataString());
		// The click is reported to the server.
		String report = null;
		// The queue can hold other request paths, so polling continues until a /report/menu path
		// arrives. A poll that times out after 10 seconds gives null, which also keeps the loop
		// going.
		while (report == null || !report.startsWith("/report/menu"))
			report = requests.poll(10, TimeUnit.SECONDS);
		// The report is passed as the message, so a failure shows the actual path.
		assertTrue(report, report.startsWith("/report/menu?package_name=com.example.Notes&menu_type=app_detail&"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The extra idle lets the menu close after the click.
		assertEquals(View.GONE, layer.getVisibility());

		// Rename: an empty name is refused, a new one is shown and saved.
		for (String name : new String[] { "", "Memo" }) {
			// Each pass reopens the menu, because a row click closes it.
			layer = hold(launcher, notes);
			row(layer, launcher.getString(R.string.change_name)).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(name);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(name.isEmpty() ? "Notes" : name, notes.getAppInfo().title);
		}
		boolean saved = false;
		// The match is ORed over every stored entry, so any one entry with the package and the new
		// title is enough.
		for (Object info : AppInfo.loadAll(launcher))
			saved |= "com.example.Notes".equals(((AppInfo) info).packageName) && "Memo".equals(((AppInfo) info).title);
		assertTrue(saved);

		// A tap outside the menu closes it.
		layer = hold(launcher, notes);
		// Clicking the layer itself rather than a row stands in for a tap outside the menu.
		layer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, layer.getVisibility());
	}

	@Test
	public void messagesAndSettingsTilesGetTheirRows() throws Exception {
		LauncherTest.addApp("com.android.mms", "Messages");
		Launcher launcher = start();

		Touch3DLayer layer = hold(launcher, find(launcher, "com.android.mms"));
		row(layer, launcher.getString(R.string.send_sms)).performClick();
		assertEquals("smsto:", shadowOf(launcher).getNextStartedActivity().getDataString());
		// Idling lets this menu close before the next tile is held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// This app is the default home here, so that row is left out.
		layer = hold(launcher, find(launcher, AppInfo.SETTINGS_KEY));
		assertEquals(null, row(layer, launcher.getString(R.string.default_desktop)));
		assertNotNull(row(layer, launcher.getString(R.string.setting_focus_me)));
		assertNotNull(row(layer, launcher.getString(R.string.praise_us)));
		row(layer, launcher.getString(R.string.feed_back)).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weatherTileListsTheForecast() throws Exception {
		Launcher launcher = start();
		ArrayList forecasts = WeatherManager.getInstance().getForecastList();
		// Clearing the shared forecast list leaves exactly these five entries. With them, the Mon
		// and Thu rows must appear but Fri must not.
		forecasts.clear();
		String[] days = { "Mon", "Tue", "Wed", "Thu", "Fri" };
		for (String day : days) {
			ForecastInfo info = new ForecastInfo();
			info.day = day;
			info.low = "10";
			info.high = "20";
			info.iconResId = R.drawable.icon_app_detail;
			forecasts.add(info);
		}

		Touch3DLayer layer = hold(launcher, find(launcher, AppInfo.WEATHER_KEY));
		// The row title combines day, low and high as "Mon 10℃-20℃".
		assertNotNull(row(layer, "Mon 10℃-20℃"));
		assertNotNull(row(layer, "Thu 10℃-20℃"));
		assertEquals(null, row(layer, "Fri 10℃-20℃"));
	}
}
