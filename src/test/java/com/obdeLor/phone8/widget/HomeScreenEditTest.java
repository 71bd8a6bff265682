/*
 * Robolectric tests that run the Launcher activity and feed MotionEvents straight into its
 * WorkSpace. Between steps they advance the main looper and draw the decor view, so timers,
 * animations and scrollers move as on a device. The helpers convert view-local points to workspace
 * coordinates, press, drag, hold and drop icons, and look items up across the pages and then the
 * dock. The tests cover a page swipe with the chosen effect; moving icons to a cell, the dock and
 * a new page; making, opening, renaming and dissolving folders; overflow onto a new page; and the
 * delete badge. Several tests restart the activity to check the layout was saved. tearDown puts
 * the effect back and stops whatever a test started.
 */
package com.obdeLor.phone8.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.DisplaySettingsActivity;
import com.obdeLor.phone8.Launcher;
import com.obdeLor.phone8.LauncherTest;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.EffectSettings;
import com.obdeLor.phone8.utils.ScreenUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Paging, edit mode, drag and drop, folders and the delete badge, driven through the Launcher by
 * touches on its WorkSpace.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenEditTest {
    /**
     * downTime is shared across touch calls, so every MOVE and UP of a gesture carries the time of
     * its own DOWN, as real events do.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private WorkSpace workspace;
    private long downTime;

    @After
    public void tearDown() throws InterruptedException {
        // The page effect is a global setting. It is put back to -1 here so the next test does not
        // page with this test's effect.
        EffectSettings.setEffectType(-1);
        // controller is still null if a test failed before start ran.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LauncherTest.stopAll();
    }

    private void start(String... packages) throws InterruptedException {
        for (String pkg : packages) {
            // Each app's label is its package name after the last dot, so "com.example.a" becomes
            // "a". Calling start with no packages relaunches over whatever is already installed,
            // which is how the restart checks work.
            LauncherTest.addApp(pkg, pkg.substring(pkg.lastIndexOf('.') + 1));
        }
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = LauncherTest.start(controller);
        workspace = (WorkSpace) launcher.findViewById(R.id.workspace);
        // One frame completes the first layout and draw before any touch arrives.
        frames(16);
    }

    /**
     * Runs the looper and draws the window every 16 ms, as the display would.
     */
    private void frames(int ms) {
        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The loop runs ms/16 frames, rounded up, each 16 ms long. frames(1) still gives one 16 ms
        // frame. frames(1100) gives 69 frames, from t = 0 to t = 1088, so 1104 ms pass.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    private void touch(int action, Point p) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // The event is built in workspace coordinates with meta state 0, dispatched and recycled.
        // The 20 ms idle afterwards lets handlers posted by the touch run, but nothing is drawn.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, p.x, p.y, 0);
        workspace.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * A point given in a view's coordinates, in the WorkSpace's.
     */
    private Point at(View view, int x, int y) {
        int[] in = new int[2];
        int[] ws = new int[2];
        view.getLocationInWindow(in);
        workspace.getLocationInWindow(ws);
        // The difference between the two window locations gives the offset. For example, a view at
        // (40, 300), the workspace at (0, 100) and the point (10, 20) become (50, 220).
        return new Point(in[0] - ws[0] + x, in[1] - ws[1] + y);
    }

    private Point center(AppIconItem item) {
        // Touch bounds are in the parent CellPage's coordinates, so the parent view is the one
        // converted.
        Rect icon = item.getTouchBounds();
        return at(item.getParentView(), icon.centerX(), icon.centerY());
    }

    /**
     * Long press: edit mode, and the item is lifted. Returns where the finger is.
     */
    private Point longPress(AppIconItem item) {
        Point p = center(item);
        touch(MotionEvent.ACTION_DOWN, p);
        // 1100 ms of frames is long enough for the workspace to enter edit mode and lift the item,
        // as the first test to use this asserts. The finger stays down, so the next dragTo
        // continues the same gesture.
        frames(1100);
        return p;
    }

    /**
     * Drags the held item by its icon centre to p, then holds still so the workspace looks at what
     * lies under it.
     */
    private void dragTo(Point p) {
        touch(MotionEvent.ACTION_MOVE, p);
        // The second MOVE, one pixel to the right, gives the workspace a fresh move at the target
        // after the first one has brought the item there.
        touch(MotionEvent.ACTION_MOVE, new Point(p.x + 1, p.y));
    }

    private void drop(Point p) {
        touch(MotionEvent.ACTION_UP, p);
        // The 400 ms of frames after the lift let the drop animation end before the asserts read
        // cells.
        frames(400);
    }

    private ArrayList<AppIconItem> items() {
        // Page items come first and dock items after them, so find and findFolder return the first
        // match in that order.
        ArrayList<AppIconItem> items = workspace.pageContainer.getItemList();
        items.addAll(workspace.bottomBar.getItemList());
        return items;
    }

    private AppIconItem find(String pkg) {
        for (AppIconItem item : items()) {
            // Folders are skipped because they have no single package. The method returns null
            // when nothing matches, for example once a folder has taken the app.
            if (!item.isFolder() && pkg.equals(item.getAppInfo().packageName)) {
                return item;
            }
        }
        return null;
    }

    private AppIconItem findFolder() {
        for (AppIconItem item : items()) {
            if (item.isFolder()) {
                return item;
            }
        }
        return null;
    }

    /**
     * A point in the label band of the cell, under its icon, where no item is hovered.
     */
    private Point labelOf(CellPage page, int cell) {
        Rect rect = page.getCellRect(cell);
        // The point is 3 px above the cell's bottom edge, inside the label band and clear of the
        // icon.
        return at(page, rect.centerX(), rect.bottom - 3);
    }

    @Test
    public void swipeTurnsThePageWithTheChosenEffect() throws Exception {
        // As the display settings' effect picker sets it.
        EffectSettings.setEffectType(DisplaySettingsActivity.EFFECT_FADE);
        // Thirty apps are enough for more than one page, which the first assert confirms.
        String[] apps = new String[30];
        for (int i = 0; i < apps.length; i++) {
            apps[i] = "com.example.app" + i;
        }
        start(apps);
        PageContainer pages = workspace.pageContainer;
        assertTrue(pages.getTotalPages() > 1);
        int width = pages.getWidth();
        int y = pages.getHeight() / 2;

        // The finger goes from 3/4 to 1/4 of the width, half a page to the left. Mid-swipe, page
        // 0's alpha has to lie strictly between 0 and 1, which shows the fade is applied while
        // dragging.
        touch(MotionEvent.ACTION_DOWN, at(pages, width * 3 / 4, y));
        touch(MotionEvent.ACTION_MOVE, at(pages, width / 2, y));
        touch(MotionEvent.ACTION_MOVE, at(pages, width / 4, y));
        float halfway = pages.getPageAt(0).getAlpha();
        assertTrue(halfway > 0 && halfway < 1);
        touch(MotionEvent.ACTION_UP, at(pages, width / 4, y));
        frames(500);

        // After the lift the pages settle on index 1, with scrollX exactly one page width and page
        // 1 fully opaque.
        assertEquals(1, pages.getFocusIndex());
        assertEquals(width, pages.getScrollX());
        assertEquals(1f, pages.getPageAt(1).getAlpha(), 0f);
    }

    @Test
    public void longPressDragsToCellDockAndNextPageAndTheLayoutSurvivesARestart() throws Exception {
        start("com.example.a", "com.example.b", "com.example.c");
        AppIconItem a = find("com.example.a");
        AppIconItem b = find("com.example.b");
        AppIconItem c = find("com.example.c");
        CellPage page = a.getParentView();
        assertTrue(page == c.getParentView() && page.getPageIndex() == 0);
        BottomBar dock = workspace.bottomBar;
        // The first free dock cell is taken to be the item count, and the assert checks that the
        // dock still has room.
        int dockCell = dock.getItemCount();
        assertTrue(dockCell < dock.getCellCount());

        longPress(a);
        assertTrue(workspace.isEditable());
        int cell = c.getCellX();
        // The drop goes into the label band of c's cell, so c is not hovered and no folder forms.
        // In these asserts getCellY reads as the page index: 0 here, -2 for the dock and 1 for the
        // new page.
        dragTo(labelOf(page, cell));
        drop(labelOf(page, cell));
        assertEquals(cell, a.getCellX());
        assertEquals(0, a.getCellY());

        // Edit mode is already on, so a plain DOWN on b picks it up without another long press.
        touch(MotionEvent.ACTION_DOWN, center(b));
        dragTo(at(dock, dock.getCellRect(dockCell).centerX(), dock.getCellRect(dockCell).centerY()));
        drop(at(dock, dock.getCellRect(dockCell).centerX(), dock.getCellRect(dockCell).centerY()));
        assertEquals(-2, b.getCellY());

        // Held at the right edge of the last page, it gets a new page and lands there.
        touch(MotionEvent.ACTION_DOWN, center(c));
        Point edge = center(c);
        // The point moves right by the distance from the icon's right edge to the workspace width.
        // With a centre of 150, a right edge of 190 and a width of 1080, x becomes 1040 and the
        // icon's edge reaches the screen edge.
        edge.offset(workspace.getWidth() - c.getTouchBounds().right, 0);
        dragTo(edge);
        // Held 1500 ms at the edge, the item turns to page 1; the workspace focuses that page.
        frames(1500);
        assertEquals(1, workspace.pageContainer.getFocusIndex());
        Point middle = at(workspace.pageContainer, workspace.getWidth() / 2, workspace.pageContainer.getHeight() / 2);
        // The finger moves to the middle of the new page before the lift, so c lands on that page.
        touch(MotionEvent.ACTION_MOVE, middle);
        drop(middle);
        assertEquals(1, c.getCellY());

        launcher.onBackPressed();
        assertFalse(workspace.isEditable());
        // Saved by SaveItemsThread through the Provider.
        AppInfo savedC = null;
        // The loop polls up to 200 times, 10 ms apart: sleep gives the save thread time, idle runs
        // what it posted to the main thread, and it stops once c's row shows page 1. loadAll can
        // return null, which is read as no rows.
        for (int i = 0; i < 200 && (savedC == null || savedC.page != 1); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList rows = AppInfo.loadAll(launcher);
            for (Object row : rows == null ? new ArrayList() : rows) {
                if ("com.example.c".equals(((AppInfo) row).packageName)) {
                    savedC = (AppInfo) row;
                }
            }
        }
        // The page and cell of all three items are kept in a snapshot and compared one by one
        // after the relaunch, and the message names the failing index.
        int[] before = {a.getCellY(), a.getCellX(), b.getCellY(), b.getCellX(), c.getCellY(), c.getCellX()};
        controller.pause().stop().destroy();

        start();
        a = find("com.example.a");
        b = find("com.example.b");
        c = find("com.example.c");
        int[] after = {a.getCellY(), a.getCellX(), b.getCellY(), b.getCellX(), c.getCellY(), c.getCellX()};
        for (int i = 0; i < before.length; i++) {
            assertEquals("item field " + i, before[i], after[i]);
        }
    }

    @Test
    public void appDroppedOnAppMakesAFolderThatOpensRenamesAndDissolves() throws Exception {
        start("com.example.x", "com.example.y");
        AppIconItem x = find("com.example.x");
        AppIconItem y = find("com.example.y");

        // y, after x, dropped while it hovers on x: a folder holding both takes x's place, under
        // the lifted finger, and stays shut; the lift is a drop, not a tap on the folder.
        assertTrue(x.getCellX() < y.getCellX());
        // x's cell is remembered because the folder must take exactly that cell.
        int cell = x.getCellX();
        longPress(y);
        dragTo(center(x));
        // A 250 ms hover is far shorter than the 1500 ms hold that opens a folder later on, so the
        // drop itself makes the folder. It gets the default name from resources.
        frames(250);
        drop(center(x));
        AppIconItem folder = findFolder();
        assertNotNull(folder);
        assertEquals(cell, folder.getCellX());
        assertFalse(workspace.isInFolder);
        assertEquals(2, folder.getFolderInfo().items.size());
        assertEquals(launcher.getString(R.string.default_folder_name), folder.getFolderInfo().title);

        // A tap opens it.
        launcher.onBackPressed();
        // Back ends edit mode first, so that the next tap opens the folder.
        frames(100);
        touch(MotionEvent.ACTION_DOWN, center(folder));
        touch(MotionEvent.ACTION_UP, center(folder));
        frames(600);
        FolderLayer layer = workspace.folderLayer;
        assertTrue(workspace.isInFolder);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals(2, layer.getItemCount());

        // Renamed in edit mode; Done closes it with the new name.
        AppIconItem inside = layer.getFirstItem();
        // A long press inside the open folder, then a lift, enters edit mode there, which enables
        // the name editor.
        drop(longPress(inside));
        assertTrue(layer.folderNameEditor.isEnabled());
        layer.folderNameEditor.setText("Games");
        // The Done action commits the name and closes the folder. After 800 ms of frames both the
        // FolderInfo title and the icon label read "Games".
        layer.folderNameEditor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        frames(800);
        assertFalse(workspace.isInFolder);
        assertEquals("Games", folder.getFolderInfo().title);
        assertEquals("Games", folder.label);

        // Opened again and an app taken out: the folder left with one app dissolves.
        touch(MotionEvent.ACTION_DOWN, center(folder));
        touch(MotionEvent.ACTION_UP, center(folder));
        frames(600);
        assertTrue(workspace.isInFolder);
        inside = layer.getFirstItem();
        touch(MotionEvent.ACTION_DOWN, center(inside));
        // This point, 10 px below the top of the workspace at mid-width, lies outside the folder
        // panel. Held there for 800 ms, the folder closes under the dragged app. The drop then
        // leaves one app inside, so the folder dissolves and both apps get folderId -1.
        Point outside = new Point(workspace.getWidth() / 2, 10);
        dragTo(outside);
        frames(800);
        assertFalse(workspace.isInFolder);
        drop(outside);
        assertNull(findFolder());
        assertEquals(-1, find("com.example.x").getAppInfo().folderId);
        assertEquals(-1, find("com.example.y").getAppInfo().folderId);

        // Held on x for over a second: a new folder opens with x, and y joins it. Back ends edit
        // mode, Back closes the folder, and the folder outlives a restart.
        x = find("com.example.x");
        longPress(find("com.example.y"));
        dragTo(center(x));
        // Held 1500 ms over x, the drag opens a new folder holding only x. y joins it only with
        // the drop.
        frames(1500);
        assertTrue(workspace.isInFolder);
        assertEquals(1, workspace.folderLayer.folderInfo.items.size());
        drop(center(x));
        // The first Back ends edit mode and the second closes the folder.
        launcher.onBackPressed();
        frames(800);
        launcher.onBackPressed();
        frames(800);
        assertFalse(workspace.isInFolder);
        // stopAll followed by start stands in for a restart. The folder must come back with both
        // apps.
        LauncherTest.stopAll();
        start();
        assertEquals(2, findFolder().getFolderInfo().items.size());

        // Renamed in edit mode, then Back ends edit mode and Back closes it: the name outlives a
        // restart.
        folder = findFolder();
        touch(MotionEvent.ACTION_DOWN, center(folder));
        touch(MotionEvent.ACTION_UP, center(folder));
        frames(600);
        layer = workspace.folderLayer;
        drop(longPress(layer.getFirstItem()));
        // The name is typed but never confirmed with Done. The first Back ends edit mode and
        // leaves the folder open, the second closes it, and the typed name must still be the one
        // saved.
        layer.folderNameEditor.setText("Trailhead");
        launcher.onBackPressed();
        frames(800);
        assertTrue(workspace.isInFolder);
        launcher.onBackPressed();
        frames(800);
        assertFalse(workspace.isInFolder);
        LauncherTest.stopAll();
        start();
        assertEquals("Trailhead", findFolder().getFolderInfo().title);
    }

    @Test
    public void itemPushedOffTheLastFullPageGetsANewPage() throws Exception {
        start();
        // Apps arrive until the second page is full.
        PageContainer pages = workspace.pageContainer;
        // Each pass installs one app, sends ACTION_PACKAGE_ADDED for it and idles so the launcher
        // adds it. The loop stops once a second page exists and is full.
        for (int i = 0; pages.getTotalPages() < 2 || pages.getPageAt(1).getItemCount() < pages.getPageAt(1).getCellCount(); i++) {
            LauncherTest.addApp("com.example.app" + i, "App " + i);
            launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app" + i)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, pages.getTotalPages());
        int count = items().size();

        // An item of the first page, held at the right edge, is dropped on the second.
        AppIconItem held = pages.getPageAt(0).getItemList().get(0);
        // The long press and lift enter edit mode. The new DOWN then picks the item up as in the
        // earlier drag.
        drop(longPress(held));
        touch(MotionEvent.ACTION_DOWN, center(held));
        Point edge = center(held);
        edge.offset(workspace.getWidth() - held.getTouchBounds().right, 0);
        dragTo(edge);
        frames(1500);
        assertEquals(1, pages.getFocusIndex());
        Point middle = at(pages, workspace.getWidth() / 2, pages.getHeight() / 2);
        touch(MotionEvent.ACTION_MOVE, middle);
        drop(middle);

        // The held item lands on page 1, which was full, so one item is pushed onto a new third
        // page. The total count is unchanged and page index 2 holds one item.
        assertEquals(1, held.getCellY());
        assertEquals(count, items().size());
        assertEquals(1, pages.getPageAt(2).getItemCount());
    }

    @Test
    public void deleteBadgeInEditModeAsksToUninstall() throws Exception {
        start("com.example.notes");
        AppIconItem notes = find("com.example.notes");
        drop(longPress(notes));
        assertTrue(workspace.isEditable());

        // Inside the badge at the icon's top-left corner, outside the icon.
        Rect icon = notes.getTouchBounds();
        int badge = ScreenUtils.getBadgeSize();
        // The point is a quarter of the badge size left of the icon's left edge and a sixth above
        // its top. With a badge of 48 px that is 12 px left and 8 px up.
        Point p = at(notes.getParentView(), icon.left - badge / 4, icon.top - badge / 6);
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);

        // The tap on the badge must start ACTION_DELETE with the app's package URI.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.notes", intent.getDataString());
    }
}
