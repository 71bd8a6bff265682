package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * One page of the grid (or of a folder, or the dock): a view that draws its items into a grid of
 * rows x columns cells laid out as FolderInfo.renderPreview lays out its preview. A tap goes to
 * the item's onClick, a press held past HOLD_TIME opens the 3D touch menu, and the workspace turns
 * a longer press into edit mode. Cell i holds the item at position i, or null.
 */
public class CellPage extends View {
    static final String TAG = CellPage.class.getSimpleName();
    // Released after this long but before the workspace's 1000 ms long press: the 3D touch menu.
    private static final int HOLD_TIME = 500;
    private static final int SHIFT_DURATION = 200;
    private static final int[] OPEN_ANIMS = {R.anim.folder_open_0, R.anim.folder_open_1, R.anim.folder_open_2,
            R.anim.folder_open_3, R.anim.folder_open_4, R.anim.folder_open_5, R.anim.folder_open_6,
            R.anim.folder_open_7, R.anim.folder_open_8};
    private static final int[] CLOSE_ANIMS = {R.anim.folder_close_0, R.anim.folder_close_1, R.anim.folder_close_2,
            R.anim.folder_close_3, R.anim.folder_close_4, R.anim.folder_close_5, R.anim.folder_close_6,
            R.anim.folder_close_7, R.anim.folder_close_8};

    WidgetContainerCallback workspace;
    final ArrayList<AppIconItem> cells = new ArrayList<AppIconItem>();
    private final HashSet<AppIconItem> hiddenItems = new HashSet<AppIconItem>();
    private int rows = 1;
    private int columns = 1;
    private int pageIndex;
    private int vacantPos = -1;
    private boolean shakingMode;
    private boolean active = true;
    private boolean changed;
    boolean folderMode;
    // Shift animation: items slide from these rects to their cells while isScrolling.
    private final HashMap<AppIconItem, Rect> shiftFrom = new HashMap<AppIconItem, Rect>();
    private float shiftProgress = 1f;
    Scroller scroller;
    boolean isScrolling;
    Handler handler = new ScrollHandler(this);
    private float downX;
    private float downY;
    private boolean moved;

    public CellPage(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public CellPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setWorkspace(WidgetContainerCallback workspace) {
        this.workspace = workspace;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
        stamp();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        initCells();
    }

    /**
     * Makes the cell list as long as the grid; items past a smaller grid stay at the end, unseen,
     * until restoreLayout packs the page.
     */
    public void initCells() {
        while (cells.size() < getCellCount()) {
            cells.add(null);
        }
        invalidate();
    }

    public int getCellCount() {
        return rows * columns;
    }

    /**
     * Cell rect in this view: the spare width is split into columns + 1 gaps, each cell one gap
     * plus one cell wide, and the height into rows equal bands.
     */
    Rect getCellRect(int index) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int cellWidth = ScreenUtils.getCellWidth();
        int offsetX = (width - columns * cellWidth) / (columns + 1);
        int stepX = offsetX + cellWidth;
        int stepY = height / rows;
        int left = getPaddingLeft() + offsetX / 2 + (index % columns) * stepX;
        int top = getPaddingTop() + (index / columns) * stepY;
        return new Rect(left, top, left + stepX, top + stepY);
    }

    private Rect getDrawRect(AppIconItem item, int index) {
        Rect target = getCellRect(index);
        Rect from = shiftFrom.get(item);
        if (!isScrolling || from == null) {
            return target;
        }
        float p = shiftProgress;
        return new Rect((int) (from.left + (target.left - from.left) * p), (int) (from.top + (target.top - from.top) * p),
                (int) (from.right + (target.right - from.right) * p), (int) (from.bottom + (target.bottom - from.bottom) * p));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.min(cells.size(), getCellCount());
        for (int i = 0; i < count; i++) {
            AppIconItem item = cells.get(i);
            if (item == null || hiddenItems.contains(item)) {
                continue;
            }
            Rect rect = getDrawRect(item, i);
            if (item.isPressed()) {
                item.drawShadowedIcon(canvas, rect);
            } else if (shakingMode) {
                item.drawShaking(canvas, rect);
            } else {
                item.drawIconWithLabel(canvas, rect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > ScreenUtils.getTouchSlop() || Math.abs(ev.getY() - downY) > ScreenUtils.getTouchSlop()) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The workspace keeps the moves of a held item from the page, so a drop far from
                // the down point is no tap either.
                if (moved || Math.abs(ev.getX() - downX) > ScreenUtils.getTouchSlop() || Math.abs(ev.getY() - downY) > ScreenUtils.getTouchSlop()) {
                    break;
                }
                if (shakingMode || ev.getEventTime() - ev.getDownTime() < HOLD_TIME) {
                    // Message 10, posted after each click, keeps a second tap within 500 ms out.
                    if (!handler.hasMessages(10)) {
                        Message msg = handler.obtainMessage(5);
                        Bundle data = new Bundle();
                        data.putInt("clickx", (int) ev.getX());
                        data.putInt("clicky", (int) ev.getY());
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                } else if (workspace != null) {
                    workspace.showTouch3DMenu((int) ev.getX(), (int) ev.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The item whose cell, or whose delete badge at the icon's top-left corner, holds the point
     * gets the click.
     */
    void onSingleClick(int x, int y) {
        int badge = ScreenUtils.getBadgeSize();
        for (int i = 0; i < cells.size() && i < getCellCount(); i++) {
            AppIconItem item = cells.get(i);
            if (item == null || hiddenItems.contains(item)) {
                continue;
            }
            Rect hit = getCellRect(i);
            Rect touch = item.getTouchBounds();
            if (!touch.isEmpty()) {
                hit.union(touch.left - badge, touch.top - badge, touch.right, touch.bottom);
            }
            if (hit.contains(x, y)) {
                item.onClick(x, y);
                return;
            }
        }
    }

    boolean needsRedraw() {
        return shakingMode || isScrolling;
    }

    /**
     * One step of the shift animation, from 0 to 1000. The next tick is posted until the scroller
     * finishes.
     */
    void scrollToX(int x) {
        shiftProgress = x / 1000f;
        invalidate();
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 16);
    }

    private void snapshotRects() {
        shiftFrom.clear();
        for (int i = 0; i < cells.size() && i < getCellCount(); i++) {
            AppIconItem item = cells.get(i);
            if (item != null) {
                shiftFrom.put(item, getDrawRect(item, i));
            }
        }
    }

    /**
     * True starts the slide of the items moved by the last makeRoomAt; false ends it at once.
     */
    public void setShifting(boolean shifting) {
        if (shifting) {
            shiftProgress = 0f;
            scroller.startScroll(0, 0, 1000, 0, SHIFT_DURATION);
            isScrolling = true;
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        } else {
            scroller.forceFinished(true);
            isScrolling = false;
            shiftFrom.clear();
            invalidate();
        }
    }

    public boolean isAnimating() {
        return isScrolling;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShakingMode(boolean shaking) {
        this.shakingMode = shaking;
        this.active = true;
        if (!shaking) {
            for (AppIconItem item : getItemList()) {
                item.releaseBitmaps();
            }
        }
        invalidate();
    }

    /**
     * One tick of the edit-mode animation, sent every 25 ms by the workspace.
     */
    public void updateFrame() {
        if (active) {
            handler.sendEmptyMessage(2);
        }
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Packs a page that changed since the last refresh and redraws every item afresh.
     */
    public void refreshItems() {
        if (changed) {
            restoreLayout(false);
        }
        for (AppIconItem item : getItemList()) {
            item.releaseBitmaps();
        }
        invalidate();
    }

    /**
     * Writes each item's cell and page into its AppInfo or FolderInfo, and ties it to this page.
     */
    private void stamp() {
        for (int i = 0; i < cells.size(); i++) {
            AppIconItem item = cells.get(i);
            if (item != null) {
                if (item.getCellX() != i || item.getCellY() != pageIndex) {
                    changed = true;
                }
                item.setCellX(i);
                item.setCellY(pageIndex);
                item.setParentView(this);
                item.setListener(workspace);
            }
        }
    }

    private int firstFree() {
        for (int i = 0; i < getCellCount(); i++) {
            if (i >= cells.size() || cells.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts item (null for a gap) at index. The items from index on move one cell on, up to the
     * next free cell; with none after index they move back towards a free cell before it, and on
     * a full page the last item is pushed out and returned.
     */
    private AppIconItem insertAt(AppIconItem item, int index) {
        int count = getCellCount();
        initCells();
        if (index < 0 || index >= count) {
            index = count - 1;
        }
        AppIconItem displaced = null;
        int free = -1;
        for (int i = index; i < count && free < 0; i++) {
            if (cells.get(i) == null) {
                free = i;
            }
        }
        for (int i = index - 1; i >= 0 && free < 0; i--) {
            if (cells.get(i) == null) {
                free = i;
            }
        }
        if (free >= 0) {
            cells.remove(free);
        } else {
            displaced = cells.remove(count - 1);
        }
        cells.add(index, item);
        return displaced;
    }

    private AppIconItem createItem(AppInfo info) {
        Context context = getContext();
        AppIconItem item;
        if (info.type == AppInfo.TYPE_BOOST) {
            item = new BoostPageView(context, info);
        } else if (info.type == AppInfo.TYPE_CALENDAR) {
            item = new CalendarItemView(context, info);
        } else if (info.type == AppInfo.TYPE_CLOCK) {
            item = new ClockWidget(context, info);
        } else if (info.type == AppInfo.TYPE_WEATHER) {
            item = new WeatherView(context, info);
        } else if (info.type == AppInfo.TYPE_WALLPAPER) {
            item = new WallpaperItem(context, info);
        } else if (info.type == AppInfo.TYPE_SETTINGS) {
            item = new SettingItem(context, info);
        } else if (info.type == AppInfo.TYPE_THEME) {
            item = new ThemeItem(context, info);
        } else if (info.type == AppInfo.TYPE_MARKET) {
            item = new MarketWidget(context, info);
        } else if (info.type == AppInfo.TYPE_AD) {
            item = new VShareItem(context, info);
            if (workspace != null) {
                workspace.setAdItem((VShareItem) item);
            }
        } else {
            item = new AppIconItem(context, info);
        }
        return item;
    }

    /**
     * The app goes to its stored position when that cell is free, else to the first free cell.
     * Null when the page is full.
     */
    public AppIconItem addApp(AppInfo info) {
        initCells();
        int pos = info.position;
        if (pos < 0 || pos >= getCellCount() || cells.get(pos) != null) {
            pos = firstFree();
        }
        if (pos < 0) {
            return null;
        }
        AppIconItem item = createItem(info);
        cells.set(pos, item);
        stamp();
        invalidate();
        return item;
    }

    private AppIconItem findFolder(long folderId) {
        for (AppIconItem item : getItemList()) {
            if (item.isFolder() && item.getFolderInfo().folderId == folderId) {
                return item;
            }
        }
        return null;
    }

    /**
     * A folder already on this page is updated in place. A folder with a single app left
     * dissolves: the app takes the folder's cell and the folder's row is deleted.
     */
    public AppIconItem addFolder(FolderInfo folder) {
        initCells();
        AppIconItem existing = findFolder(folder.folderId);
        if (!folderMode && folder.items != null && folder.items.size() == 1) {
            AppInfo app = (AppInfo) folder.items.get(0);
            app.position = existing != null ? cells.indexOf(existing) : folder.position;
            app.folderId = -1;
            if (existing != null) {
                removeItem(existing);
            }
            folder.items.clear();
            FolderInfo.save(getContext(), folder);
            return addApp(app);
        }
        if (existing != null) {
            existing.setLabel(folder.title);
            existing.setIcon(folder.icon);
            existing.releaseBitmaps();
            invalidate();
            return existing;
        }
        int pos = folder.position;
        if (pos < 0 || pos >= getCellCount() || cells.get(pos) != null) {
            pos = firstFree();
        }
        if (pos < 0) {
            return null;
        }
        AppIconItem item = new AppIconItem(getContext(), folder);
        cells.set(pos, item);
        stamp();
        invalidate();
        return item;
    }

    /**
     * Puts a dropped item into the cell kept free for it, else into the first free cell. An app
     * dropped outside a folder leaves its folder.
     */
    public void addItem(AppIconItem item) {
        initCells();
        int pos = vacantPos >= 0 && vacantPos < getCellCount() && cells.get(vacantPos) == null ? vacantPos : firstFree();
        if (pos < 0) {
            Log.e(TAG, "addItem: page " + pageIndex + " is full");
            cells.add(item);
        } else {
            cells.set(pos, item);
        }
        if (!folderMode && !item.isFolder()) {
            item.getAppInfo().folderId = -1;
        }
        vacantPos = -1;
        stamp();
        invalidate();
    }

    public void insertItem(AppIconItem item, int index) {
        insertAt(item, index);
        stamp();
        invalidate();
    }

    /**
     * Inserts the item at the first cell; the item pushed off a full page is returned.
     */
    public AppIconItem pushItem(AppIconItem item) {
        AppIconItem displaced = insertAt(item, 0);
        stamp();
        invalidate();
        return displaced;
    }

    public void removeItem(AppIconItem item) {
        int index = cells.indexOf(item);
        if (index >= 0) {
            cells.set(index, null);
            changed = true;
        }
        hiddenItems.remove(item);
        invalidate();
    }

    /**
     * Drops the package's apps, and takes them out of folders; a folder left empty goes too.
     */
    public void removePackage(String pkg) {
        for (AppIconItem item : getItemList()) {
            if (item.isFolder()) {
                FolderInfo folder = item.getFolderInfo();
                folder.removeByPackage(pkg, getContext());
                if (folder.items.isEmpty()) {
                    removeItem(item);
                } else {
                    item.setIcon(folder.icon);
                    item.releaseBitmaps();
                }
            } else if (pkg.equals(item.getAppInfo().packageName)) {
                removeItem(item);
            }
        }
    }

    public void setItemHidden(AppIconItem item, boolean hidden) {
        if (hidden) {
            hiddenItems.add(item);
        } else {
            hiddenItems.remove(item);
        }
        invalidate();
    }

    /**
     * Lifts the item out of its cell, which stays free for it, and moves its rects by the given
     * origin (plus this page's place in a page container) into the dragging layer's coordinates.
     */
    public AppIconItem startDrag(AppIconItem item, int originX, int originY) {
        int index = cells.indexOf(item);
        if (index < 0) {
            return item;
        }
        if (getParent() instanceof PageContainer) {
            originX += getLeft() - ((View) getParent()).getScrollX();
            originY += getTop();
        }
        Rect rect = getCellRect(index);
        rect.offset(originX, originY);
        item.setBounds(rect);
        item.getTouchBounds().offset(originX, originY);
        cells.set(index, null);
        vacantPos = index;
        invalidate();
        return item;
    }

    /**
     * Moves the free cell to index and returns the item pushed off a full page, if any. An index
     * outside the grid means the last cell.
     */
    public AppIconItem makeRoomAt(int index) {
        initCells();
        int count = getCellCount();
        if (index < 0 || index >= count) {
            index = count - 1;
        }
        snapshotRects();
        AppIconItem displaced = null;
        if (vacantPos >= 0 && vacantPos < count) {
            cells.remove(vacantPos);
            cells.add(index, null);
        } else {
            displaced = insertAt(null, index);
        }
        vacantPos = index;
        stamp();
        return displaced;
    }

    /**
     * Closes every gap, the free cell included, moving the items up in order.
     */
    public void restoreLayout(boolean animate) {
        snapshotRects();
        vacantPos = -1;
        ArrayList<AppIconItem> items = getItemList();
        boolean same = true;
        for (int i = 0; i < items.size(); i++) {
            same &= cells.get(i) == items.get(i);
        }
        cells.clear();
        cells.addAll(items);
        initCells();
        stamp();
        setShifting(animate && !same);
    }

    public int getVacantPos() {
        return vacantPos;
    }

    public int getInsertablePosition() {
        return vacantPos >= 0 ? vacantPos : firstFree();
    }

    /**
     * The free cell in the parent's coordinates, or null.
     */
    public Rect getVacantRect() {
        if (vacantPos < 0) {
            return null;
        }
        Rect rect = getCellRect(vacantPos);
        rect.offset(getLeft(), getTop());
        return rect;
    }

    public Rect getLastCellRect() {
        Rect rect = getCellRect(getCellCount() - 1);
        rect.offset(getLeft(), getTop());
        return rect;
    }

    /**
     * The item whose icon holds the point; the origin is subtracted first.
     */
    public AppIconItem getItemAt(int x, int y, int originX, int originY) {
        for (AppIconItem item : getItemList()) {
            if (!hiddenItems.contains(item) && item.getTouchBounds().contains(x - originX, y - originY)) {
                return item;
            }
        }
        return null;
    }

    public AppIconItem getHoverTarget(int x, int y, int originX, int originY) {
        return getItemAt(x, y, originX, originY);
    }

    public int getCellIndexAt(int x, int y, int originX, int originY) {
        for (int i = 0; i < getCellCount(); i++) {
            if (getCellRect(i).contains(x - originX, y - originY)) {
                return i;
            }
        }
        return -1;
    }

    public ArrayList<AppIconItem> getItemList() {
        ArrayList<AppIconItem> items = new ArrayList<AppIconItem>();
        for (AppIconItem item : cells) {
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public int getItemCount() {
        return getItemList().size();
    }

    /**
     * The page-layer animation of a folder opening from the item at order: a zoom towards the
     * ninth of the screen that holds that cell.
     */
    public int getOpenAnimation(int order) {
        return OPEN_ANIMS[getScreenPart(order)];
    }

    public int getCloseAnimation(int order) {
        return CLOSE_ANIMS[getScreenPart(order)];
    }

    private int getScreenPart(int order) {
        Rect rect = getCellRect(Math.max(0, Math.min(order, getCellCount() - 1)));
        View parent = (View) getParent();
        int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : ScreenUtils.getScreenWidth();
        int height = parent != null && parent.getHeight() > 0 ? parent.getHeight() : ScreenUtils.getScreenHeight();
        int x = Math.max(0, Math.min(width - 1, rect.centerX() + getLeft() - (parent != null ? parent.getScrollX() : 0)));
        int y = Math.max(0, Math.min(height - 1, rect.centerY() + getTop()));
        return (y * 3 / height) * 3 + x * 3 / width;
    }
}
