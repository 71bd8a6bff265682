/*
 * Drives the online wallpaper screens under Robolectric against one local server, which
 * StubServerRunner starts once before the class and closes after it. Each test builds an activity
 * and then uses waitFor to poll until the loads it started have landed. The tests cover the
 * category list with its paging and pull-to-reload, a category's wallpapers packed into rows of
 * two and three, the preview that sets the system wallpaper, and the set-wallpaper intent.
 * Activities started by a click are caught with shadowOf(...).getNextStartedActivity() and then
 * built from that intent, so each screen is reached through the same intent a user's click would
 * send.
 */
package com.obdeLor.phone8;

import static com.obdeLor.phone8.StubServerRunner.bitmapWidth;
import static com.obdeLor.phone8.StubServerRunner.pull;
import static com.obdeLor.phone8.StubServerRunner.text;
import static com.obdeLor.phone8.StubServerRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.WallpaperLink;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    /**
     * One server serves the whole class, and the tests below wait on categories, thumbnails and
     * pictures that come from it, so it must be running before any test builds an activity.
     */
    private static StubServerRunner server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServerRunner.started();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void wallpaperTileListsCategoriesPagesAndReloadsByPull() throws Exception {
        // openOnline returns only after the five categories of page 1 are in the adapter.
        WallpaperActivityOnline activity = openOnline();
        View row = activity.adapter.getView(0, null, activity.listView);
        assertEquals("Sea", text(row, R.id.txt_cat_name));
        assertEquals("8", text(row, R.id.txt_cat_amount));
        ImageView cover = (ImageView) row.findViewById(R.id.img_main);
        // The cover image arrives after the row's text, so the test polls until a 360-pixel-wide
        // bitmap is in place.
        waitFor("the cover", () -> bitmapWidth(cover) == 360);

        // Stopping at the last row asks for page 2.
        StubServerRunner.stopAt(activity.listView, 4);
        // page holds the number of the next page to ask for: 2 after the first load, 3 once page 2
        // has arrived.
        waitFor("page 2", () -> activity.page == 3);

        // Back to the first row and a fresh layout, so the pull gesture below starts with the list
        // at its top.
        activity.listView.setSelection(0);
        StubServerRunner.layout(activity.getWindow().getDecorView());
        pull(activity.refreshableView);
        waitFor("page 1 again", () -> activity.page == 2);
        // The reload replaces the rows rather than appending to them: the count is back to the
        // five categories of page 1.
        assertEquals(5, activity.adapter.getCount());
    }

    @Test
    public void categoryShowsItsWallpapersInRowsOfTwoAndThree() throws Exception {
        WallpaperActivityOnline online = openOnline();
        // Clicking a category row starts the category screen; its intent is read back from the
        // shadow and built into a real activity.
        online.adapter.getView(0, null, online.listView).performClick();
        WallpaperFallActivity sea = openFall(shadowOf(online).getNextStartedActivity(), 8);
        assertEquals("Sea", text(sea.getWindow().getDecorView(), R.id.wallpaper_cat_title));
        // 8 wallpapers: rows of 2, 3, 2 and 1.
        assertEquals(4, sea.adapter.getCount());
        View two = sea.adapter.getView(0, null, null);
        View three = sea.adapter.getView(1, null, null);
        // Row 0 uses the two-picture layout and row 1 the three-picture one, as the missing and
        // present third image view show.
        assertNull(two.findViewById(R.id.img_main_3));
        assertNotNull(three.findViewById(R.id.img_main_3));
        ImageView thumb = (ImageView) three.findViewById(R.id.img_main_3);
        // Thumbnails come in 240 pixels wide, smaller than the 360-pixel category cover.
        waitFor("a thumbnail", () -> bitmapWidth(thumb) == 240);
        // Scrolling hands the row of wallpapers 3 to 5 to the last row, which holds wallpaper 8 alone.
        sea.adapter.getView(3, three, null);
        // Each slot's tag is the WallpaperLink it shows, so the reused row's first slot now names
        // the eighth wallpaper.
        assertEquals("1-8", ((WallpaperLink) three.findViewById(R.id.img_main_1).getTag()).picId);
        // The two slots the last row doesn't need are hidden with INVISIBLE, which keeps their
        // space in the row; the thumbnail reference taken earlier is the third of them.
        assertEquals(View.INVISIBLE, three.findViewById(R.id.img_main_2).getVisibility());
        assertEquals(View.INVISIBLE, thumb.getVisibility());

        // 7 wallpapers fill 2 + 3 + 2 with no empty fourth row.
        assertEquals(3, openFall(category("3", "Sunset"), 7).adapter.getCount());

        // Category 99 has no wallpapers, so there is no count for openFall to wait on; the test
        // waits for the error view instead and checks it was built from the empty-list drawable.
        WallpaperFallActivity none = Robolectric.buildActivity(WallpaperFallActivity.class,
                category("99", "None")).setup().get();
        waitFor("the empty picture", () -> none.errorImage.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.img_error_empty, shadowOf(none.errorImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullReloadsTheFirstPageAndTheListHearsOfIt() throws Exception {
        // 13 wallpapers: page 1 holds 10 in 4 rows, page 2 the other 3.
        WallpaperFallActivity pastel = openFall(category("5", "Pastel"), 10);
        // Page 1's 10 wallpapers fill rows of 2, 3, 2 and 3.
        ListView list = (ListView) pastel.findViewById(R.id.wallpaper_fall_listview);
        StubServerRunner.stopAt(list, 3);
        // Page 2 adds 3 wallpapers as rows of 2 and 1, so 4 rows become 6 and 10 items become 13.
        waitFor("page 2", () -> pastel.items.size() == 13 && list.getCount() == 6);

        list.setSelection(0);
        StubServerRunner.layout(pastel.getWindow().getDecorView());
        pull(pastel.refreshableView);
        // Page 1 loads on its own thread while the main thread goes on showing 6 rows.
        long end = System.currentTimeMillis() + 20000;
        // Polls with plain sleeps under the activity's monitor instead of using waitFor, so the
        // test leaves the main thread alone until page is back to 2, meaning the new first page
        // has loaded.
        while (true) {
            synchronized (pastel) {
                if (pastel.page == 2) {
                    break;
                }
            }
            assertTrue("timed out waiting for page 1", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // At that moment the adapter must still report the 6 rows the list shows; its count may
        // change only with the list's own update on the main thread.
        assertEquals(list.getCount(), pastel.adapter.getCount());
        waitFor("page 1 again", () -> list.getCount() == 4);
        // Only the 10 wallpapers of page 1 remain after the reload.
        assertEquals(10, pastel.items.size());
    }

    @Test
    public void previewSetsTheWallpaperAndCancelCloses() throws Exception {
        WallpaperFallActivity fall = openFall(category("2", "Forest"), 6);
        // Clicking the first slot of the first row starts the preview, and the picture id travels
        // in EXTRA_PIC_ID.
        fall.adapter.getView(0, null, null).findViewById(R.id.img_main_1).performClick();
        Intent intent = shadowOf(fall).getNextStartedActivity();
        assertEquals("2-1", intent.getStringExtra(WallpaperPreviewActivity.EXTRA_PIC_ID));

        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent)
                .setup().get();
        // ready turns true once the full-size picture has loaded, and only then is the button's
        // text checked.
        waitFor("the full picture", () -> preview.ready);
        assertEquals(preview.getString(R.string.use), preview.setButton.getText().toString());
        // Larger than the 240 x 427 thumbnail shown first.
        assertTrue(preview.bitmap.getHeight() > 427);
        preview.setButton.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's wallpaper shadow keeps the bitmap set for FLAG_SYSTEM, so its height shows
        // that the full picture was applied rather than the thumbnail.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(preview.bitmap.getHeight(), wallpaper.getHeight());
        // Success is reported by a toast, and the preview closes itself.
        assertEquals(preview.getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());

        // A second preview of the same picture checks that cancel alone closes the screen.
        WallpaperPreviewActivity other = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent)
                .setup().get();
        other.findViewById(R.id.btn_cancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void setWallpaperIntentOpensTheGridAndOtherWallpaperOpensTheSystemChooser() {
        // As the system's wallpaper chooser resolves it.
        Intent set = new Intent(Intent.ACTION_SET_WALLPAPER);
        // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, as the
        // system chooser requires.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(set,
                PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(WallpaperActivity.class.getName(), found.activityInfo.name);
        // buildActivity needs an explicit component, so the resolved one is set on the same
        // intent.
        set.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, set).setup().get();
        activity.findViewById(R.id.other_wallpaper).performClick();
        // The other-wallpaper button wraps ACTION_SET_WALLPAPER in a chooser titled with
        // choose_wallpaper.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(activity.getString(R.string.choose_wallpaper),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    }

    /** Opens the wallpaper screen as AppInfo.launch does for the search page's "Wallpapers" result. */
    private static WallpaperActivityOnline openOnline() throws Exception {
        // The intent comes from the launcher tests' tile helper for the wallpaper type.
        WallpaperActivityOnline activity = Robolectric.buildActivity(WallpaperActivityOnline.class,
                LauncherTest.tileIntent(AppInfo.TYPE_WALLPAPER)).setup().get();
        // The list's adapter is checked first, so the count is read only once an adapter is
        // attached; the wait ends at five first-page categories.
        waitFor("the categories", () -> activity.listView.getAdapter() != null && activity.adapter.getCount() == 5);
        return activity;
    }

    /**
     * Builds the intent a category click sends: the id selects the category's wallpapers and the
     * name is the title the screen shows.
     */
    private static Intent category(String id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), WallpaperFallActivity.class)
                .putExtra(WallpaperFallActivity.EXTRA_CAT_ID, id)
                .putExtra(WallpaperFallActivity.EXTRA_CAT_NAME, name);
    }

    /**
     * Returns only once exactly the expected number of wallpapers is in items; the count also
     * names the wait in its timeout message.
     */
    private static WallpaperFallActivity openFall(Intent intent, int wallpapers) throws Exception {
        WallpaperFallActivity activity = Robolectric.buildActivity(WallpaperFallActivity.class, intent).setup().get();
        waitFor(wallpapers + " wallpapers", () -> activity.items.size() == wallpapers);
        return activity;
    }
}
