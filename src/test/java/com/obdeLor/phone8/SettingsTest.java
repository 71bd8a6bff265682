/*
 * Exercises the launcher's settings screens under Robolectric: the hub's rows and links, the
 * display choices, hiding and unhiding apps, feedback and the update check. One StubServerRunner
 * is shared by the whole class. It is restarted before every test, because a test may stop it to
 * force a failure. Most tests click a view and take the intent the activity's shadow recorded.
 * They build the target activity from that intent, then use waitFor to let background requests
 * post back to the main looper before asserting.
 */
package com.obdeLor.phone8;

import static com.obdeLor.phone8.LauncherTest.find;
import static com.obdeLor.phone8.LauncherTest.resets;
import static com.obdeLor.phone8.StubServerRunner.layout;
import static com.obdeLor.phone8.StubServerRunner.text;
import static com.obdeLor.phone8.StubServerRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.EffectSettings;
import com.obdeLor.phone8.data.HiddenAppManager;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The settings area's jobs: the settings screen, display settings, hiding apps, feedback and the
 * update check, the last two against stubs/server.py.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by every test in the class. It is created once by started(), which also sets the
     * "server_url" property that ApiUrls reads.
     */
    private static StubServerRunner server;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        // started() takes a free port, publishes its address through the system property and
        // launches the process before any activity is built.
        server = StubServerRunner.started();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // close() stops the process and clears the "server_url" property.
        server.close();
    }

    @Before
    public void startServer() throws Exception {
        // start() returns at once while the process is alive. It relaunches only after a test such
        // as feedbackSendFailureShowsItsToast has stopped it.
        server.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        LauncherTest.stopAll();
    }

    /**
     * Each call consumes one entry from the shadow's queue of started intents. Consecutive calls
     * therefore pair each click with its own intent, and a click that starts nothing yields null.
     */
    private static Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsTileOpensSettingsAndEachRowItsScreenOrLink() throws Exception {
        Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
        // Empties the queue of intents the launcher started during setup, so the next read returns
        // the one caused by the tile tap.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drops what the launcher started on its own
        }
        LauncherTest.tap(launcher, LauncherTest.find(launcher, AppInfo.SETTINGS_KEY));
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // With the system chooser present and another home app answering HOME, the set-home row
        // shows and opens the chooser.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ResolverActivity");
        // Robolectric's package manager resolves only activities registered with it, so the
        // chooser component is added before any filter is attached.
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(chooser);
        // A MAIN filter with the HOME and DEFAULT categories lets the registered chooser resolve
        // home intents.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1000);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(chooser, home);
        // The screen is built only after the package manager is primed, so whatever its setup
        // reads already includes the chooser.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_home_frame).getVisibility());
        assertEquals(chooser, click(settings, R.id.set_home_checkbox).getComponent());

        assertEquals(HideAppActivity.class.getName(), click(settings, R.id.hide_app).getComponent().getClassName());
        assertEquals(DisplaySettingsActivity.class.getName(),
                click(settings, R.id.display_settings).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), click(settings, R.id.feedback_us).getComponent().getClassName());
        assertEquals(SettingWeatherActivity.class.getName(),
                click(settings, R.id.weather_loaction).getComponent().getClassName());
        // Link rows start views of web addresses, so they are checked by the intent's data string
        // against ApiUrls instead of by component.
        assertEquals(ApiUrls.getForumUrl(), click(settings, R.id.goto_forum).getDataString());
        assertEquals(ApiUrls.getFirstLinkUrl(), click(settings, R.id.facebook_icon).getDataString());
        assertEquals(ApiUrls.getSecondLinkUrl(), click(settings, R.id.twitter_icon).getDataString());
        assertEquals(ApiUrls.getThirdLinkUrl(), click(settings, R.id.google_plus_icon).getDataString());

        // Notification access: the system page opens, then a prompt naming the app.
        CheckBox access = (CheckBox) settings.findViewById(R.id.set_notification_checkbox);
        assertFalse(access.isChecked());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                click(settings, R.id.set_notification_checkbox).getAction());
        // Advances the main looper's clock by 2 s, running everything posted with a delay up to
        // then, so the prompt's toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(settings.getString(R.string.app_name)));
    }

    @Test
    public void displayChoiceShowsIsSavedResetsTheLauncherAndClearsItsBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DisplaySettingsActivity> controller =
                Robolectric.buildActivity(DisplaySettingsActivity.class).setup();
        DisplaySettingsActivity display = controller.get();
        // Fresh preferences give the default of 5 apps per row.
        assertEquals("5", text(display.getWindow().getDecorView(), R.id.page_app_row_value));

        SingleSelectActivity rows = Robolectric.buildActivity(SingleSelectActivity.class,
                click(display, R.id.page_app_row)).setup().get();
        // Without a measured and laid-out window the ListView creates no child rows, and
        // getChildCount would be 0.
        layout(rows.getWindow().getDecorView());
        ListView list = (ListView) rows.findViewById(R.id.list);
        assertEquals(3, list.getChildCount());
        // Row 1 is marked because it holds the current value 5. Clicking row 2 stores the next
        // option, 6, as the assertion below checks.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.selected_icon).getVisibility());
        list.getChildAt(2).performClick();
        assertTrue(rows.isFinishing());
        assertEquals(6, PrefsUtil.getInt(app, DisplaySettingsActivity.PREF_PAGE_APP_ROW, 0));
        // The single saved change is expected to reset the launcher exactly once.
        assertEquals(1, resets(app));
        // Pausing and resuming makes the screen read its preferences again, so the label moves
        // from "5" to "6".
        controller.pause().resume();
        assertEquals("6", text(display.getWindow().getDecorView(), R.id.page_app_row_value));

        // The effect picker shows pictures; opening it clears its badge, the text colour's stays.
        View effectBadge = display.findViewById(R.id.effct_new_feature);
        assertEquals(View.VISIBLE, effectBadge.getVisibility());
        SingleSelectActivity effects = Robolectric.buildActivity(SingleSelectActivity.class,
                click(display, R.id.effect_type)).setup().get();
        layout(effects.getWindow().getDecorView());
        ListView effectList = (ListView) effects.findViewById(R.id.list);
        // Row 6, the seventh option, is the cube effect.
        effectList.getChildAt(6).performClick();
        assertEquals(DisplaySettingsActivity.EFFECT_CUBE, EffectSettings.getEffectType());
        controller.pause().resume();
        assertEquals(display.getString(R.string.effect_cube), text(display.getWindow().getDecorView(), R.id.effect_type_value));
        assertEquals(View.GONE, effectBadge.getVisibility());
        assertEquals(View.VISIBLE, display.findViewById(R.id.text_color_new_feature).getVisibility());
    }

    @Test
    public void hiddenAppLeavesTheHomeScreenUntilUnticked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Iterates over the array that toArray returns, so removing entries does not change the
        // collection being walked and the test starts with no hidden apps.
        for (Object hidden : HiddenAppManager.getInstance().getHiddenAppList().toArray()) {
            HiddenAppManager.getInstance().removeHiddenApp((AppInfo) hidden);
        }
        LauncherTest.addApp("com.example.Diary", "Diary");
        // Loads the installed apps so the hide screen has Diary to list.
        AppDataManager.getInstance().loadApps(app);
        ActivityController<HideAppActivity> controller = Robolectric.buildActivity(HideAppActivity.class).setup();
        HideAppActivity hide = controller.get();
        // Runs work posted while the screen was created, so the list has its data before layout.
        shadowOf(Looper.getMainLooper()).idle();
        layout(hide.getWindow().getDecorView());
        ListView list = (ListView) hide.findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        assertEquals("Diary", text(list.getChildAt(0), R.id.app_title));

        list.getChildAt(0).findViewById(R.id.hidden_checkbox).performClick();
        // The hidden list is keyed by "com.example.Diary.Main", while find below looks the app up
        // by its package name.
        assertTrue(HiddenAppManager.getInstance().isHidden("com.example.Diary.Main"));
        // The reset and the removal from the home screen are checked only after the screen is
        // paused.
        controller.pause();
        assertEquals(1, resets(app));
        assertNull(find(AppDataManager.getInstance().loadApps(app), "com.example.Diary"));

        controller.resume();
        // Switches the screen to the hidden apps. There Diary is listed, and unticking it empties
        // the list and shows the empty text.
        hide.findViewById(R.id.selector_hidden).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(hide.getWindow().getDecorView());
        assertTrue(hide.findViewById(R.id.selector_hidden).isSelected());
        assertEquals(View.GONE, hide.emptyText.getVisibility());
        assertEquals("Diary", text(list.getChildAt(0), R.id.app_title));
        list.getChildAt(0).findViewById(R.id.hidden_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hide.emptyText.getVisibility());
        assertFalse(HiddenAppManager.getInstance().isHidden("com.example.Diary.Main"));
        assertNotNull(find(AppDataManager.getInstance().loadApps(app), "com.example.Diary"));
    }

    /** Feedback rows that note a change made off the main thread, where the list reads them. */
    static final class MainThreadList extends ArrayList<Object> {
        /**
         * Written by whichever thread changes the list and read by the test thread, hence
         * volatile.
         */
        volatile boolean changedElsewhere;

        private void note() {
            // The or-assignment keeps the flag set once any change came from a thread other than
            // the main one. A thread with no looper gets null from myLooper, which also differs
            // from the main looper and counts.
            changedElsewhere |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public boolean add(Object row) {
            note();
            return super.add(row);
        }

        @Override
        public boolean addAll(Collection<?> rows) {
            note();
            return super.addAll(rows);
        }

        @Override
        public void clear() {
            note();
            super.clear();
        }
    }

    @Test
    public void feedbackIsListedAndTheServerReplyShowsAfterTheNextFetch() throws Exception {
        // buildActivity constructs the activity without running onCreate. The replies field can
        // therefore be swapped for the tracking list before setup uses it.
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class);
        MainThreadList sentRows = new MainThreadList();
        controller.get().replies = sentRows;
        FeedBackActivity feedback = controller.setup().get();
        String send = feedback.getString(R.string.send);

        // With the edit box empty nothing is sent: the button keeps its send label.
        feedback.sendButton.performClick();
        assertEquals(send, feedback.sendButton.getText().toString());
        for (int i = 1; i <= 6; i++) {
            final int sent = i;
            // Words that hold the letters "null" come back from the server as they were sent.
            feedback.contentEdit.setText("Message " + i + ": my order was annulled");
            feedback.sendButton.performClick();
            assertEquals(feedback.getString(R.string.sending), feedback.sendButton.getText().toString());
            // The loop variable is copied into the final local sent so the lambda can read it.
            // Each round waits until the adapter holds exactly i rows and the button is back to
            // its send label.
            waitFor("message " + i, () -> feedback.adapter.getCount() == sent
                    && feedback.sendButton.getText().toString().equals(send));
        }
        assertEquals("", feedback.contentEdit.getText().toString());
        assertFalse(sentRows.changedElsewhere);
        // The list follows the conversation down to the last message.
        layout(feedback.getWindow().getDecorView());
        // Six rows occupy positions 0 to 5, so a last visible position of 5 means the list is
        // scrolled to the bottom.
        assertEquals(5, feedback.replyList.getLastVisiblePosition());

        // Leaving the screen fetches the conversation; the next visit shows each reply below its
        // message.
        controller.pause();
        // Completion of the fetch is detected through the "feedback_content" preference containing
        // the last message.
        waitFor("the fetched replies", () -> PrefsUtil.getString(feedback, "feedback_content", "").contains("Message 6"));
        ActivityController<FeedBackActivity> next = Robolectric.buildActivity(FeedBackActivity.class);
        MainThreadList loadedRows = new MainThreadList();
        next.get().replies = loadedRows;
        FeedBackActivity again = next.setup().get();
        // 12 rows are the six messages, each followed by the server's reply.
        waitFor("the conversation", () -> again.adapter.getCount() == 12);
        assertFalse(loadedRows.changedElsewhere);
        // Position 11 is the reply to message 6, of view type 1, and its text quotes the message.
        // Position 10 is message 6 itself.
        View reply = again.adapter.getView(11, null, again.replyList);
        assertTrue(text(reply, R.id.fb_reply_content).contains("\"Message 6: my order was annulled\""));
        assertEquals(1, again.adapter.getItemViewType(11));
        assertEquals("Message 6: my order was annulled",
                text(again.adapter.getView(10, null, again.replyList), R.id.fb_reply_content));
    }

    @Test
    public void feedbackSendFailureShowsItsToast() throws Exception {
        // With the server stopped the send must fail. The @Before method restarts the server for
        // the next test.
        server.stop();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.contentEdit.setText("Anyone there?");
        feedback.sendButton.performClick();
        waitFor("the failure", () -> feedback.getString(R.string.send_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed send adds no row.
        assertEquals(0, feedback.adapter.getCount());
        assertEquals(feedback.getString(R.string.send), feedback.sendButton.getText().toString());
    }

    @Test
    public void checkUpdateOffersTheNewerVersionElseSaysLatest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.check_update).performClick();
        waitFor("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New themes and wallpapers, and faster theme downloads.",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a view of the server's download address. The start is
        // recorded on the application's shadow, not the activity's.
        assertEquals(server.url() + "download/1.7", shadowOf(app).getNextStartedActivity().getDataString());

        // Raising the installed versionCode to 17 makes the same server answer no longer count as
        // newer, so the second check ends in the latest-version toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 17;
        settings.findViewById(R.id.check_update).performClick();
        waitFor("the latest-version toast",
                () -> settings.getString(R.string.setting_latest_version).equals(ShadowToast.getTextOfLatestToast()));
    }
}
