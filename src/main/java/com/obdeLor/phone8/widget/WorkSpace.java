/*
 * Runs the home screen: a slidable layer that holds a search page to the left of the app pages, a
 * dock bar, a folder layer, a drag layer and a press menu layer, all stacked in one FrameLayout.
 * Items and folders are bound from AppInfo and FolderInfo into grid pages, which ensurePage
 * creates on demand, or into the dock, which is marked by page index -2. Every touch passes
 * through dispatchTouchEvent, which hit-tests items, queues a delayed long press on
 * workSpaceHandler, slides the layer toward the search page or drags a held item in shaking (edit)
 * mode. While an item is dragged, checkDragHover reorders cells, queues page changes or offers a
 * folder merge, and a release ends in resolveDropTarget and addItem, which push any displaced item
 * onto later pages. The state shared by these paths is isShaking, isInFolder, selectedItem,
 * heldItem, hoverItem and pendingDropItem, and folder open and close animations use the rectangle
 * and order saved in openFolder.
 */
package com.obdeLor.phone8.widget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.BackgroundUtils;
import com.obdeLor.phone8.DisplaySettingsActivity;
import com.obdeLor.phone8.data.AdManager;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;
import com.obdeLor.phone8.data.TapCounter;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Child containers call back into the workspace through WidgetContainerCallback: openFolder,
 * closeFolder, addItem, lockTouch, lockPage and the badge and selection setters.
 */
public class WorkSpace extends FrameLayout implements WidgetContainerCallback {

    /**
     * Log tag used by the diagnostic Log calls below.
     */
    static final String TAG = WorkSpace.class.getSimpleName();
    /**
     * A single interpolator is shared by all instances and handed to the Scroller that flings the
     * slidable layer between the search page and the app page.
     */
    private static final Interpolator sScrollInterpolator = new EaseOutQuintInterpolator();
    private final int PAGE_SWITCH_DELAY = 400;
    private final int FLING_DURATION = 1000;
    /**
     * Message codes for workSpaceHandler. They must stay distinct, because removeMessages drops
     * every queued message with a given code.
     */
    private final int MSG_SHAKE_START = 1;
    private final int MSG_SHAKE_STOP = 2;
    private final int MSG_LONG_PRESS = 3;
    private final int MSG_CHECK_CHANGE_PAGE = 4;
    private final int MSG_HOVER_CHANGE = 5;
    private final int MSG_SHAKE_TICK = 6;
    private final int MSG_REFRESH_TILES = 7;
    private final int STATE_IDLE = 0;
    private final int STATE_DRAG = 1;
    private final int STATE_SCROLL = 2;
    /**
     * Length in ms of the alpha fade that runs alongside the page animation when a folder opens or
     * closes.
     */
    private final int FOLDER_ANIM_DURATION = 400;
    private final int HOVER_MARGIN = 25;
    private final int LONG_PRESS_DELAY = 5000;
    private final int MAX_PAGE_DELAY = 8;
    /**
     * Its x value starts at 0 on each startScroll. computeScroll adds flingStartX to it to get the
     * slidable layer's real scroll position.
     */
    private Scroller scroller;
    /**
     * Duration in ms of each fling started by scrollToPreviousPage or scrollToNextPage.
     */
    int scrollDuration = 800;
    int maxPages = 10;
    /**
     * Delay in ms between pressing a hover target in checkDragHover and the MSG_HOVER_CHANGE
     * message for it.
     */
    int hoverDelay = 200;
    int hoverThreshold = 5;
    /**
     * Set by setStatusBarHeight. It is added to the y origin when items are hit-tested on
     * ACTION_DOWN, because the page and folder layers are shifted down by this much.
     */
    private int statusBarHeight;
    // 0 = undecided, 1 = horizontal, 2 = vertical
    private int scrollDirection = 0;
    /**
     * Touch position at ACTION_DOWN. It is the base for the total dx/dy used for the touch slop
     * and the slide decision.
     */
    private float downTouchX;
    private float downTouchY;
    /**
     * Touch position after the previous event, updated at the end of every dispatch. It gives the
     * per-event deltas that move the slide and the dragged item.
     */
    private float lastTouchX;
    private float lastTouchY;
    BottomBar bottomBar;
    View staticLayer;
    View pageLayer;
    DragingLayer dragingLayer;
    PageContainer pageContainer;
    ImageView backgroundImage;
    SearchPageDragView searchPageDragView;
    FolderLayer folderLayer;
    ClockWidget clockItem;
    WeatherView weatherItem;
    VShareItem adItem;
    SearchPage searchPage;
    SettingItem settingItem;
    ImageView blurWallpaperImage;
    Touch3DLayer touch3DLayer;
    View slidableLayer;
    View appPage;
    AppIconItem messageItem;
    AppIconItem phoneCallItem;
    CalendarItemView calendarItem;
    BoostPageView boostItem;
    PageIndicator pageIndicator;
    /**
     * Handles the delayed long press, page change, hover, shake and tile refresh messages queued
     * by the methods below.
     */
    Handler workSpaceHandler = new WorkSpaceHandler(this);
    /**
     * Records whether searchPage.onShow was the last call made, so that computeScroll calls onShow
     * and onHide only once for each change of visibility.
     */
    boolean isSearchPageShown = false;
    int searchPageOffset = 0;
    /**
     * The drawable last put into backgroundImage. refreshWallpaper compares it by reference to
     * skip reapplying and reblurring an unchanged wallpaper.
     */
    Drawable currentWallpaperDrawable;
    boolean isLiveWallpaper;
    /**
     * Set by lockTouch and cleared by refreshWallpaper. While it is set, dispatchTouchEvent
     * consumes every event without passing it on.
     */
    boolean isTouchLocked;
    /**
     * True once the current gesture has been taken as a slide of the slidable layer. A slide
     * release then flings instead of dropping an item.
     */
    boolean isHorizontalSlide;
    boolean isFlinging;
    /**
     * Scroll x of the slidable layer when a fling starts, the base that the scroller's offset is
     * added to.
     */
    int flingStartX;
    /**
     * Last per-event x delta applied by moveSlideOffset. Its sign chooses the fling target in
     * scrollToPreviousPage.
     */
    int slideOffsetX;
    /**
     * Edit mode. Set by startShaking, cleared by exitShakingMode, and read by isEditable.
     */
    boolean isShaking;
    /**
     * Set when a folder open or close begins. While it is set, ACTION_DOWN selects nothing and
     * checkDragHover does nothing.
     */
    boolean isFolderAnimating;
    /**
     * Set by lockPage and cleared by refreshWallpaper. While it is set, onResume leaves shaking
     * mode running.
     */
    boolean isPageLocked;
    boolean isInFolder;
    AppIconItem openFolderIcon;

    /**
     * selectedItem is the item under the finger at ACTION_DOWN. heldItem is the drag copy returned
     * by startDrag, whose bounds the drag layer moves and the hover checks read.
     */
    AppIconItem selectedItem;
    AppIconItem heldItem;

    /**
     * Container origin added to the opened item's bounds in openFolder, giving openFolderRect in
     * workspace coordinates.
     */
    int dragOffsetX = 0;
    int dragOffsetY = 0;

    /**
     * Becomes true once the finger has moved more than the touch slop from the down point on
     * either axis. It stays true until the next ACTION_DOWN.
     */
    boolean hasMoved;
    /**
     * True from enterShakingMode until addItem finishes the drop.
     */
    boolean isItemHeld;
    boolean isOpenFolderInDock;
    /**
     * The item the held item hovers over as a merge target. It is shown pressed while it is the
     * target.
     */
    AppIconItem hoverItem;
    /**
     * Workspace rectangle of the folder icon at open time. closeFolder collapses the folder layer
     * back to its top-left corner.
     */
    Rect openFolderRect;
    int openFolderOrder;
    /**
     * Reset to 0 whenever a new hover target is pressed in checkDragHover.
     */
    int dropCounter;
    /**
     * When it is true at release and a hoverItem exists, the held app is merged into a folder with
     * that item. Every path that drops the hover clears it.
     */
    boolean isDropPending;
    /**
     * Item pushed out of its cell by makeRoomAt during a drag. Only the first is kept, and addItem
     * cascades it onto the following pages.
     */
    AppIconItem pendingDropItem;
    CellPage openFolderPage;
    /**
     * Stops checkDragHover from queuing more than one MSG_CHECK_CHANGE_PAGE while the item rests
     * at the edge. enterShakingMode sets it back to true.
     */
    boolean canChangePage = true;

    /**
     * Standard view constructors. The children are wired in onFinishInflate, once the layout's
     * views exist.
     */
    public WorkSpace(Context context) {
        super(context);
    }

    public WorkSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews looks up inflated children by id, so it can only run after
        // super.onFinishInflate has finished inflation.
        initViews();
    }

    /**
     * Finds each layer, gives it a back reference to this workspace and sizes the page and dock
     * grids from ScreenUtils. It sets the packaged default wallpaper on first run and ends with
     * initScroller.
     */
    public void initViews() {
        pageContainer = findViewById(R.id.page_container);
        pageContainer.setWorkspace(this);
        searchPageDragView = findViewById(R.id.dragView);
        pageContainer.setDropDownListener(new WorkSpaceListener(this));
        bottomBar = findViewById(R.id.bottombar);
        int dockMax = ScreenUtils.getDockCount();
        // The dock is a single row that is as wide as ScreenUtils.getDockCount.
        bottomBar.setGridSize(1, dockMax);
        bottomBar.setWorkspace(this);
        // Page index -2 marks the dock. bindItem and bindFolder send page -2 there, and openFolder
        // and enterShakingMode read a cellY of -2 as a dock item.
        bottomBar.setPageIndex(-2);
        dragingLayer = findViewById(R.id.draging_layer);
        dragingLayer.setWorkspace(this);
        folderLayer = findViewById(R.id.folder_layer);
        folderLayer.setWorkspace(this);
        touch3DLayer = findViewById(R.id.touch_layer);
        touch3DLayer.setWorkspace(this);
        touch3DLayer.setOnClickListener(new WorkSpaceClickListener(this));
        blurWallpaperImage = findViewById(R.id.blur_wallpaper_layer);
        pageIndicator = findViewById(R.id.page_indicator);
        pageIndicator.setLeftIcon(R.layout.indicator_search);
        pageContainer.setIndicator(pageIndicator);
        int pageRows = ScreenUtils.getPageRows();
        int pageColumns = ScreenUtils.getPageColumns();
        pageContainer.setGridSize(pageRows, pageColumns);
        appPage = findViewById(R.id.app_page);
        slidableLayer = findViewById(R.id.slidable_layer);
        searchPage = findViewById(R.id.search_page);
        staticLayer = findViewById(R.id.static_layer);
        pageLayer = findViewById(R.id.page_layer);
        backgroundImage = findViewById(R.id.backgroud);
        // Only the first run writes the system wallpaper. An IOException from WallpaperManager is
        // printed and the layout goes on loading.
        if (PrefsUtil.isFirstRun(getContext())) {
            WallpaperManager wall = WallpaperManager.getInstance(getContext());
            Bitmap defaultBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg)).getBitmap();
            try {
                wall.suggestDesiredDimensions(ScreenUtils.getWallpaperWidth(), ScreenUtils.getWallpaperHeight());
                wall.setBitmap(defaultBmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // It must come last, because it resizes searchPage and appPage and scrolls slidableLayer,
        // which are all looked up above.
        initScroller();
    }

    /**
     * Returns the page at index and first appends a configured page for every missing index up to
     * it. For example, with 2 pages, index 4 adds pages 2, 3 and 4 and returns page 4. The index
     * is assumed to be 0 or more.
     */
    private CellPage ensurePage(int index) {
        CellPage page;
        if (index < pageContainer.getTotalPages()) {
            page = pageContainer.getPageAt(index);
        } else {
            for (int i = pageContainer.getTotalPages(); i <= index; i++) {
                CellPage newPage = new CellPage(getContext());
                newPage.setGridSize(ScreenUtils.getPageRows(), ScreenUtils.getPageColumns());
                newPage.setPageIndex(i);
                newPage.setWorkspace(this);
                pageContainer.addPage(newPage);
            }
            page = pageContainer.getPageAt(index);
        }
        return page;
    }

    /**
     * Places one item by info.page: -2 goes to the dock and 0 or more goes to that grid page. Any
     * other negative page places nothing and records null for the typed references. A null info is
     * ignored.
     */
    public void bindItem(AppInfo info) {
        if (info != null) {
            AppIconItem item = null;
            if (info.page == -2) {
                item = bottomBar.addApp(info);
            } else if (info.page >= 0) {
                CellPage page = ensurePage(info.page);
                item = page.addApp(info);
            }
            // A dock or page left full by fewer columns or rows passes the item on to the grid
            // pages after it.
            for (int i = Math.max(info.page + 1, 0); item == null && (info.page == -2 || info.page >= 0); i++) {
                // For example, with info.page 3 full the loop tries 4, 5 and so on, and ensurePage
                // creates each page, so the loop ends at the first page that accepts the item.
                // From the dock it starts at max(-1, 0) = 0.
                item = ensurePage(i).addApp(info);
            }
            // Kept for refreshSettingBadge.
            if (item instanceof SettingItem) {
                settingItem = (SettingItem) item;
            }
            // These references feed setMessageCount, setPhoneCallCount and refreshWeather. The
            // casts assume that addApp returned the matching view class for each type.
            if (info.type == AppInfo.TYPE_MESSAGES) {
                messageItem = item;
            } else if (info.type == AppInfo.TYPE_PHONE) {
                phoneCallItem = item;
            } else if (info.type == AppInfo.TYPE_BOOST) {
                boostItem = (BoostPageView) item;
            } else if (info.type == AppInfo.TYPE_CALENDAR) {
                calendarItem = (CalendarItemView) item;
            } else if (info.type == AppInfo.TYPE_CLOCK) {
                clockItem = (ClockWidget) item;
            } else if (info.type == AppInfo.TYPE_WEATHER) {
                weatherItem = (WeatherView) item;
            }
        }
    }

    /**
     * Works like bindItem for a folder. The pass-on loop also stops on an empty folder, so an
     * empty folder is placed nowhere once its first target rejects it.
     */
    public void bindFolder(FolderInfo folder) {
        if (folder != null) {
            AppIconItem item = null;
            if (folder.page == -2) {
                item = bottomBar.addFolder(folder);
            } else if (folder.page >= 0) {
                CellPage page = ensurePage(folder.page);
                item = page.addFolder(folder);
            }
            // As in bindItem a full dock or page passes the folder on (one that dissolved is empty).
            for (int i = Math.max(folder.page + 1, 0); item == null && !folder.items.isEmpty() && (folder.page == -2 || folder.page >= 0); i++) {
                item = ensurePage(i).addFolder(folder);
            }
        }
    }

    /**
     * Appends one empty page at the index equal to the current page count.
     */
    public void addNewPage() {
        ensurePage(pageContainer.getTotalPages());
    }

    /**
     * Adds a newly installed app after the last page's items, or on a new page when that page is
     * full.
     */
    public void addItemAtEnd(AppInfo info) {
        AppIconItem item;
        // When an ad item is set, the market package updates that item instead of adding a grid
        // icon.
        if (adItem != null && info.packageName.equals(AppInfo.getMarketPackage(getContext()))) {
            adItem.applyUpdate(info);
        } else {
            int pageCount = pageContainer.getTotalPages();
            // With no pages, page 0 is created. Otherwise the last page is tried, and when it is
            // full, for example with 3 pages, ensurePage(3) adds a fourth.
            CellPage page = pageCount == 0 ? ensurePage(0) : pageContainer.getPageAt(pageCount - 1);
            item = page.addApp(info);
            if (item == null) {
                item = ensurePage(pageCount).addApp(info);
            }
            // Only the message and phone references are updated here. Other typed references stay
            // as bindItem left them.
            if (info.type == AppInfo.TYPE_MESSAGES) {
                messageItem = item;
            } else if (info.type == AppInfo.TYPE_PHONE) {
                phoneCallItem = item;
            }
        }
    }

    /**
     * Same placement as addItemAtEnd for a folder: the last page first, then one new page.
     */
    public void addFolderAtEnd(FolderInfo info) {
        int pageCount = pageContainer.getTotalPages();
        CellPage page = pageCount == 0 ? ensurePage(0) : pageContainer.getPageAt(pageCount - 1);
        if (page.addFolder(info) == null) {
            ensurePage(pageCount).addFolder(info);
        }
    }

    /**
     * Rebuilds and redraws the pages and the dock and clears the dock's change flag. It then
     * starts the background save and requests weather only when the weather item has no
     * temperature yet.
     */
    public void refreshAllPages() {
        pageContainer.refreshPages();
        pageContainer.invalidate();
        bottomBar.refreshItems();
        bottomBar.setChanged(false);
        bottomBar.invalidate();
        reloadAsync();
        if (weatherItem != null && !weatherItem.hasTemperature()) {
            weatherItem.updateWeather();
        }
    }

    /**
     * Screen sizes are read from ScreenUtils, so a rotation only needs the container and dock
     * heights reapplied.
     */
    public void relayoutOnRotation() {
        updateLayoutSizes();
    }

    /**
     * Moves the page, drag, touch and folder layers down by height so that they start below the
     * status bar. The height is stored for the hit tests in dispatchTouchEvent.
     */
    public void setStatusBarHeight(int height) {
        FrameLayout.LayoutParams pageParams = (FrameLayout.LayoutParams) this.pageLayer.getLayoutParams();
        pageParams.topMargin = height;
        FrameLayout.LayoutParams dragParams = (FrameLayout.LayoutParams) this.dragingLayer.getLayoutParams();
        dragParams.topMargin = height;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.touch3DLayer.getLayoutParams();
        params.topMargin = height;
        FrameLayout.LayoutParams folderParams = (FrameLayout.LayoutParams) this.folderLayer.getLayoutParams();
        folderParams.topMargin = height;
        this.folderLayer.setTopOffset(height);
        this.statusBarHeight = height;
    }

    /**
     * Both the search page and the app page are set to the display width inside the slidable
     * LinearLayout. Scroll x 0 then shows the search page and scroll x equal to the width shows
     * the app page.
     */
    private void initScroller() {
        this.scroller = new Scroller(getContext(), sScrollInterpolator);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams searchParams = (LinearLayout.LayoutParams) this.searchPage.getLayoutParams();
        searchParams.width = screenWidth;
        this.searchPage.setLayoutParams(searchParams);
        LinearLayout.LayoutParams appParams = (LinearLayout.LayoutParams) this.appPage.getLayoutParams();
        appParams.width = screenWidth;
        this.appPage.setLayoutParams(appParams);
        // start on the app page, the search page lies to its left
        this.slidableLayer.scrollTo(screenWidth, this.slidableLayer.getScrollY());
    }

    /**
     * Applies the page container and dock heights from ScreenUtils and gives the dock background
     * the same height as the dock.
     */
    private void updateLayoutSizes() {
        this.pageContainer.getLayoutParams().height = ScreenUtils.getPageContainerHeight();
        this.bottomBar.getLayoutParams().height = ScreenUtils.getDockHeight();
        View dockBg = findViewById(R.id.bottombar_bg);
        dockBg.getLayoutParams().height = ScreenUtils.getDockHeight();
        this.pageContainer.requestLayout();
        this.bottomBar.requestLayout();
        dockBg.requestLayout();
    }

    /**
     * Each call starts a new SaveItemsThread on this workspace. Calls are not merged, so several
     * threads can run at once.
     */
    final void reloadAsync() {
        new SaveItemsThread(this).start();
    }

    /**
     * Fades the static layer in and the blurred wallpaper out as the app page slides in. With
     * width 1080, offset is 360: scroll x 720 gives distance 360, static alpha 360/720 = 0.5 and
     * blur alpha (720-360)/720 = 0.5. Scroll x 1080 gives static alpha 1 and blur alpha 0.
     */
    private void updateBackgroundAlpha() {
        int offset = getWidth() / 3;
        int distance = this.slidableLayer.getScrollX() - offset;
        if (distance < 0) {
            distance = 0;
        }
        float alpha = ((float) distance) / ((float) (getWidth() - offset));
        this.staticLayer.setAlpha(alpha);
        float blurAlpha = (720 - distance) * 1.0f / 720.0f;
        // The blur layer is hidden only once distance passes 720. At exactly 720 it stays visible
        // with alpha 0.
        if (blurAlpha < 0.0f) {
            blurAlpha = 0.0f;
            this.blurWallpaperImage.setVisibility(View.INVISIBLE);
        } else {
            this.blurWallpaperImage.setVisibility(View.VISIBLE);
        }
        if (blurAlpha > 1.0f) {
            blurAlpha = 1.0f;
        }
        this.blurWallpaperImage.setAlpha(blurAlpha);
    }

    /**
     * True whenever the layer sits left of the app page by any amount, including partway through a
     * slide.
     */
    private boolean isSearchPageVisible() {
        return this.slidableLayer.getScrollX() < getWidth();
    }

    /**
     * True only when the layer rests fully on the search page at scroll x 0. Each call writes a
     * log line.
     */
    private boolean isInSearchPage() {
        boolean ret = this.slidableLayer.getScrollX() == 0;
        Log.e(TAG, "InSearchPage  ret=" + ret);
        return ret;
    }

    /**
     * Called on every slide step, so a keyboard opened on the search page closes as soon as the
     * layer moves.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Flings to scroll x 0 (the search page) when the last move delta was 0 or positive, and
     * otherwise back to the app page. For example, from scroll x 300 with a delta of +4, the
     * target is 0 and the distance is -300.
     */
    private void scrollToPreviousPage() {
        int targetX = this.slideOffsetX >= 0 ? 0 : getWidth();
        this.flingStartX = this.slidableLayer.getScrollX();
        int totalDistance = targetX - this.flingStartX;
        this.scroller.startScroll(0, 0, totalDistance, 0, this.scrollDuration);
        this.isFlinging = true;
        invalidate();
    }

    /**
     * Always flings back to the app page at scroll x equal to the width, from wherever the layer
     * sits.
     */
    private void scrollToNextPage() {
        int targetX = getWidth();
        this.flingStartX = this.slidableLayer.getScrollX();
        int totalDistance = targetX - this.flingStartX;
        this.scroller.startScroll(0, 0, totalDistance, 0, this.scrollDuration);
        this.isFlinging = true;
        invalidate();
    }

    /**
     * Takes the decor view's drawing cache and crops away the top strip whose height is the
     * visible frame's top. The result is blurred to serve as the press menu background.
     */
    Bitmap captureScreenBitmap(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.buildDrawingCache();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int statusBarH = frame.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        decorView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, statusBarH, width, height - statusBarH);
        decorView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Same capture as captureScreenBitmap, but keeps the full display height from y 0.
     */
    private Bitmap captureFullScreenBitmap(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.buildDrawingCache();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        decorView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, 0, width, height);
        decorView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Closes the folder layer back to the rectangle saved by openFolder. It needs openFolderRect
     * and openFolderPage from an earlier openFolder, and does nothing while the folder layer
     * animates.
     */
    @Override
    public void closeFolder() {
        if (!this.folderLayer.isAnimating()) {
            // The page container and dock are made visible again before the page layer fades back
            // in with alpha from 0 to 1.
            this.pageContainer.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
            this.isFolderAnimating = true;
            int targetOrder = this.openFolderOrder;
            int dragX = this.openFolderRect.left;
            int dragY = this.openFolderRect.top;
            this.folderLayer.closeFolder(true, dragX, dragY);
            AnimationSet inSet = new AnimationSet(true);
            // The page that held the folder icon chooses the close animation resource for the
            // icon's order.
            int animRes = this.openFolderPage.getCloseAnimation(targetOrder);
            inSet.addAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
            AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
            alphaIn.setDuration(FOLDER_ANIM_DURATION);
            inSet.addAnimation(alphaIn);
            inSet.setFillAfter(true);
            // FolderCloseListener receives the folder's order and runs when the page layer
            // animation ends.
            inSet.setAnimationListener(new FolderCloseListener(this, targetOrder));
            this.pageLayer.startAnimation(inSet);
            zoomOutBackground();
        }
    }

    /**
     * The background image is animated only for a static wallpaper, because refreshWallpaper hides
     * it for a live one. Fill-after keeps the zoomed end state.
     */
    private void zoomInBackground() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bg_zoom_in);
        anim.setFillAfter(true);
        if (!this.isLiveWallpaper) {
            this.backgroundImage.startAnimation(anim);
        }
    }

    /**
     * Counterpart of zoomInBackground, used when the folder closes.
     */
    private void zoomOutBackground() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bg_zoom_out);
        anim.setFillAfter(true);
        if (!this.isLiveWallpaper) {
            this.backgroundImage.startAnimation(anim);
        }
    }

    /**
     * Each following page takes the incoming item and returns the one it pushes out. The cascade
     * stops when nothing comes back; an item pushed out of the last page gets a new page.
     */
    private void pushItemToNextPages(AppIconItem carry) {
        AppIconItem toPush = carry;
        // The cascade runs through the folder's pages while a folder is open, and otherwise
        // through the main pages, starting after the focused page.
        PageContainer container = this.isInFolder ? this.folderLayer.pageContainer : this.pageContainer;
        for (int idx = container.getFocusIndex() + 1; idx < container.getTotalPages(); idx++) {
            CellPage page = container.getPageAt(idx);
            if (page != null) {
                toPush = page.pushItem(toPush);
            }
            if (toPush == null) {
                return;
            }
        }
        // An item pushed out of the last folder page is added back to the folder layer as a new
        // app. An item pushed out of the last main page gets a newly appended page.
        if (this.isInFolder) {
            this.folderLayer.addNewApp(toPush.getAppInfo());
        } else {
            ensurePage(container.getTotalPages()).addItem(toPush);
        }
    }

    /**
     * Runs on release while a folder animates with an item held. With isInFolder set, the drop
     * slot comes from the main container's focus page. Otherwise it comes from the folder layer's
     * focus page, where slot 0 becomes slot 1.
     */
    private void updateDropTarget() {
        Rect targetRect;
        AppIconItem targetItem;
        if (this.isInFolder) {
            int index = this.pageContainer.getFocusPage().getInsertablePosition();
            targetItem = this.pageContainer.getFocusPage().makeRoomAt(index);
            targetRect = this.pageContainer.getVacantRect();
            this.pageContainer.getFocusPage().setShifting(false);
        } else {
            int index = this.folderLayer.getFocusPage().getInsertablePosition();
            if (index == 0) {
                index++;
            }
            targetItem = this.folderLayer.getFocusPage().makeRoomAt(index);
            targetRect = this.folderLayer.getVacantRect();
            this.folderLayer.getFocusPage().setShifting(false);
        }
        // hasMoved is passed to animateDropTo as its flag, so a drag that never passed the touch
        // slop gets the other drop animation.
        if (this.hasMoved) {
            this.dragingLayer.animateDropTo(targetRect, true);
        } else {
            this.dragingLayer.animateDropTo(targetRect, false);
        }
        // The item that makeRoomAt displaced is kept for addItem to push onward.
        this.pendingDropItem = targetItem;
    }

    /**
     * Nothing runs while the folder layer's open or close sequence is active (isFolderAnimating).
     * heldItem must be non-null here, since its bounds are read first.
     */
    private void checkDragHover() {
        if (!this.isFolderAnimating) {
            // Center of the held item's bounds. For example, left 100 with width 180 gives center
            // x 190.
            int itemLeft = this.heldItem.getTouchBounds().left;
            int itemCenterX = itemLeft + this.heldItem.getTouchBounds().width() / 2;
            int itemTop = this.heldItem.getTouchBounds().top;
            int itemCenterY = itemTop + this.heldItem.getTouchBounds().height() / 2;
            // The edge case applies only above the dock, when the item's bounds touch or cross the
            // left or right screen edge.
            if (itemCenterY < this.bottomBar.getTop() && (this.heldItem.getTouchBounds().left <= 0 || this.heldItem.getTouchBounds().right >= getWidth())) {
                // item held at the screen edge: schedule a page change
                if (this.canChangePage) {
                    // MSG_CHECK_CHANGE_PAGE waits 2000 ms while the container still scrolls,
                    // otherwise 1000 ms.
                    if (this.pageContainer.isScrolling()) {
                        this.workSpaceHandler.sendEmptyMessageDelayed(MSG_CHECK_CHANGE_PAGE, 2000);
                    } else {
                        this.workSpaceHandler.sendEmptyMessageDelayed(MSG_CHECK_CHANGE_PAGE, 1000);
                    }
                    Log.e(TAG, "ACTION_MOVE  MSG_CHECK_CHANGE_PAGE");
                    this.canChangePage = false;
                }
                // At the edge any pending merge is cancelled: the hover timer is removed and the
                // press and highlight are cleared.
                this.workSpaceHandler.removeMessages(MSG_HOVER_CHANGE);
                if (this.hoverItem != null) {
                    this.hoverItem.setPressed(false);
                }
                if (this.heldItem != null) {
                    this.heldItem.setHighlighted(false);
                }
                this.isDropPending = false;
            } else {
                // Merging is only offered outside folders, and never when the held item is itself
                // a folder.
                if (!this.isInFolder && !this.heldItem.isFolder()) {
                    // The hover target comes from the page grid above the dock's top and from the
                    // dock below it, which is hit-tested from its own origin.
                    AppIconItem prevHover = this.hoverItem;
                    if (itemCenterY < this.bottomBar.getTop()) {
                        this.hoverItem = this.pageContainer.getHoverTarget(itemCenterX, itemCenterY, 0, 0);
                    } else {
                        this.hoverItem = this.bottomBar.getHoverTarget(itemCenterX, itemCenterY, this.bottomBar.getLeft(), this.bottomBar.getTop());
                    }
                    // The same target as on the last check leaves the press and the queued hover
                    // message in place.
                    if (prevHover != null) {
                        if (this.hoverItem == prevHover) {
                            return;
                        }
                        prevHover.setPressed(false);
                        this.heldItem.setHighlighted(false);
                    }
                    // A new target is pressed, the held item is highlighted and the hover timer
                    // restarts with hoverDelay. The reorder below is then skipped.
                    if (this.hoverItem != null) {
                        if (this.hoverItem != null) {
                            this.hoverItem.setPressed(true);
                        }
                        if (this.heldItem != null) {
                            this.heldItem.setHighlighted(true);
                        }
                        this.dropCounter = 0;
                        this.workSpaceHandler.removeMessages(MSG_HOVER_CHANGE);
                        this.workSpaceHandler.sendEmptyMessageDelayed(MSG_HOVER_CHANGE, this.hoverDelay);
                        return;
                    }
                }
                // With no merge target the hover state is cleared and the item is treated as a
                // move within the grid.
                this.workSpaceHandler.removeMessages(MSG_HOVER_CHANGE);
                if (this.hoverItem != null) {
                    this.hoverItem.setPressed(false);
                }
                if (this.heldItem != null) {
                    this.heldItem.setHighlighted(false);
                }
                this.isDropPending = false;
                CellPage currentPage = getActivePage();
                // originalPos is the cell that is currently vacant. targetPos is the cell under
                // the item's center in the folder, the page grid or the dock, or -1 when no cell
                // is there.
                int originalPos = currentPage.getVacantPos();
                int targetPos;
                if (this.isInFolder) {
                    targetPos = this.folderLayer.getItemIndexAt(itemCenterX, itemCenterY, 0, 0);
                } else if (itemCenterY < this.bottomBar.getTop()) {
                    targetPos = this.pageContainer.getCellIndexAt(itemCenterX, itemCenterY, 0, 0);
                    // Moving over the page grid restores the dock's layout, and moving over the
                    // dock restores the page's, so that only the container under the item shows a
                    // gap.
                    this.bottomBar.restoreLayout(true);
                } else {
                    targetPos = this.bottomBar.getCellIndexAt(itemCenterX, itemCenterY, this.bottomBar.getLeft(), this.bottomBar.getTop());
                    currentPage.restoreLayout(true);
                }
                // Cells shift only when the target differs from the vacant cell, is valid and the
                // page is not animating.
                if (originalPos != targetPos && targetPos != -1 && !currentPage.isAnimating()) {
                    AppIconItem swapItem = itemCenterY < this.bottomBar.getTop() ? currentPage.makeRoomAt(targetPos) : this.bottomBar.makeRoomAt(targetPos);
                    currentPage.setShifting(true);
                    currentPage.invalidate();
                    this.bottomBar.setShifting(true);
                    this.bottomBar.invalidate();
                    // Only the first displaced item is kept, so a later shift in the same drag
                    // does not replace it.
                    if (this.pendingDropItem == null) {
                        this.pendingDropItem = swapItem;
                    }
                } else if (this.isInFolder && this.folderLayer.isOutsideFolder(itemCenterX, itemCenterY)) {
                    closeFolder();
                }
            }
        }
    }

    /**
     * Starts a SaveFolderThread for the folder on each call.
     */
    void addFolderInBackground(final FolderInfo info) {
        new SaveFolderThread(this, info).start();
    }

    /**
     * Decides whether the gesture slides the layer. No slide starts in shaking mode or inside a
     * folder, and a more vertical gesture cancels one. Once set, the slide state holds while
     * movement stays mostly horizontal.
     */
    private void updateSlideState(int dx, int dy) {
        if (this.isShaking || this.isInFolder) {
            this.isHorizontalSlide = false;
        } else if (Math.abs(dx) < Math.abs(dy)) {
            this.isHorizontalSlide = false;
        } else if (!this.isHorizontalSlide) {
            // A leftward move while the search page shows slides back toward the app page once it
            // passes the touch slop.
            if (dx < 0 && this.slidableLayer.getScrollX() < getWidth()) {
                this.isHorizontalSlide = Math.abs(dx) > ScreenUtils.getTouchSlop();
            } else if (dx <= 0 || this.slidableLayer.getScrollX() < 0 || this.pageContainer.getScrollX() > 0) {
                this.isHorizontalSlide = false;
            } else {
                this.isHorizontalSlide = Math.abs(dx) > ScreenUtils.getTouchSlop();
            }
        }
    }

    /**
     * A positive delta (finger moving right) lowers scroll x toward the search page. The result is
     * clamped to 0 through width. For example, width 1080, scroll x 1080 and delta 30 give 1050.
     */
    private void moveSlideOffset(int dx) {
        int scrollX = this.slidableLayer.getScrollX() - dx;
        if (scrollX > getWidth()) {
            scrollX = getWidth();
        }
        if (scrollX < 0) {
            scrollX = 0;
        }
        this.slidableLayer.scrollTo(scrollX, this.slidableLayer.getScrollY());
        this.slideOffsetX = dx;
        hideSoftKeyboard();
        updateBackgroundAlpha();
    }

    /**
     * Fixes the direction once per gesture, since ACTION_DOWN resets it to 0. dx 12, dy 3 gives
     * horizontal. dx 3, dy 12 gives vertical. dx 4, dy 4 stays undecided until a later move.
     */
    private void updateScrollDirection(float x, float y) {
        float dx = Math.abs(x - this.downTouchX);
        float dy = Math.abs(y - this.downTouchY);
        if (this.scrollDirection == 0) {
            if (dx > 5 && dx > dy + 5) {
                this.scrollDirection = 1;
            } else if (dy <= 5 || dy + 5 <= dx) {
                this.scrollDirection = 0;
            } else {
                this.scrollDirection = 2;
            }
        }
    }

    /**
     * Inside a folder, drags, drops and cell shifts work on the folder's focused page.
     */
    final CellPage getActivePage() {
        return this.isInFolder ? this.folderLayer.getFocusPage() : this.pageContainer.getFocusPage();
    }

    /**
     * Picks the drop slot on release. Outside a folder, with the item's center at or below the
     * dock's top, the dock's free slot is used when it has one. Otherwise the active page's slot
     * is used.
     */
    private void resolveDropTarget() {
        Rect dropRect = null;
        int gridIndex = -1;
        int centerY = this.heldItem.getTouchBounds().top + (this.heldItem.getTouchBounds().height() / 2);
        if (!this.isInFolder && centerY >= this.bottomBar.getTop()) {
            gridIndex = this.bottomBar.getInsertablePosition();
            if (gridIndex != -1) {
                this.bottomBar.makeRoomAt(gridIndex);
                dropRect = this.bottomBar.getVacantRect();
                this.bottomBar.setShifting(true);
            }
        }
        // Only a page slot supplies a displaced item. The value returned by the dock's makeRoomAt
        // is not kept.
        AppIconItem dropItem = null;
        if (gridIndex == -1) {
            CellPage currentPage = getActivePage();
            gridIndex = currentPage.getInsertablePosition();
            dropItem = currentPage.makeRoomAt(gridIndex);
            dropRect = this.isInFolder ? this.folderLayer.getVacantRect() : this.pageContainer.getVacantRect();
            currentPage.setShifting(true);
        }
        if (this.hasMoved) {
            this.dragingLayer.animateDropTo(dropRect, true);
        } else {
            this.dragingLayer.animateDropTo(dropRect, false);
        }
        if (this.pendingDropItem == null) {
            this.pendingDropItem = dropItem;
        }
    }

    @Override
    public void showTouch3DMenu(int sx, int sy) {
        Context context = getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // The menu needs an Activity context and a selected item, and is never shown for folder
        // items.
        if (!(activity == null || this.selectedItem == null || this.selectedItem.isFolder())) {
            this.touch3DLayer.setBackgroundDrawable(BackgroundUtils.blur(captureScreenBitmap(activity), activity));
            this.touch3DLayer.showFor(this.selectedItem);
        }
    }

    /**
     * Passes the pause on to the search page only.
     */
    public void onPause() {
        searchPage.onPause();
    }

    /**
     * Consumes every event by returning true. Children get an event only through the super calls,
     * which run while the pull-down search is visible or when the check at the end lets it
     * through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int act = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        // While touch is locked, events reach neither the workspace logic nor the children.
        if (this.isTouchLocked) {
            return true;
        }
        // The open pull-down search takes its touches alone: no hit test, long press or slide of
        // the layers below it. A pull that is opening it goes on to the page container.
        if (this.searchPageDragView.getVisibility() == View.VISIBLE) {
            super.dispatchTouchEvent(ev);
            return true;
        }
        // The action is masked so pointer-index bits are dropped.
        switch (act & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no selected or held item and an undecided direction.
                this.selectedItem = null;
                this.heldItem = null;
                scrollDirection = 0;
                // A down during a folder animation or a container scroll selects nothing.
                // downTouchX/Y then keep their old values for this gesture.
                if (this.isFolderAnimating) {
                    break;
                } else if (this.isInFolder ? this.folderLayer.isScrolling() : this.pageContainer.isScrolling()) {
                    break;
                } else {
                    this.downTouchX = ev.getX();
                    this.downTouchY = ev.getY();
                    this.hasMoved = false;
                    this.isHorizontalSlide = false;
                    // While the drag layer animates a drop, no new item is picked up.
                    if (this.dragingLayer.isAnimating()) {
                        break;
                    }
                    // Items are only hit-tested while the slidable layer is at full width, showing
                    // the app page. While the search page shows, selectedItem stays null.
                    if (!isSearchPageVisible()) {
                        if (this.isInFolder) {
                            this.selectedItem = this.folderLayer.getItemAt((int) this.downTouchX, (int) this.downTouchY, 0, 0);
                        } else if (this.downTouchY < this.bottomBar.getTop()) {
                            // The page container and dock are hit-tested with statusBarHeight
                            // added to their y origin, because setStatusBarHeight shifted them
                            // down.
                            this.selectedItem = this.pageContainer.getItemAt((int) this.downTouchX, (int) this.downTouchY, 0, this.statusBarHeight);
                        } else {
                            this.selectedItem = this.bottomBar.getItemAt((int) this.downTouchX, (int) this.downTouchY, this.bottomBar.getLeft(), this.bottomBar.getTop() + this.statusBarHeight);
                        }
                    }
                    if (this.selectedItem != null) {
                        this.selectedItem.setShowShadow(true);
                    }
                    // In shaking mode, or while any part of the search page shows, a touched item
                    // is picked up at once and no long press is queued.
                    if (this.isShaking || isSearchPageVisible()) {
                        if (this.selectedItem != null) {
                            enterShakingMode();
                        }
                        this.lastTouchX = ev.getX();
                        this.lastTouchY = ev.getY();
                        break;
                    }
                    // Otherwise a long press fires after 1000 ms unless a release removes it
                    // first.
                    this.workSpaceHandler.sendEmptyMessageDelayed(MSG_LONG_PRESS, 1000);
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.selectedItem != null) {
                    this.selectedItem.setShowShadow(false);
                }
                // Releasing a slide flings the layer to whichever side the last delta pointed to
                // and drops the selection.
                if (this.isHorizontalSlide) {
                    scrollToPreviousPage();
                    this.selectedItem = null;
                    this.heldItem = null;
                } else {
                    this.workSpaceHandler.removeMessages(MSG_LONG_PRESS);
                    // A release during a folder animation places the held item through
                    // updateDropTarget.
                    if (this.isFolderAnimating) {
                        if (this.isItemHeld) {
                            updateDropTarget();
                        }
                    } else if (this.isDropPending && this.hoverItem != null) {
                        // dropped onto another item: merge into a folder
                        FolderInfo folder;
                        // A folder item holds a FolderInfo. The held app is added to it and the
                        // preview icon is rerendered in place.
                        if (this.hoverItem.isFolder()) {
                            folder = this.hoverItem.getFolderInfo();
                            folder.addItem(this.heldItem.getAppInfo());
                            folder.icon = folder.renderPreview(getContext());
                            this.hoverItem.releaseBitmaps();
                            this.hoverItem.setIcon(folder.icon);
                            this.hoverItem.setPressed(false);
                            if (this.hoverItem.getFolderInfo().page == -2) {
                                this.bottomBar.setShifting(false);
                                this.bottomBar.restoreLayout(true);
                            } else {
                                CellPage currentPage = getActivePage();
                                currentPage.setShifting(false);
                                currentPage.restoreLayout(true);
                            }
                        } else {
                            // The hovered item's cellX serves as its order, so the new folder
                            // takes the same slot.
                            int targetOrder = this.hoverItem.getCellX();
                            folder = new FolderInfo();
                            folder.title = getResources().getString(R.string.default_folder_name);
                            // The hovered app's info is copied into the new folder, and the held
                            // app's info is added as it is.
                            folder.addItem(new AppInfo(this.hoverItem.getAppInfo()));
                            folder.addItem(this.heldItem.getAppInfo());
                            folder.icon = folder.renderPreview(getContext());
                            AppIconItem folderItem = new AppIconItem(getContext(), folder);
                            if (this.hoverItem.getAppInfo().page == -2) {
                                this.bottomBar.insertItem(folderItem, targetOrder);
                                this.bottomBar.removeItem(this.hoverItem);
                                this.bottomBar.setShifting(false);
                                this.bottomBar.restoreLayout(true);
                            } else {
                                CellPage currentPage = getActivePage();
                                currentPage.insertItem(folderItem, targetOrder);
                                currentPage.removeItem(this.hoverItem);
                                currentPage.setShifting(false);
                                currentPage.restoreLayout(true);
                            }
                        }
                        this.hoverItem = null;
                        // addItem(null) adds nothing but ends the drag: it restores layouts, hides
                        // the drag layer, clears the held state and pushes on any displaced item.
                        addItem(null);
                    } else if (this.isInFolder && !this.hasMoved && this.heldItem == null && this.folderLayer.isOutsideFolder((int) x, (int) y)) {
                        closeFolder();
                    } else if (this.isShaking && this.isItemHeld && !this.dragingLayer.isAnimating()) {
                        if (this.isItemHeld && this.heldItem != null) {
                            resolveDropTarget();
                            this.workSpaceHandler.removeMessages(MSG_HOVER_CHANGE);
                            if (this.hoverItem != null) {
                                this.hoverItem.setPressed(false);
                            }
                            if (this.heldItem != null) {
                                this.heldItem.setHighlighted(false);
                            }
                        }
                        // A folder item released in shaking mode without passing the touch slop
                        // goes to openFolder, which opens the folder layer for it.
                        if (!(this.selectedItem == null || !this.selectedItem.isFolder() || this.hasMoved)) {
                            openFolder(this.selectedItem);
                        }
                        this.selectedItem = null;
                        this.heldItem = null;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dx and dy measure from the down point and drive the slop and slide checks. ddx
                // and ddy measure from the previous event and move the layer or the dragged item.
                int dx = (int) (ev.getX() - this.downTouchX);
                int dy = (int) (ev.getY() - this.downTouchY);
                updateScrollDirection(ev.getX(), ev.getY());
                if (!this.hasMoved && (Math.abs(dx) > ScreenUtils.getTouchSlop() || Math.abs(dy) > ScreenUtils.getTouchSlop())) {
                    Log.e(TAG, "dispatchTouchEvent  ACTION_MOVE  mHaveMove=true");
                    this.hasMoved = true;
                }
                updateSlideState(dx, dy);
                int ddx = (int) (ev.getX() - this.lastTouchX);
                int ddy = (int) (ev.getY() - this.lastTouchY);
                if (this.isHorizontalSlide) {
                    moveSlideOffset(ddx);
                    break;
                } else if (this.isShaking && this.isItemHeld && !this.dragingLayer.isAnimating() && this.heldItem != null) {
                    this.dragingLayer.moveBy(ddx, ddy);
                    // The hover check runs only when the finger almost rests, moving at most 1 px
                    // on each axis since the last event. For example, ddx 1 and ddy 0 runs it.
                    if (!this.isFolderAnimating && Math.abs(ddx) <= 1 && Math.abs(ddy) <= 1) {
                        checkDragHover();
                    }
                }
                break;
            default:
                break;
        }
        // Outside shaking mode, events reach the children unless a slide is active. In shaking
        // mode they pass only when no item is held and the drag layer is idle. A vertical gesture
        // while fully on the search page always passes.
        if ((!this.isShaking || !this.isItemHeld && !this.dragingLayer.isAnimating()) && !this.isHorizontalSlide
                || this.scrollDirection == 2 && isInSearchPage()) {
            super.dispatchTouchEvent(ev);
        }
        // Updated after every event, so the next ddx and ddy measure from this event.
        this.lastTouchX = ev.getX();
        this.lastTouchY = ev.getY();
        return true;
    }

    /**
     * Sets the messages item's badge. postInvalidate on its parent page allows the call from a
     * thread other than the UI thread.
     */
    public void setMessageCount(int count) {
        if (this.messageItem != null) {
            this.messageItem.setBadgeCount(count);
            CellPage parent = this.messageItem.getParentView();
            if (parent != null) {
                parent.postInvalidate();
            }
        }
    }

    /**
     * Same as setMessageCount for the phone item.
     */
    public void setPhoneCallCount(int count) {
        if (this.phoneCallItem != null) {
            this.phoneCallItem.setBadgeCount(count);
            CellPage parent = this.phoneCallItem.getParentView();
            if (parent != null) {
                parent.postInvalidate();
            }
        }
    }

    /**
     * The badge counts one for a loaded ad and one for each feature flag still at its default of
     * true. For example, an ad loaded with neither flag cleared gives 3, and nothing pending gives
     * 0.
     */
    public void refreshSettingBadge() {
        if (this.settingItem != null) {
            int count = 0;
            if (AdManager.loaded) {
                count = 1;
            }
            if (PrefsUtil.getBoolean(getContext(), DisplaySettingsActivity.PREF_TEXT_COLOR_NEW_FEATURE, true)) {
                count++;
            }
            if (PrefsUtil.getBoolean(getContext(), DisplaySettingsActivity.PREF_EFFECT_NEW_FEATURE, true)) {
                count++;
            }
            this.settingItem.setBadgeCount(count);
        }
    }

    /**
     * Relays the open folder's pages, the main pages and the dock, then saves in the background.
     */
    public void refreshAfterChange() {
        if (this.isInFolder) {
            this.folderLayer.pageContainer.relayoutPages();
        }
        this.pageContainer.relayoutPages();
        this.bottomBar.refreshItems();
        this.bottomBar.setChanged(false);
        this.bottomBar.invalidate();
        postInvalidate();
        reloadAsync();
    }

    @Override
    public void setSelectedItem(AppIconItem item) {
        this.selectedItem = item;
    }

    /**
     * The update check runs as soon as the item is registered.
     */
    @Override
    public void setAdItem(VShareItem item) {
        this.adItem = item;
        this.adItem.checkUpdate(getContext());
    }

    /**
     * Touch stays locked until refreshWallpaper clears it.
     */
    @Override
    public void lockTouch(AppIconItem item) {
        item.setShowShadow(false);
        this.selectedItem = null;
        this.heldItem = null;
        this.isTouchLocked = true;
    }

    /**
     * The market package on the ad item restores that item's original icon and removes nothing.
     * Other packages are removed from the open folder, the dock and every page.
     */
    public void removeItemByPackage(String pkg) {
        if (this.adItem != null && pkg.equals(AppInfo.getMarketPackage(getContext()))) {
            this.adItem.applyOriginIcon();
            return;
        }
        if (this.isInFolder) {
            this.folderLayer.pageContainer.removePackage(pkg);
        }
        this.bottomBar.removePackage(pkg);
        this.pageContainer.removePackage(pkg);
    }

    /**
     * A null item only ends the drag. Inside a folder the item goes to the folder's focused page.
     * Otherwise it goes to the dock only when its center lies below the dock's top and the dock
     * holds fewer than getDockCount items, and to the focused page in every other case.
     */
    @Override
    public void addItem(AppIconItem item) {
        CellPage page = getActivePage();
        if (item != null) {
            if (this.isInFolder) {
                page = this.folderLayer.getFocusPage();
                page.addItem(item);
                page.invalidate();
            } else {
                page = this.pageContainer.getFocusPage();
                int itemTop = item.getTouchBounds().top;
                int itemHeight = item.getTouchBounds().height();
                int itemCenterY = itemTop + (itemHeight / 2);
                int dockMax = ScreenUtils.getDockCount();
                if (itemCenterY <= this.bottomBar.getTop() || this.bottomBar.getItemCount() >= dockMax) {
                    page.addItem(item);
                    page.invalidate();
                } else {
                    this.bottomBar.addItem(item);
                }
            }
        }
        // Both layouts are restored and the drag state is cleared whether or not an item was
        // placed.
        this.bottomBar.restoreLayout(true);
        page.restoreLayout(true);
        this.dragingLayer.setVisibility(View.GONE);
        this.heldItem = null;
        this.isItemHeld = false;
        // The displaced item is pushed onto the following pages and then forgotten.
        if (this.pendingDropItem != null) {
            pushItemToNextPages(this.pendingDropItem);
            this.pendingDropItem = null;
        }
    }

    /**
     * Opens the folder layer for the item. A folder item shows its own FolderInfo; any other item
     * gets a new folder built from it. The page layer animates out meanwhile.
     */
    @Override
    public void openFolder(AppIconItem item) {
        this.isOpenFolderInDock = false;
        this.openFolderIcon = item;
        this.openFolderOrder = item.getCellX();
        this.isFolderAnimating = true;
        int targetOrder = this.openFolderOrder;
        this.dragOffsetX = 0;
        this.dragOffsetY = 0;
        // A cellY of -2 marks a dock item, so the dock's origin is used.
        if (item.getCellY() == -2) {
            this.dragOffsetX = this.bottomBar.getLeft();
            this.dragOffsetY = this.bottomBar.getTop();
            this.isOpenFolderInDock = true;
        } else {
            this.dragOffsetX = this.pageContainer.getLeft();
            this.dragOffsetY = this.pageContainer.getTop();
        }
        // The selected item's bounds in shaking mode are used as is. For other items the container
        // origin is added, so openFolderRect is in workspace coordinates.
        if (item == this.selectedItem && this.isShaking) {
            this.dragOffsetX = 0;
            this.dragOffsetY = 0;
        }
        // openFolderRect and openFolderOrder are kept for closeFolder, which closes the folder back
        // to this spot and order.
        this.openFolderRect = new Rect(item.getTouchBounds().left + this.dragOffsetX, item.getTouchBounds().top + this.dragOffsetY, item.getTouchBounds().right + this.dragOffsetX, item.getTouchBounds().bottom + this.dragOffsetY);
        int origX = this.openFolderRect.left;
        int origY = this.openFolderRect.top;
        // The folder layer is reset, then filled from the folder's FolderInfo or from a new folder
        // built around the item.
        this.folderLayer.refresh();
        if (item.isFolder()) {
            FolderInfo info = item.getFolderInfo();
            this.folderLayer.setFolderInfo(info);
        } else {
            this.folderLayer.createFolder(item);
        }
        // Folder mode is set on the folder layer's own container before the open animation starts.
        this.folderLayer.pageContainer.setFolderMode(true);
        this.folderLayer.openFolder(true, origX, origY);
        CellPage focusPage = this.pageContainer.getFocusPage();
        if (this.isOpenFolderInDock) {
            this.openFolderPage = this.bottomBar;
        } else {
            this.openFolderPage = focusPage;
        }
        // The icon is hidden on its page while the folder is open.
        this.openFolderPage.setItemHidden(this.openFolderIcon, true);
        AnimationSet outSet = new AnimationSet(true);
        int animRes = this.openFolderPage.getOpenAnimation(targetOrder);
        outSet.addAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(FOLDER_ANIM_DURATION);
        outSet.addAnimation(alphaOut);
        outSet.setFillAfter(true);
        // WorkSpaceAnimationListener runs when the page layer's fade out ends.
        outSet.setAnimationListener(new WorkSpaceAnimationListener(this));
        this.pageLayer.startAnimation(outSet);
        zoomInBackground();
    }

    @Override
    public boolean isEditable() {
        return this.isShaking;
    }

    /**
     * Coming back leaves shaking mode unless a page lock is set, and cancels any pending tile
     * refresh.
     */
    public void onResume() {
        if (this.isShaking && !this.isPageLocked) {
            exitShakingMode();
        }
        cancelTileRefresh();
        this.searchPage.onResume();
    }

    /**
     * Clears the touch and page locks and restarts the tile refresh timer. The background is then
     * synced with the system wallpaper.
     */
    public void refreshWallpaper() {
        this.isTouchLocked = false;
        if (this.pageContainer != null) {
            this.pageContainer.refreshPages();
        }
        if (this.bottomBar != null) {
            this.bottomBar.invalidate();
        }
        if (this.isInFolder) {
            this.folderLayer.pageContainer.refreshPages();
        }
        this.isPageLocked = false;
        scheduleTileRefresh();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        if (wallpaperManager.getWallpaperInfo() != null) {
            // live wallpaper: the system draws the background
            this.backgroundImage.setVisibility(View.INVISIBLE);
            this.currentWallpaperDrawable = null;
            this.isLiveWallpaper = true;
            return;
        }
        this.isLiveWallpaper = false;
        // A static wallpaper makes the background image visible again if a live wallpaper had
        // hidden it.
        if (backgroundImage.getVisibility() == View.INVISIBLE) {
            backgroundImage.setVisibility(View.VISIBLE);
        }
        Drawable wallpaper = wallpaperManager.getDrawable();
        // The drawable is compared by reference. A new one is center-cropped into the background,
        // blurred for the blur layer and reported to the search page.
        if (wallpaper != this.currentWallpaperDrawable) {
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backgroundImage.setImageDrawable(wallpaper);
            // The cast assumes that WallpaperManager returned a BitmapDrawable.
            blurWallpaperImage.setBackgroundDrawable(BackgroundUtils.blur(((BitmapDrawable) wallpaper).getBitmap(), getContext()));
            this.currentWallpaperDrawable = wallpaper;
            Log.i("workspace", "redraw Bg!!!");
            searchPage.onWallpaperChanged();
        }
    }

    @Override
    public void lockPage(AppIconItem item) {
        // The item argument is ignored. Only the flag is set, and refreshWallpaper clears it.
        this.isPageLocked = true;
    }

    /**
     * Removes any queued MSG_REFRESH_TILES.
     */
    public void cancelTileRefresh() {
        this.workSpaceHandler.removeMessages(MSG_REFRESH_TILES);
    }

    /**
     * Starts edit mode once: it puts the page container, dock and folder layer into shaking mode
     * and queues the first shake tick for 25 ms later.
     */
    public void startShaking() {
        if (!this.isShaking) {
            this.isShaking = true;
            this.pageContainer.setShakingMode(true);
            this.bottomBar.setShakingMode(true);
            this.folderLayer.setShakingMode(true);
            this.workSpaceHandler.sendEmptyMessageDelayed(MSG_SHAKE_TICK, 25);
        }
    }

    /**
     * Picks up selectedItem, which must not be null. Dock items start their drag from the dock's
     * origin and others from the active container's origin. The drag layer shows the held copy,
     * and a new page change may be queued.
     */
    public void enterShakingMode() {
        CellPage currentPage = getActivePage();
        if (this.selectedItem.getCellY() == -2) {
            this.heldItem = this.bottomBar.startDrag(this.selectedItem, this.bottomBar.getLeft(), this.bottomBar.getTop());
        } else {
            this.heldItem = currentPage.startDrag(this.selectedItem, (this.isInFolder ? this.folderLayer.pageContainer : this.pageContainer).getLeft(), (this.isInFolder ? this.folderLayer.pageContainer : this.pageContainer).getTop());
        }
        this.dragingLayer.setDragItem(this.heldItem);
        this.dragingLayer.setVisibility(View.VISIBLE);
        this.isItemHeld = true;
        this.canChangePage = true;
    }

    /**
     * The handler's MSG_SHAKE_STOP ends the shaking in the containers, and the guard stops it from
     * being queued twice.
     */
    public void exitShakingMode() {
        if (this.isShaking) {
            this.isShaking = false;
            this.workSpaceHandler.sendEmptyMessage(MSG_SHAKE_STOP);
        }
    }

    /**
     * Back closes the topmost state first: the press menu, the pull-down search, shaking mode, an
     * open folder, then the search page. Otherwise it scrolls the pages to page 0.
     */
    public void handleBackPress() {
        if (this.touch3DLayer.getVisibility() == View.VISIBLE) {
            this.touch3DLayer.hideMenu();
        } else if (this.searchPageDragView.getVisibility() == View.VISIBLE) {
            this.searchPageDragView.close();
        } else if (this.isShaking) {
            exitShakingMode();
        } else if (this.isInFolder) {
            closeFolder();
        } else if (isSearchPageVisible()) {
            scrollToNextPage();
        } else {
            this.pageContainer.scrollToPage(0, true);
        }
    }

    /**
     * Called during drawing. While the scroller runs, scroll x is flingStartX plus the offset; for
     * example, 300 plus -150 gives 150. The first frame after the scroller finishes ends the fling
     * and notifies the search page of a change in visibility.
     */
    @Override
    public void computeScroll() {
        if (this.scroller.isFinished()) {
            if (this.isFlinging) {
                this.isFlinging = false;
                updateBackgroundAlpha();
                invalidate();
                if (isSearchPageVisible()) {
                    if (!this.isSearchPageShown) {
                        this.searchPage.onShow();
                        this.isSearchPageShown = true;
                    }
                } else if (this.isSearchPageShown) {
                    this.searchPage.onHide();
                    this.isSearchPageShown = false;
                }
            }
        } else if (this.scroller.computeScrollOffset()) {
            int newX = this.flingStartX + this.scroller.getCurrX();
            this.slidableLayer.scrollTo(newX, this.slidableLayer.getScrollY());
            updateBackgroundAlpha();
            invalidate();
        }
    }

    /**
     * Any pending MSG_REFRESH_TILES is removed first, so only one is queued, firing 5000 ms after
     * the last call.
     */
    public void scheduleTileRefresh() {
        this.workSpaceHandler.removeMessages(MSG_REFRESH_TILES);
        this.workSpaceHandler.sendEmptyMessageDelayed(MSG_REFRESH_TILES, 5000);
    }

    /**
     * Requests a weather update when a weather item was bound.
     */
    public void refreshWeather() {
        if (this.weatherItem != null) {
            this.weatherItem.updateWeather();
        }
    }

    /**
     * Badges are zeroed on folder items and on items of types other than TYPE_MESSAGES and
     * TYPE_PHONE. Items are invalidated only when a badge actually changes.
     */
    public void resetItemBadges() {
        int i;
        ArrayList<AppIconItem> items = new ArrayList();
        items.addAll(this.pageContainer.getItemList());
        items.addAll(this.bottomBar.getItemList());
        for (i = 0; i < items.size(); i++) {
            AppIconItem item = items.get(i);
            if (item.isFolder()) {
                if (item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.invalidateSelf();
                }
            } else if (item.appInfo.type != AppInfo.TYPE_MESSAGES && item.appInfo.type != AppInfo.TYPE_PHONE) {
                if (item.appInfo.packageName.equals("com.tencent.mobileqq")) {
                }
                if (item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.invalidateSelf();
                }
            }
        }
        // With a folder open, its items are reset as well, with the same type exceptions.
        if (this.isInFolder) {
            items = this.folderLayer.pageContainer.getItemList();
            for (i = 0; i < items.size(); i++) {
                AppIconItem item = items.get(i);
                if (item.appInfo.type != AppInfo.TYPE_MESSAGES && item.appInfo.type != AppInfo.TYPE_PHONE
                        && item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.invalidateSelf();
                }
            }
        }
    }

    /**
     * Only the first matching item is updated before returning. Direct badges apply only to items
     * whose type is neither TYPE_MESSAGES nor TYPE_PHONE.
     */
    @Override
    public void updateBadge(int count, String pkg) {
        ArrayList<AppIconItem> items = new ArrayList();
        items.addAll(this.pageContainer.getItemList());
        items.addAll(this.bottomBar.getItemList());
        for (int i = 0; i < items.size(); i++) {
            AppIconItem item = items.get(i);
            if (item.isFolder()) {
                // a folder shows the sum of its apps' counts
                int total = 0;
                boolean find = false;
                // The folder's badge sums TapCounter totals for its apps, with count replacing the
                // total of the app that matches pkg. For example, A at 2 and B at 5 with pkg B and
                // count 3 gives 2 + 3 = 5.
                for (AppInfo info : (ArrayList<AppInfo>) item.getFolderInfo().items) {
                    int messageCount = TapCounter.getInstance().getTotal(info.packageName);
                    if (info.packageName.equals(pkg)) {
                        // With a folder open, the first matching app inside it gets count
                        // directly, under the same type exceptions.
                        if (this.isInFolder) {
                            ArrayList<AppIconItem> folderItems = this.folderLayer.pageContainer.getItemList();
                            for (int k = 0; k < folderItems.size(); k++) {
                                AppIconItem folderItem = folderItems.get(k);
                                if (folderItem.appInfo.type != AppInfo.TYPE_MESSAGES && folderItem.appInfo.type != AppInfo.TYPE_PHONE
                                        && folderItem.appInfo.packageName.equals(pkg)) {
                                    folderItem.setBadgeCount(count);
                                    folderItem.invalidateSelf();
                                    break;
                                }
                            }
                        }
                        find = true;
                        messageCount = count;
                    }
                    total += messageCount;
                }
                // Only a folder that contains pkg is updated, after which the search stops.
                if (find) {
                    item.setBadgeCount(total);
                    item.invalidateSelf();
                    return;
                }
            } else if (item.appInfo.type != AppInfo.TYPE_MESSAGES && item.appInfo.type != AppInfo.TYPE_PHONE
                    && item.appInfo.packageName.equals(pkg)) {
                item.setBadgeCount(count);
                item.invalidateSelf();
                return;
            }
        }
    }
}
