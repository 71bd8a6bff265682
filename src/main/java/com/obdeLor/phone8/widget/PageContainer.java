/*
 * Lays out CellPage children side by side, each one full width wide, and scrolls between them;
 * focusIndex names the page in view, and its resting scroll is focusIndex × width. Touch events
 * pass through trackTouch from both onInterceptTouchEvent and onTouchEvent, which moves between
 * rest, paging and pulling states. Releasing a page drag settles on a page through scrollToPage,
 * whose Scroller drives computeScroll, and every scroll change reapplies the page-turn effect.
 * Padding, folder flag and shaking mode are stored here, pushed to the existing pages and applied
 * again by addPage to new ones. Hit tests and cell rects go to the focused page after its
 * coordinates are worked out.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obdeLor.phone8.DisplaySettingsActivity;
import com.obdeLor.phone8.SearchPageCallback;
import com.obdeLor.phone8.data.EffectSettings;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * The pages of the grid or of a folder, side by side: a horizontal swipe turns pages with the
 * effect chosen in the display settings, a downward pull is reported to the drop-down listener.
 * Methods taking x, y and an origin take the point in the coordinates of the view that the origin
 * is given in; this container's own place in its parent is added to the origin.
 */
public class PageContainer extends ViewGroup {
    static final String TAG = PageContainer.class.getSimpleName();
    /**
     * Milliseconds for an animated page change.
     */
    private static final int PAGE_DURATION = 350;
    /**
     * Pixels per second of horizontal velocity at release beyond which the drag turns one page
     * whatever its offset; computeCurrentVelocity(1000) gives units per second.
     */
    private static final int FLING_VELOCITY = 500;
    // Touch states: at rest, turning pages, pulling down.
    private static final int TOUCH_REST = 0;
    private static final int TOUCH_PAGING = 1;
    private static final int TOUCH_PULLING = 2;
    /**
     * Asked for a new page when scrolling right past the last grid page; may stay null.
     */
    private WorkSpace workspace;
    /**
     * Receives onPull and onRelease with the downward distance; while it is null, a pull never
     * starts.
     */
    private SearchPageCallback dropDownListener;
    /**
     * Optional; updatePages and scrollToPage keep it in step with the page count and the focus.
     */
    private PageIndicator indicator;
    /**
     * Drives animated page changes; while it runs, onLayout leaves the scroll position alone.
     */
    private final Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled at up or cancel.
     */
    private VelocityTracker velocityTracker;
    private int rows = 1;
    private int columns = 1;
    /**
     * The page in view, kept in range by updatePages and scrollToPage.
     */
    private int focusIndex;
    private int touchState;
    /**
     * Gesture start point; dx and dy for classifying a move are measured from here, not from the
     * previous event.
     */
    private float downX;
    private float downY;
    /**
     * Previous event's x; paging scrolls by the step since then, so the page follows the finger.
     */
    private float lastX;
    private boolean needBg;
    private boolean folderMode;
    /**
     * Edit mode: passed to every page, and it blocks the pull-down gesture.
     */
    private boolean shakingMode;
    /**
     * Padding given to every page, including those added later.
     */
    private final Rect pagePadding = new Rect();

    public PageContainer(Context context) {
        this(context, null);
    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
    }

    public void setWorkspace(WorkSpace workspace) {
        this.workspace = workspace;
    }

    public void setDropDownListener(SearchPageCallback listener) {
        this.dropDownListener = listener;
    }

    public void setIndicator(PageIndicator indicator) {
        this.indicator = indicator;
        // Brings the new indicator up to date with the current count and focus at once.
        updatePages();
    }

    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        for (int i = 0; i < getTotalPages(); i++) {
            getPageAt(i).setGridSize(rows, columns);
        }
    }

    public void setNeedBg(boolean needBg) {
        this.needBg = needBg;
        setWillNotDraw(!needBg);
    }

    public void setPagePadding(int left, int top, int right, int bottom) {
        pagePadding.set(left, top, right, bottom);
        for (int i = 0; i < getTotalPages(); i++) {
            getPageAt(i).setPadding(left, top, right, bottom);
        }
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
        for (int i = 0; i < getTotalPages(); i++) {
            getPageAt(i).folderMode = folderMode;
        }
    }

    public void addPage(CellPage page) {
        // The first page resets focus and scroll to the start, so no offset left over from an
        // emptied container remains.
        if (getTotalPages() == 0) {
            focusIndex = 0;
            scrollTo(0, 0);
        }
        // New pages take the stored padding, folder flag and shake state so they match the pages
        // already present.
        page.setPadding(pagePadding.left, pagePadding.top, pagePadding.right, pagePadding.bottom);
        page.folderMode = folderMode;
        if (shakingMode) {
            page.setShakingMode(true);
        }
        addView(page);
        // updatePages refreshes the indicator and requests layout, which puts the new page one
        // width right of the previous one.
        updatePages();
    }

    public int getTotalPages() {
        return getChildCount();
    }

    public CellPage getPageAt(int index) {
        // Out-of-range indexes give null, so getFocusPage is null while there are no pages.
        return index >= 0 && index < getChildCount() ? (CellPage) getChildAt(index) : null;
    }

    public CellPage getFocusPage() {
        return getPageAt(focusIndex);
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Keeps the focus on an existing page and the indicator on the page count.
     */
    public void updatePages() {
        // After pages are removed, focus moves to the last remaining page, or 0 with none; focus 3
        // with two pages left becomes 1.
        if (focusIndex >= getTotalPages()) {
            focusIndex = Math.max(0, getTotalPages() - 1);
        }
        if (indicator != null) {
            indicator.setPageCount(getTotalPages());
            indicator.setCurrentPage(focusIndex);
        }
        // The layout pass repositions pages and, when nothing is animating or dragging, snaps the
        // scroll to the focused page.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from the parent only when exact, otherwise from
        // ScreenUtils.getPageContainerHeight.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : ScreenUtils.getPageContainerHeight();
        setMeasuredDimension(width, height);
        // Every page is measured to exactly the container size, so one page fills the view.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i × width to (i+1) × width; with width 720, page 2 sits at 1440–2160
            // and is in view at scrollX 1440.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Snapping during an animation or a finger drag would fight the Scroller or the finger, so
        // the scroll is reset only when both are idle.
        if (scroller.isFinished() && touchState != TOUCH_PAGING) {
            scrollTo(focusIndex * width, 0);
        }
        // Layout changes page lefts, so the effect transforms are recomputed.
        applyEffect();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (needBg) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setAlpha(ApiUrls.getPreviewAlpha());
            int radius = ScreenUtils.getCornerRadius();
            // The rect is offset by getScrollX so it stays under the visible page while the
            // content scrolls.
            canvas.drawRoundRect(new RectF(getScrollX(), 0, getScrollX() + getWidth(), getHeight()), radius, radius, paint);
        }
        // Pages are drawn afterwards, on top of the background.
        super.dispatchDraw(canvas);
    }

    public void scrollToPage(int index, boolean animate) {
        // Clamps to a valid page; with no pages, min gives -1 and max lifts it to 0.
        index = Math.max(0, Math.min(index, getTotalPages() - 1));
        focusIndex = index;
        // At width 720, page 3 rests at 2160.
        int target = index * getWidth();
        if (animate) {
            // The Scroller animates from the current offset; invalidate starts the computeScroll
            // loop that applies each step.
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, PAGE_DURATION);
            invalidate();
        } else {
            // A running animation is stopped first, or computeScroll would pull the view away from
            // the target.
            scroller.forceFinished(true);
            scrollTo(target, 0);
        }
        if (indicator != null) {
            indicator.setCurrentPage(focusIndex);
        }
    }

    public void scrollLeft() {
        if (focusIndex > 0) {
            scrollToPage(focusIndex - 1, true);
        }
    }

    /**
     * Past the last grid page, an item held at the right edge gets a new empty page.
     */
    public void scrollRight() {
        // If addNewPage added a page, the count rises and the check below scrolls onto it; folders
        // never grow this way.
        if (focusIndex == getTotalPages() - 1 && workspace != null && !folderMode) {
            workspace.addNewPage();
        }
        if (focusIndex < getTotalPages() - 1) {
            scrollToPage(focusIndex + 1, true);
        }
    }

    public boolean isScrolling() {
        return !scroller.isFinished();
    }

    @Override
    public void computeScroll() {
        // True while the animation runs; each frame scrolls to the current x and asks for another,
        // until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change, from drag, animation or snap, reapplies the page effect.
        applyEffect();
    }

    /**
     * Sets each page's transform for how far it is from the middle: f is 0 for the page in view,
     * -1 one page to the left and 1 one page to the right.
     */
    private void applyEffect() {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the width is 0 and f would divide by zero.
        if (width == 0) {
            return;
        }
        // Folders always use the default effect; the grid uses the one chosen in settings.
        int effect = folderMode ? DisplaySettingsActivity.EFFECT_DEFAULT : EffectSettings.getEffectType();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Example: width 720, page left 1440, scrollX 1080 gives f = 0.5, the page half in
            // view from the right.
            float f = (page.getLeft() - getScrollX()) / (float) width;
            // Every transform is reset first, so a page that left the turning range, or a changed
            // effect, keeps no old rotation, scale or fade.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setRotation(0);
            page.setRotationX(0);
            page.setRotationY(0);
            page.setAlpha(1);
            page.setPivotX(width / 2f);
            page.setPivotY(height / 2f);
            // A camera distance that grows with width keeps the rotationX and rotationY turns from
            // looking too close.
            page.setCameraDistance(width * 8);
            // Pages fully in view, or a full width or more away, keep the reset state.
            if (f == 0 || f <= -1 || f >= 1) {
                continue;
            }
            float abs = Math.abs(f);
            if (effect == DisplaySettingsActivity.EFFECT_ZROTATE) {
                // Rotates about the bottom centre, up to 20 degrees a full page away.
                page.setPivotY(height);
                page.setRotation(f * 20);
            } else if (effect == DisplaySettingsActivity.EFFECT_SCALE) {
                // Shrinks toward half size a full page away; at f = 0.5 the scale is 0.75.
                page.setScaleX(1 - abs / 2);
                page.setScaleY(1 - abs / 2);
            } else if (effect == DisplaySettingsActivity.EFFECT_WILD) {
                // The pivot is the bottom corner on the side facing the middle page, and the page
                // swings about it by up to 90 degrees.
                page.setPivotX(f < 0 ? width : 0);
                page.setPivotY(height);
                page.setRotation(f * 90);
            } else if (effect == DisplaySettingsActivity.EFFECT_BULLDOZE) {
                // Squeezes horizontally toward the pivot edge, the one facing the other page.
                page.setPivotX(f < 0 ? width : 0);
                page.setScaleX(1 - abs);
            } else if (effect == DisplaySettingsActivity.EFFECT_CARDSTACK) {
                // Only the left, outgoing page is changed: the translation cancels its scroll so
                // it stays put while shrinking toward 80% and fading, and the right page slides
                // over it.
                if (f < 0) {
                    page.setTranslationX(-f * width);
                    page.setScaleX(1 - abs / 5);
                    page.setScaleY(1 - abs / 5);
                    page.setAlpha(1 - abs);
                }
            } else if (effect == DisplaySettingsActivity.EFFECT_CUBE) {
                // Neighbouring pages turn about their shared edge, up to 90 degrees around the
                // vertical axis.
                page.setPivotX(f < 0 ? width : 0);
                page.setRotationY(f * 90);
            } else if (effect == DisplaySettingsActivity.EFFECT_FADE) {
                // Fades linearly with distance; at f = 0.5 the alpha is 0.5.
                page.setAlpha(1 - abs);
            } else if (effect == DisplaySettingsActivity.EFFECT_FLIP || effect == DisplaySettingsActivity.EFFECT_FLIPX) {
                // Both pages turn in place; each shows only while it faces the viewer.
                page.setTranslationX(-f * width);
                // FLIP turns about the vertical axis and FLIPX about the horizontal one, both
                // reaching 180 degrees a full page away.
                if (effect == DisplaySettingsActivity.EFFECT_FLIP) {
                    page.setRotationY(f * 180);
                } else {
                    page.setRotationX(f * 180);
                }
                page.setAlpha(abs < 0.5f ? 1 : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        // Children get the touch until a move is classified as paging or pulling; from then on
        // this container takes the gesture.
        return touchState != TOUCH_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        // Returns true so the rest of the gesture keeps coming here.
        return true;
    }

    private void trackTouch(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                // A new gesture starts at rest; only a move past the slop can classify it.
                touchState = TOUCH_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ScreenUtils.getTouchSlop();
                float dx = x - downX;
                float dy = y - downY;
                if (touchState == TOUCH_REST) {
                    // Horizontal wins when dx passes the slop and outweighs dy; a running
                    // animation is stopped so the finger takes over from the current offset.
                    if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                        touchState = TOUCH_PAGING;
                        scroller.forceFinished(true);
                    } else if (dy > slop && dy > Math.abs(dx) && dropDownListener != null && !shakingMode && !folderMode) {
                        touchState = TOUCH_PULLING;
                    }
                }
                if (touchState == TOUCH_PAGING) {
                    int max = Math.max(0, (getTotalPages() - 1) * getWidth());
                    // Scrolls by the finger's step since the last event, clamped to the first and
                    // last page; with 3 pages at width 720 the range is 0–1440.
                    int scrollX = (int) Math.max(0, Math.min(max, getScrollX() + lastX - x));
                    scrollTo(scrollX, 0);
                } else if (touchState == TOUCH_PULLING) {
                    // onPull gets the total distance from the down point, not the step.
                    dropDownListener.onPull((int) dy);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_PAGING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int target;
                    // A positive velocity means the finger moved right, so a fast swipe that way
                    // goes to the previous page.
                    if (velocity > FLING_VELOCITY) {
                        target = focusIndex - 1;
                    } else if (velocity < -FLING_VELOCITY) {
                        target = focusIndex + 1;
                    } else {
                        // A slow release settles on the page under the middle of the view: width
                        // 720, scrollX 1000 gives (1000 + 360) / 720 = 1; max(1, …) keeps this
                        // from dividing by zero before layout.
                        target = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                    }
                    // Cleared before scrolling so a layout pass during the settle animation is not
                    // treated as mid-drag.
                    touchState = TOUCH_REST;
                    scrollToPage(target, true);
                } else if (touchState == TOUCH_PULLING) {
                    // Reports the final downward distance from the down point.
                    dropDownListener.onRelease((int) (y - downY));
                }
                touchState = TOUCH_REST;
                // The tracker goes back to the pool; the next gesture obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
    }

    /**
     * The point moved into the focused page's coordinates.
     */
    private int pageX(int x, int originX) {
        CellPage page = getFocusPage();
        // Subtracts the origin, this container's left and the page's on-screen left; x 500, origin
        // 0, container left 20, page 2 at width 720 scrolled to 1440 gives 480. Callers check the
        // focused page for null first, since this reads it.
        return x - originX - getLeft() - (page.getLeft() - getScrollX());
    }

    private int pageY(int y, int originY) {
        // Scrolling is only horizontal, so no scroll term is needed here.
        return y - originY - getTop() - getFocusPage().getTop();
    }

    public AppIconItem getItemAt(int x, int y, int originX, int originY) {
        CellPage page = getFocusPage();
        // The point is already in page coordinates, so the page gets a zero origin.
        return page == null ? null : page.getItemAt(pageX(x, originX), pageY(y, originY), 0, 0);
    }

    public AppIconItem getHoverTarget(int x, int y, int originX, int originY) {
        CellPage page = getFocusPage();
        return page == null ? null : page.getHoverTarget(pageX(x, originX), pageY(y, originY), 0, 0);
    }

    public int getCellIndexAt(int x, int y, int originX, int originY) {
        CellPage page = getFocusPage();
        // -1 when there is no page.
        return page == null ? -1 : page.getCellIndexAt(pageX(x, originX), pageY(y, originY), 0, 0);
    }

    /**
     * The focused page's free cell in this container's parent's coordinates, or null.
     */
    public Rect getVacantRect() {
        CellPage page = getFocusPage();
        Rect rect = page == null ? null : page.getVacantRect();
        if (rect != null) {
            // Adds the page's on-screen offset and this container's position, the reverse of pageX
            // and pageY.
            rect.offset(getLeft() - getScrollX(), getTop());
        }
        return rect;
    }

    public Rect getLastCellRect() {
        // Needs a focused page and a non-null rect from it, as nothing here checks for null.
        Rect rect = getFocusPage().getLastCellRect();
        rect.offset(getLeft() - getScrollX(), getTop());
        return rect;
    }

    public int getInsertablePosition() {
        CellPage page = getFocusPage();
        return page == null ? -1 : page.getInsertablePosition();
    }

    public ArrayList<AppIconItem> getItemList() {
        ArrayList<AppIconItem> items = new ArrayList<AppIconItem>();
        for (int i = 0; i < getTotalPages(); i++) {
            // Items come page by page in order, so index 0 is the first item of page 0.
            items.addAll(getPageAt(i).getItemList());
        }
        return items;
    }

    public int getItemCount() {
        // Builds the whole list on each call, walking every page.
        return getItemList().size();
    }

    public AppIconItem getFirstItem() {
        ArrayList<AppIconItem> items = getItemList();
        return items.isEmpty() ? null : items.get(0);
    }

    public void setShakingMode(boolean shaking) {
        this.shakingMode = shaking;
        for (int i = 0; i < getTotalPages(); i++) {
            getPageAt(i).setShakingMode(shaking);
        }
    }

    public void updateFrame() {
        for (int i = 0; i < getTotalPages(); i++) {
            getPageAt(i).updateFrame();
        }
    }

    public void removePackage(String pkg) {
        for (int i = 0; i < getTotalPages(); i++) {
            getPageAt(i).removePackage(pkg);
        }
    }

    public void refreshPages() {
        for (int i = 0; i < getTotalPages(); i++) {
            getPageAt(i).refreshItems();
        }
    }

    /**
     * Packs every page after items went away, and drops pages left empty (the first page stays).
     */
    public void relayoutPages() {
        refreshPages();
        // Walks backwards so a removal doesn't shift indexes still to be checked; stopping at 1
        // keeps page 0 even when empty.
        for (int i = getTotalPages() - 1; i > 0; i--) {
            if (getPageAt(i).getItemCount() == 0) {
                removeViewAt(i);
            }
        }
        for (int i = 0; i < getTotalPages(); i++) {
            // Renumbers after removals so each page's index matches its position.
            getPageAt(i).setPageIndex(i);
        }
        // updatePages pulls the focus back onto a remaining page, then the scroll jumps there
        // without animation.
        updatePages();
        scrollToPage(focusIndex, false);
    }

    /**
     * Packs the focused page.
     */
    public void refreshLayout(boolean animate) {
        CellPage page = getFocusPage();
        if (page != null) {
            page.restoreLayout(animate);
        }
    }

    /**
     * Shows or hides the item on whatever page holds it, the dock included.
     */
    public void updateItem(AppIconItem item, boolean hidden) {
        if (item.getParentView() != null) {
            item.getParentView().setItemHidden(item, hidden);
        }
    }

    public void removeItem(AppIconItem item) {
        // An item with no parent view is left as it is.
        if (item.getParentView() != null) {
            item.getParentView().removeItem(item);
        }
    }

    public void addItem(AppIconItem item, int index) {
        CellPage page = getFocusPage();
        if (page != null) {
            // Inserts only into the focused page; with no pages nothing is inserted.
            page.insertItem(item, index);
        }
    }
}
