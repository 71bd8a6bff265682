/*
 * Tests of GuidingService and GuidingWindow's set-home guide. The guide must stay up while the
 * system chooser is the top task, and must go, with the service stopping itself, once another
 * activity is on top or GuidingService.TIMEOUT passes. The top task is faked through the
 * ActivityManager shadow, and the main looper is advanced by hand so that whatever the service
 * posted gets to run. Before each test GuidingWindow's static fields are reset and the guide is
 * shown; after each test it is hidden. Two further tests check that GuidingLayer dims the screen
 * when drawn, and that NotificationListenService.isEnabled reads the secure listener setting.
 */
package com.obdeLor.phone8.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.obdeLor.phone8.LauncherTest;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.widget.GuidingLayer;
import com.obdeLor.phone8.widget.GuidingWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/**
 * The set-home guide's watcher, and the notification-access check.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidingServiceTest {
	/**
	 * Robolectric builds a new application for each test, so this field always refers to the
	 * current test's application.
	 */
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * GuidingWindow keeps its window manager in static fields, which would outlive the
	 * application of an earlier test.
	 */
	public static void forgetEarlierGuide() throws Exception {
		// These four static fields are overwritten through reflection: showing gets Boolean.FALSE
		// and the others get null. Without this, a guide from an earlier test's application could
		// look like it is still shown or still attached.
		for (String name : new String[] { "guideView", "context", "windowManager", "showing" }) {
			Field field = GuidingWindow.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("showing") ? Boolean.FALSE : null);
		}
	}

	@Before
	public void showGuideOverTheChooser() throws Exception {
		forgetEarlierGuide();
		// The chooser is made the answer for home and also the top task. To the service this looks
		// like the user still choosing a home app, which is the case where the guide stays.
		LauncherTest.homeAnsweredByChooser();
		setTopActivity(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		// The two rectangles are the same target boxes that guideDimsTheScreen passes to showStep1
		// and showStep2.
		GuidingWindow.show("Launcher", 0, 100, 200, 80, "OK", 0, 400, 200, 60);
	}

	@After
	public void hideGuide() {
		GuidingWindow.hide();
	}

	void setTopActivity(ComponentName top) {
		// The shadow's task list is replaced with a single task, so the next check sees top as the
		// foreground activity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void guideStaysWhileTheChooserIsUpAndGoesWithIt() {
		GuidingService service = Robolectric.buildService(GuidingService.class).create().startCommand(0, 1).get();
		// Five seconds of looper time lets every check the service posted run while the chooser is
		// still on top. The guide must still be showing afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(GuidingWindow.isShowing());

		// Once another home activity is on top, one second of looper time is enough for the guide
		// to go and for the service to call stopSelf.
		setTopActivity(new ComponentName("com.other.home", "com.other.home.Main"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(GuidingWindow.isShowing());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void guideGoesWhenTimeRunsOut() {
		GuidingService service = Robolectric.buildService(GuidingService.class).create().startCommand(0, 1).get();
		// Here the chooser stays on top and the looper advances exactly TIMEOUT milliseconds, so
		// time alone has to end the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GuidingService.TIMEOUT));
		assertFalse(GuidingWindow.isShowing());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/**
	 * The guide dims the screen around its targets when its parent draws it, as the window's
	 * renderer does.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void guideDimsTheScreen() {
		int w = ScreenUtils.getScreenWidth();
		int h = ScreenUtils.getScreenHeight();
		// The layer is drawn through a parent FrameLayout measured EXACTLY to the screen size.
		// Native graphics mode means the pixels written to the bitmap are real.
		GuidingLayer guide = new GuidingLayer(context);
		guide.showStep1(0, 100, 200, 80);
		guide.showStep2(0, 400, 200, 60);
		FrameLayout window = new FrameLayout(context);
		window.addView(guide);
		window.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, w, h);
		Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The bottom-right pixel is far from both target boxes, so it must carry the dim's alpha
		// of 180, not a cut-out.
		assertEquals(180, Color.alpha(screen.getPixel(w - 1, h - 1)));
	}

	@Test
	public void notificationAccessIsReadFromTheEnabledListeners() {
		ComponentName self = new ComponentName(context, NotificationListenService.class);
		// The setting is a colon-separated list of flattened component names. isEnabled must
		// return true only once this app's own listener is in the list.
		Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
				"com.other/com.other.Listener");
		assertFalse(NotificationListenService.isEnabled(context));
		Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
				"com.other/com.other.Listener:" + self.flattenToString());
		assertTrue(NotificationListenService.isEnabled(context));
	}
}
