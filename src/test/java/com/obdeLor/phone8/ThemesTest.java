/*
 * Tests the theme screens against a shared stub server. Covered are the online list with its error
 * picture, pull-to-refresh recovery and paging, and the detail screen's download, apply and like.
 * Also covered are the installed-themes grid, installing a zip without folder entries, and
 * rebuilding the home screen after a bad wallpaper or an early bundled-theme install. Before every
 * test the server is restarted and ThemeManager reloads its installed themes. openOceanDetail and
 * serverLikes are shared helpers: one opens the first listed theme's detail screen, the other
 * reads a like count straight from the server.
 */
package com.obdeLor.phone8;

import static com.obdeLor.phone8.LauncherTest.resets;
import static com.obdeLor.phone8.StubServerRunner.bitmapWidth;
import static com.obdeLor.phone8.StubServerRunner.pull;
import static com.obdeLor.phone8.StubServerRunner.text;
import static com.obdeLor.phone8.StubServerRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.Theme;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private static StubServerRunner server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServerRunner.started();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void startServerAndForgetThemesOfEarlierTests() throws Exception {
        server.start();
        // Reloads the installed themes before each test, so the manager's state is rebuilt from
        // disk and not carried over in memory from an earlier test.
        ThemeManager.getInstance().loadInstalledThemes();
    }

    @After
    public void tearDown() throws InterruptedException {
        LauncherTest.stopAll();
    }

    @Test
    public void themeTileListsServerThemesPagesAndRecoversByPull() throws Exception {
        // The server is stopped before the screen is built, so the first load fails and the error
        // picture shows.
        server.stop();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class,
                LauncherTest.tileIntent(AppInfo.TYPE_THEME)).setup().get();
        waitFor("the error picture", () -> activity.errorImage.getVisibility() == View.VISIBLE);

        server.start();
        // Drags the list 300 px down and releases it, which makes the screen request the themes
        // again now that the server is back.
        pull(activity.refreshableView);
        waitFor("the themes", () -> activity.themeListView.getAdapter() != null && activity.adapter.getCount() == 3
                && activity.themeListView.getChildCount() > 0);
        assertEquals(View.INVISIBLE, activity.errorImage.getVisibility());
        // The row the list shows: the list binds it again on each layout that follows a change of
        // size (the header sliding away after the pull), and a banner goes to the row bound last.
        View row = activity.themeListView.getChildAt(0);
        assertEquals("Ocean", text(row, R.id.title));
        assertEquals("12", text(row, R.id.txt_theme_item_heart));
        assertEquals("40", text(row, R.id.txt_theme_item_download));
        // Waits for the banner to arrive at 720 px wide in whichever view is row 0 at that moment.
        waitFor("the banner", () -> bitmapWidth((ImageView) activity.themeListView.getChildAt(0)
                .findViewById(R.id.pic)) == 720);

        // Stopping at the last row asks for page 2.
        StubServerRunner.stopAt(activity.themeListView, 2);
        // The page counter reaching 3 shows that page 2 was requested. The theme count stays at 3,
        // so page 2 added no themes.
        waitFor("page 2", () -> activity.currentPage == 3);
        assertEquals(3, activity.themes.size());
    }

    @Test
    public void answerWithoutThemesShowsTheErrorPicture() throws Exception {
        // Every address under "gone/" is an unknown page: the server answers with an error payload.
        System.setProperty("server_url", server.url() + "gone/");
        // ApiUrls reads the property again on init, so the unknown prefix takes effect. The
        // finally block restores both the property and ApiUrls for later tests.
        ApiUrls.init(RuntimeEnvironment.getApplication());
        try {
            ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
            // Once the screen's ad request has ended, its message cannot hide the picture any more.
            waitFor("the ad request", () -> activity.adsLoaded);
            waitFor("the error picture", () -> activity.errorImage.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("server_url", server.url());
            ApiUrls.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void downloadAndUseInstallsAndAppliesTheTheme() throws Exception {
        ThemeDetailActivity detail = openOceanDetail();
        assertEquals("Ocean", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("Deep blue wallpaper with round sea-green icons.",
                text(detail.getWindow().getDecorView(), R.id.description));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.theme_size).endsWith("KB"));
        // The count shown must match the downloadCount of the Theme the screen holds.
        assertEquals("" + detail.theme.downloadCount, text(detail.getWindow().getDecorView(), R.id.theme_download_num));
        LinearLayout gallery = (LinearLayout) detail.findViewById(R.id.gallery);
        // Both screenshots must be decoded at 360 px wide before the download starts.
        waitFor("the screenshots", () -> gallery.getChildCount() == 2
                && bitmapWidth((ImageView) gallery.getChildAt(0)) == 360
                && bitmapWidth((ImageView) gallery.getChildAt(1)) == 360);

        TextView button = (TextView) detail.findViewById(R.id.download_btn);
        assertTrue(button.getText().toString().startsWith(detail.getString(R.string.theme_btn_download_and_use)));
        button.performClick();
        // The label changes at once, before the download has finished.
        assertEquals(detail.getString(R.string.theme_btn_downloading), button.getText().toString());
        waitFor("the theme in use", () -> button.getText().toString().equals(detail.getString(R.string.theme_btn_Using)));
        assertFalse(button.isEnabled());
        assertEquals("ocean", ThemeManager.getInstance().getCurrentThemeId());
        // Installing unpacks the theme under a folder named by its id inside the theme directory.
        assertTrue(new File(AppDirectories.getThemeDir(), "ocean/icons/app__browser.png").isFile());

        // The home screen is told to rebuild once the theme's wallpaper is set.
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the home screen reset", () -> resets(app) == 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void failedDownloadPutsTheButtonBack() throws Exception {
        ThemeDetailActivity detail = openOceanDetail();
        TextView button = (TextView) detail.findViewById(R.id.download_btn);
        String offer = button.getText().toString();
        // The server is stopped only after the detail screen has loaded, so just the download
        // fails.
        server.stop();
        button.performClick();
        waitFor("the button back", () -> button.getText().toString().equals(offer));
        assertTrue(button.isEnabled());
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ThemeManager.getInstance().getInstalledTheme("ocean"));
    }

    @Test
    public void likeIsCountedOnce() throws Exception {
        ThemeDetailActivity detail = openOceanDetail();
        // The count is read before the tap, so the checks below are relative to whatever earlier
        // tests left on the server.
        int likes = serverLikes("ocean");
        ImageView heart = (ImageView) detail.findViewById(R.id.btn_theme_like);
        assertEquals(R.drawable.heart_blue, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        waitFor("the like", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.heart_blue_2);
        assertEquals(detail.getString(R.string.like_success), ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, serverLikes("ocean"));

        heart.performClick();
        // The pause gives any request sent by the second tap time to reach the server before the
        // count is read again.
        Thread.sleep(300);
        assertEquals(detail.getString(R.string.like_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, serverLikes("ocean"));
    }

    @Test
    public void installedThemesShowTheCurrentOneAndUseAnother() throws Exception {
        // The first run installs the bundled theme and applies it.
        ThemeManager manager = ThemeManager.getInstance();
        manager.copyDefaultTheme();
        assertEquals(ApiUrls.DEFAULT_THEME_ID, manager.getCurrentThemeId());
        String zip = AppDirectories.getThemeDir() + File.separator + "ember.theme";
        // downloadFile returns 1 on success, as asserted.
        assertEquals(1, HttpHelper.downloadFile(server.url() + "theme/ember.zip", zip));
        assertTrue(manager.installTheme(zip, "ember"));

        ThemeActivity list = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        list.findViewById(R.id.selector_downloaded).performClick();
        ThemeLocalDownloadActivity local = Robolectric.buildActivity(ThemeLocalDownloadActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) local.findViewById(R.id.grid_theme_local_item);
        // Two cells: the bundled theme applied above and ember.
        assertEquals(2, grid.getAdapter().getCount());
        View use = null;
        for (int i = 0; i < 2; i++) {
            // A null convert view makes a fresh cell each time, and its ThemeLocalViewHolder is
            // kept in the view's tag.
            ThemeLocalViewHolder cell = (ThemeLocalViewHolder) grid.getAdapter().getView(i, null, grid).getTag();
            boolean current = cell.item.themeId.equals(ApiUrls.DEFAULT_THEME_ID);
            assertEquals(current ? View.VISIBLE : View.INVISIBLE, cell.usingThemeButton.getVisibility());
            assertEquals(current ? View.INVISIBLE : View.VISIBLE, cell.useThemeButton.getVisibility());
            if (!current) {
                use = cell.useThemeButton;
            }
        }

        use.performClick();
        assertEquals("ember", manager.getCurrentThemeId());
        assertEquals(local.getString(R.string.set_theme_success), ShadowToast.getTextOfLatestToast());
        // Two resets are expected, one from applying the bundled theme and one from applying
        // ember.
        waitFor("both themes applied", () -> resets(RuntimeEnvironment.getApplication()) == 2);
        assertTrue(local.isFinishing());
    }

    @Test
    public void theFillerCellOfAnOddCountGivesItsViewBackWithAPicture() throws Exception {
        ThemeManager.getInstance().copyDefaultTheme();
        ThemeLocalDownloadActivity local = Robolectric.buildActivity(ThemeLocalDownloadActivity.class)
                .setup().get();
        GridView grid = (GridView) local.findViewById(R.id.grid_theme_local_item);
        // One theme and the hidden filler beside it; scrolling hands the filler's view to the theme.
        View filler = grid.getAdapter().getView(1, null, grid);
        // The filler's view is passed as the convert view for position 0, as a scrolling grid
        // recycles it. The reused cell must show its picture again.
        ThemeLocalViewHolder cell = (ThemeLocalViewHolder) grid.getAdapter().getView(0, filler, grid).getTag();
        assertEquals(View.VISIBLE, cell.picture.getVisibility());
    }

    @Test
    public void themePackedWithoutFolderEntriesInstalls() throws Exception {
        File served = new File(AppDirectories.getTempDir(), "ember.zip");
        assertEquals(1, HttpHelper.downloadFile(server.url() + "theme/ember.zip", served.getPath()));
        File zip = new File(AppDirectories.getThemeDir(), "ember.theme");
        // The same package as many zip tools write it: its files only, no entries for their folders.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(served));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each copied entry is a new ZipEntry holding only the name, so no folder entries are
            // written. transferTo copies the rest of the current entry.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    in.transferTo(out);
                }
            }
        }
        assertTrue(ThemeManager.getInstance().installTheme(zip.getPath(), "ember"));
        assertTrue(new File(AppDirectories.getThemeDir(), "ember/icons/app__browser.png").isFile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeWithAnUnreadableWallpaperStillRebuildsTheHomeScreen() throws Exception {
        ThemeManager manager = ThemeManager.getInstance();
        String zip = AppDirectories.getThemeDir() + File.separator + "ember.theme";
        assertEquals(1, HttpHelper.downloadFile(server.url() + "theme/ember.zip", zip));
        assertTrue(manager.installTheme(zip, "ember"));
        Theme ember = manager.getInstalledTheme("ember");
        for (String path : new String[] {ember.smallWallpaperPath, ember.mediumWallpaperPath, ember.largeWallpaperPath}) {
            // All three wallpaper sizes are overwritten, so none of them can be decoded.
            Files.write(new File(path).toPath(), "not a picture".getBytes("UTF-8"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // Applying still reports success, and the home screen is still reset once.
        assertTrue(manager.applyTheme(app, "ember"));
        waitFor("the home screen reset", () -> resets(app) == 1);
    }

    @Test
    public void bundledThemeAppliedBeforeTheAppsAreBoundRebuildsTheHomeScreen() throws Exception {
        LauncherTest.addApp("com.example.notes", "Notes");
        // Built without setup, so the first instance can be kept and compared with the one the
        // controller holds later.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class);
        Launcher first = controller.get();
        // The apps are slow to load: the first location result, which installs the bundled theme,
        // comes before they are bound.
        synchronized (first.appListLock) {
            controller.setup();
            first.handler.sendEmptyMessage(5);
            // The controller holding a different Launcher shows that the activity was recreated.
            waitFor("the home screen rebuilt", () -> controller.get() != first);
        }
        Launcher home = LauncherTest.start(controller);
        Bitmap icon = LauncherTest.find(home, "com.example.notes").getAppInfo().icon;
        Bitmap frame = ThemeManager.getInstance().getIcon(R.drawable.app_common_bg);
        // The pixel one-sixteenth across and halfway down must match between the app's icon and
        // the theme's icon frame, so the icon was drawn with the bundled theme's frame.
        assertEquals(frame.getPixel(frame.getWidth() / 16, frame.getHeight() / 2),
                icon.getPixel(icon.getWidth() / 16, icon.getHeight() / 2));
    }

    /** Opens the theme list and taps its first theme, Ocean. */
    private static ThemeDetailActivity openOceanDetail() throws Exception {
        // Waits until the adapter holds all three themes. Row 0, which is Ocean, is then made with
        // a null convert view and clicked, and the intent it starts opens the detail screen.
        ThemeActivity list = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        waitFor("the themes", () -> list.themeListView.getAdapter() != null && list.adapter.getCount() == 3);
        list.adapter.getView(0, null, list.themeListView).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    private static int serverLikes(String themeId) throws Exception {
        // Reads the list straight from the server, bypassing the screens. The themes are in the
        // "data" array nested in the top-level "data" object.
        JSONArray themes = new JSONObject(HttpHelper.httpGet(ApiUrls.getThemeListUrl()))
                .getJSONObject("data").getJSONArray("data");
        for (int i = 0; i < themes.length(); i++) {
            if (themes.getJSONObject(i).getString("theme_id").equals(themeId)) {
                return themes.getJSONObject(i).getInt("like");
            }
        }
        // An unknown theme id fails the test instead of returning a count.
        throw new AssertionError("no theme " + themeId);
    }
}
