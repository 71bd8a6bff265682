package com.obdeLor.phone8.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.obdeLor.phone8.LauncherTest;
import com.obdeLor.phone8.widget.GuidingWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/**
 * The set-home guide's watcher, and the notification-access check.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidingServiceTest {
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * GuidingWindow keeps its window manager in static fields, which would outlive the
	 * application of an earlier test.
	 */
	public static void forgetEarlierGuide() throws Exception {
		for (String name : new String[] { "guideView", "context", "windowManager", "showing" }) {
			Field field = GuidingWindow.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("showing") ? Boolean.FALSE : null);
		}
	}

	@Before
	public void showGuideOverTheChooser() throws Exception {
		forgetEarlierGuide();
		LauncherTest.homeAnsweredByChooser();
		setTopActivity(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		GuidingWindow.show("Launcher", 0, 100, 200, 80, "OK", 0, 400, 200, 60);
	}

	@After
	public void hideGuide() {
		GuidingWindow.hide();
	}

	void setTopActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void guideStaysWhileTheChooserIsUpAndGoesWithIt() {
		GuidingService service = Robolectric.buildService(GuidingService.class).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(GuidingWindow.isShowing());

		setTopActivity(new ComponentName("com.other.home", "com.other.home.Main"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(GuidingWindow.isShowing());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void guideGoesWhenTimeRunsOut() {
		GuidingService service = Robolectric.buildService(GuidingService.class).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GuidingService.TIMEOUT));
		assertFalse(GuidingWindow.isShowing());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void notificationAccessIsReadFromTheEnabledListeners() {
		ComponentName self = new ComponentName(context, NotificationListenService.class);
		Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
				"com.other/com.other.Listener");
		assertFalse(NotificationListenService.isEnabled(context));
		Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
				"com.other/com.other.Listener:" + self.flattenToString());
		assertTrue(NotificationListenService.isEnabled(context));
	}
}
