/*
 * Drives the launcher's first-run screens under Robolectric: the touch guide it starts, the
 * delayed set-home dialog that hands HOME to the system chooser, the app's own ResolverActivity
 * with a GuidingWindow naming its row and confirm button, and the dialog raised when the stored
 * city changes. Before each test GuidingServiceTest.forgetEarlierGuide runs and the bundled theme
 * is installed. After each test the static GuidingWindow is hidden and LauncherTest.stopAll
 * destroys the launchers built through LauncherTest.start. Queued and delayed main-thread work
 * runs only when a test idles the main looper itself.
 */
package com.obdeLor.phone8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.service.GuidingServiceTest;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.widget.GuidingWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * First run: the touch guide, the set-default-home dialog, the app's own HOME chooser with its
 * guide, and the location dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	@Before
	public void setUp() throws Exception {
		GuidingServiceTest.forgetEarlierGuide();
		installDefaultTheme();
	}

	@After
	public void hideGuide() throws InterruptedException {
		// The window is hidden through a static call; one left showing would end the next chooser
		// test's isShowing wait at once.
		GuidingWindow.hide();
		LauncherTest.stopAll();
	}

	/**
	 * Installs the bundled theme, as the first location result does, so that no theme switch
	 * builds the home screen again in the middle of a test.
	 */
	public static void installDefaultTheme() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// installTheme takes a file path, so the asset is first copied into the cache dir.
		// REPLACE_EXISTING lets each setUp overwrite the copy left by the previous test, and a
		// false result fails the setup.
		File zip = new File(context.getCacheDir(), ApiUrls.DEFAULT_THEME_FILE);
		InputStream in = context.getAssets().open(ApiUrls.DEFAULT_THEME_FILE);
		Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		assertTrue(ThemeManager.getInstance().installTheme(zip.getPath(), ApiUrls.DEFAULT_THEME_ID));
	}

	/**
	 * Registers pkg as launchable through LauncherTest.addApp. It then adds a MAIN filter with
	 * HOME and DEFAULT to the same component, so it can answer HOME; for "com.other.home" that
	 * component is com.other.home.Main.
	 */
	static void addHomeApp(String pkg, String label) {
		LauncherTest.addApp(pkg, label);
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	@Test
	public void guideShowsOnceAndTheSetHomeDialogOpensTheChooser() throws Exception {
		// This must run before the launcher is built, since the chooser check below relies on HOME
		// resolving to the system chooser.
		LauncherTest.homeAnsweredByChooser();
		// Set when the first boost popup closes.
		PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "SHOW_GUIDE_TOUCH", 1);
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = LauncherTest.start(controller);

		// The first activity started is the touch guide. After a pause and resume, idling starts
		// nothing more, so the guide shows once.
		assertEquals(GuideTouchActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(launcher).getNextStartedActivity());

		// Moving the looper clock 2.5 s forward runs the delayed messages due by then, and the
		// set-home dialog must be among them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(launcher.getString(R.string.default_desktop), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The started HOME intent names the system chooser's class registered above, not this
		// app's ResolverActivity.
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertEquals("com.android.internal.app.ResolverActivity", started.getComponent().getClassName());

		// The guide closes on a tap.
		GuideTouchActivity guide = Robolectric.buildActivity(GuideTouchActivity.class).setup().get();
		guide.findViewById(R.id.guide_touch_frame).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void chooserListsTheHomeAppsAndTheGuidePointsAtThisApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With this app and one other home app, the list holds exactly two rows. If no laid-out
		// row shows the app name, self stays -1 and the check below fails.
		addHomeApp("com.other.home", "Other home");
		ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class).setup().get();
		// This waits at most about a second, in 100 rounds of a 10 ms sleep and an idle, and stops
		// once the guide shows. The sleeps give work off the main thread time to post back.
		for (int i = 0; i < 100 && !GuidingWindow.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		ListView list = (ListView) resolver.findViewById(R.id.resolver_list);
		assertEquals(2, list.getAdapter().getCount());
		int self = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(android.R.id.text1);
			if (title.getText().toString().equals(context.getString(R.string.app_name)))
				self = i;
		}
		assertTrue(self >= 0);
		// The guide names this app's row and the confirm button.
		assertTrue(GuidingWindow.isShowing());
		// The guide text is gathered from every view added to the window manager, and the joined
		// text doubles as the failure message.
		ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		String guide = "";
		for (View window : windowManager.getViews())
			guide += collectText(window);
		assertTrue(guide, guide.contains("\"" + context.getString(R.string.app_name) + "\""));
		assertTrue(guide, guide.contains("\"" + context.getString(R.string.resolver_confirm) + "\""));

		View confirm = resolver.findViewById(R.id.button_always);
		// Confirm stays disabled until a row is picked. The click passes self as both position and
		// id, and confirming must start Launcher and finish the chooser.
		assertTrue(!confirm.isEnabled());
		list.performItemClick(list.getChildAt(self), self, self);
		assertTrue(confirm.isEnabled());
		confirm.performClick();
		assertEquals(Launcher.class.getName(), shadowOf(resolver).getNextStartedActivity().getComponent().getClassName());
		assertTrue(resolver.isFinishing());
	}

	/**
	 * Walks the tree depth first. A TextView yields its text plus a newline and is not descended
	 * into, a ViewGroup yields its children's text in order, and other views yield "". A group
	 * holding TextViews "A" and "B" gives "A\nB\n".
	 */
	static String collectText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		String text = "";
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				text += collectText(group.getChildAt(i));
		}
		return text;
	}

	@Test
	public void locatedCityDifferentFromTheCurrentOneAsksAndSwitches() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Current info and prefs both say Paris before the launcher is built. Changing the prefs
		// to Berlin afterwards makes them differ.
		LocationHelper.getInstance().setCurrentInfo(context, "Paris", "France");
		PrefsUtil.putString(context, "location_city", "Paris");
		PrefsUtil.putString(context, "location_country", "France");
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
		PrefsUtil.putString(context, "location_city", "Berlin");
		PrefsUtil.putString(context, "location_country", "Germany");
		// Once message 5 is handled, the dialog must name Berlin while the current city stays
		// Paris.
		launcher.handler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) launcher.locationDialog;
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Berlin"));
		assertEquals("Paris", LocationHelper.getInstance().getCurrentInfo(context).city);

		// Agreeing switches the current city to Berlin, records it as lastCity and clears the
		// launcher's dialog reference.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Berlin", LocationHelper.getInstance().getCurrentInfo(context).city);
		assertEquals("Berlin", launcher.lastCity);
		assertNull(launcher.locationDialog);
	}
}
