/*
 * Tests of the search page, slid in by a rightward swipe, and of the pull-down search overlay,
 * both run on a real Launcher. setUp installs two apps and builds an in-memory SQLite database
 * with phones, images and audio tables. It then registers RowsProvider under the contacts and
 * media authorities, so the search's real provider queries return those rows. The helpers drag a
 * finger, run frames, poll until result lists fill, and click a row to get the intent it started.
 * The tests cover listing and opening each kind of result, opening and closing the overlay, a
 * short pull, a result whose app was removed, and an empty query.
 */
package com.obdeLor.phone8.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.Launcher;
import com.obdeLor.phone8.LauncherTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The search page and the pull-down search, driven through the Launcher's workspace.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Contacts and MediaStore rows from an in-memory table per path, so the real queries run.
     */
    public static class RowsProvider extends LauncherTest.ReadOnlyProvider {
        /**
         * One static database serves both authorities. setUp sets it and tearDown closes it.
         */
        static SQLiteDatabase db;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            String path = uri.getPath();
            // The table is chosen by path substring: images, then audio, and anything else,
            // contacts included, goes to phones. Columns, selection, arguments and order are
            // passed through unchanged, so the search may only ask for columns these tables
            // define.
            String table = path.contains("images") ? "images" : path.contains("audio") ? "audio" : "phones";
            return db.query(table, columns, selection, args, null, null, order);
        }
    }

    Launcher launcher;
    WorkSpace workspace;

    @Before
    public void setUp() throws Exception {
        LauncherTest.addApp("com.example.catalog", "Catalog");
        LauncherTest.addApp("com.example.mail", "Mail");
        launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
        workspace = (WorkSpace) launcher.findViewById(R.id.workspace);

        // The files are created so the cat.jpg and cats.mp3 rows point at real paths in the cache
        // directory.
        File photo = new File(launcher.getCacheDir(), "cat.jpg");
        File song = new File(launcher.getCacheDir(), "cats.mp3");
        photo.createNewFile();
        song.createNewFile();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table phones (display_name text, data1 text)");
        // A search for "cat" matches only Catherine here, so one contact row is expected, whose
        // number 5551234 the call intent must carry.
        db.execSQL("insert into phones values ('Catherine', '5551234'), ('Bob', '5559999')");
        db.execSQL("create table images (_display_name text, _data text, mime_type text, date_modified int)");
        // The photo's path is bound as an argument instead of being spliced into the SQL.
        db.execSQL("insert into images values ('cat.jpg', ?, 'image/jpeg', 1), ('dog.jpg', '/x/dog.jpg', 'image/jpeg', 2)",
                new Object[]{photo.getPath()});
        db.execSQL("create table audio (_display_name text, _data text, mime_type text, date_modified int)");
        db.execSQL("insert into audio values ('cats.mp3', ?, 'audio/mpeg', 1)", new Object[]{song.getPath()});
        RowsProvider.db = db;
        Robolectric.setupContentProvider(RowsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(RowsProvider.class, "media");
    }

    @After
    public void tearDown() throws InterruptedException {
        LauncherTest.stopAll();
        RowsProvider.db.close();
    }

    /**
     * A finger moved from (x, y) by (dx, dy) in ten steps on the workspace, then lifted.
     */
    void drag(float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Each MOVE advances a tenth of the distance, 16 ms apart, and the UP comes at 200 ms.
        // With dx = 600 the finger moves in steps of 60 px.
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Runs two seconds of frames: the looper, and the drawing that moves the workspace's scroller.
     */
    void settle() {
        View root = launcher.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty steps of 50 ms make the two seconds, with a draw after each so the scroller
        // advances.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    static void waitFor(LinearLayout... lists) throws InterruptedException {
        // The loop polls up to 500 times, idling the looper and then sleeping 10 ms so searches
        // off the main thread can post their results. It returns as soon as every list has a
        // child, and fails with "no results" if any list stays empty.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean filled = true;
            for (LinearLayout list : lists) {
                filled &= list.getChildCount() > 0;
            }
            if (filled) {
                return;
            }
            Thread.sleep(10);
        }
        fail("no results");
    }

    Intent clickRow(LinearLayout list, int index) {
        list.getChildAt(index).performClick();
        // This returns null when the click started no activity, which the removed-app test relies
        // on.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void searchPageListsAndOpensAppsContactsAndMedia() throws Exception {
        View slidable = launcher.findViewById(R.id.slidable_layer);
        int width = workspace.getWidth();
        // At rest the slidable layer is scrolled by a full workspace width. A drag of 60% of the
        // width to the right brings it to 0, showing the search page.
        assertEquals(width, slidable.getScrollX());
        drag(50, 400, width * 0.6f, 0);
        settle();
        assertEquals(0, slidable.getScrollX());

        SearchPage page = (SearchPage) launcher.findViewById(R.id.search_page);
        page.searchInput.setText("cat");
        waitFor(page.appResults, page.contactResults, page.mediaResults);
        // "cat" gives one app (Catalog), one contact (Catherine) and two media rows (cat.jpg and
        // cats.mp3).
        assertEquals(1, page.appResults.getChildCount());
        assertEquals(1, page.contactResults.getChildCount());
        assertEquals(2, page.mediaResults.getChildCount());

        assertEquals("com.example.catalog", clickRow(page.appResults, 0).getComponent().getPackageName());
        Intent call = clickRow(page.contactResults, 0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
        // the image (kind 1) is shared, the audio file opened
        Intent share = clickRow(page.mediaResults, 0);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent view = clickRow(page.mediaResults, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mpeg", view.getType());

        // Back slides the page away again and empties the input.
        launcher.onBackPressed();
        settle();
        assertEquals(width, slidable.getScrollX());
        assertEquals("", page.searchInput.getText().toString());
    }

    @Test
    public void pullDownOpensTheOverlayWhichSearchesAndBackCloses() throws Exception {
        SearchPageDragView overlay = (SearchPageDragView) launcher.findViewById(R.id.dragView);
        ViewGroup.MarginLayoutParams box = (ViewGroup.MarginLayoutParams) overlay.searchBox.getLayoutParams();
        // The hidden top margin is recorded here, before the pull. A 60 px pull must show the
        // overlay with a background and with the box lowered past that margin.
        int hidden = box.topMargin;
        long now = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_MOVE, 200, 360, 0));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.getBackground());
        int pulled = box.topMargin;
        assertTrue(pulled > hidden);
        // Pulled to y 700 and released, the box settles at the search_box_top dimension and the
        // overlay stays visible.
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 32, MotionEvent.ACTION_MOVE, 200, 700, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 48, MotionEvent.ACTION_UP, 200, 700, 0));
        settle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(launcher.getResources().getDimensionPixelSize(R.dimen.search_box_top), box.topMargin);

        // touches on the open overlay are its own: a sideways drag or a held finger over a tile
        // below it neither slides the search page in nor starts edit mode
        View slidable = launcher.findViewById(R.id.slidable_layer);
        AppIconItem tile = workspace.pageContainer.getItemList().get(0);
        int[] page = new int[2];
        int[] ws = new int[2];
        tile.getParentView().getLocationInWindow(page);
        workspace.getLocationInWindow(ws);
        // The tile's centre is converted to workspace coordinates, in the same way as
        // HomeScreenEditTest.at.
        int x = page[0] - ws[0] + tile.getTouchBounds().centerX();
        int y = page[1] - ws[1] + tile.getTouchBounds().centerY();
        drag(x, y, workspace.getWidth() * 0.6f, 0);
        settle();
        assertEquals(workspace.getWidth(), slidable.getScrollX());
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 64, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 1100 ms over the tile must not start edit mode, because the open overlay owns
        // the touch. Event times are offset from now so the gesture stays consistent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(workspace.isEditable());
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, MotionEvent.ACTION_UP, x, y, 0));

        overlay.searchInput.setText("cat");
        waitFor(overlay.appResults, overlay.contactResults, overlay.mediaResults);
        assertEquals("com.example.catalog", clickRow(overlay.appResults, 0).getComponent().getPackageName());
        assertEquals("tel:5551234", clickRow(overlay.contactResults, 0).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, clickRow(overlay.mediaResults, 0).getAction());

        launcher.onBackPressed();
        settle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("", overlay.searchInput.getText().toString());
    }

    @Test
    public void aResultWhoseAppWasRemovedOpensNothing() throws Exception {
        SearchPage page = (SearchPage) launcher.findViewById(R.id.search_page);
        SearchPageDragView overlay = (SearchPageDragView) launcher.findViewById(R.id.dragView);
        page.searchInput.setText("cat");
        overlay.searchInput.setText("cat");
        waitFor(page.appResults, overlay.appResults);
        // The results are already built when the package is removed. checkActivities(true) makes
        // Robolectric refuse activities it cannot resolve, so both clicks must start nothing.
        shadowOf(launcher.getPackageManager()).removePackage("com.example.catalog");
        shadowOf(launcher.getApplication()).checkActivities(true);
        assertNull(clickRow(overlay.appResults, 0));
        assertNull(clickRow(page.appResults, 0));
    }

    @Test
    public void shortPullFallsBack() {
        SearchPageDragView overlay = (SearchPageDragView) launcher.findViewById(R.id.dragView);
        long now = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        // A pull of only 20 px shows the overlay, but on the lift it falls back and ends GONE.
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_MOVE, 200, 320, 0));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 32, MotionEvent.ACTION_UP, 200, 320, 0));
        settle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void emptyQueryClearsTheResults() throws Exception {
        SearchPage page = (SearchPage) launcher.findViewById(R.id.search_page);
        page.searchInput.setText("cat");
        waitFor(page.appResults, page.contactResults, page.mediaResults);
        page.searchInput.setText("");
        // Emptying the input clears all three lists at once, with no polling, and hides the app
        // results' parent.
        assertEquals(0, page.appResults.getChildCount() + page.contactResults.getChildCount()
                + page.mediaResults.getChildCount());
        assertEquals(View.GONE, ((View) page.appResults.getParent()).getVisibility());

        // a search that ends after the input was emptied shows nothing
        ArrayList late = new ArrayList();
        // A contact result is posted by hand with msgContactResult after the input was emptied.
        // The handler must drop it, so the contact list stays empty.
        late.add(new PhoneResultItem(page));
        page.handler.sendMessage(Message.obtain(page.handler, page.msgContactResult, late));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.contactResults.getChildCount());
    }
}
