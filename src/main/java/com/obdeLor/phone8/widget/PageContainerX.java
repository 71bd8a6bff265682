/*
 * Lays every child out at the container's full size in a row, child i at x = i × width, and moves
 * between pages by scrolling this view rather than moving its children. Each gesture passes
 * through STATE_IDLE, STATE_DRAGGING and STATE_SETTLING. onInterceptTouchEvent takes horizontal
 * drags from the children, and onTouchEvent follows the finger and picks a target page on release.
 * settle then starts the Scroller, and computeScroll steps it each frame until the state is idle
 * again. Pages are filled by clearPages, then addPage calls, then notifyDataSetChanged.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of WeatherDetailActivity: its pages are full-size children laid side by side,
 * a swipe scrolls between them and a release settles on the nearest page, or on the next one in
 * the direction of a fling.
 */
public class PageContainerX extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * setScrollState only reports a value that differs from the current one, so listeners see each
     * transition once.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    private OnPageChangeListener listener;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    /**
     * The page the view rests on or is settling toward; onLayout and computeScroll snap scrollX to
     * currentPage × width.
     */
    private int currentPage;
    private int scrollState = STATE_IDLE;
    /**
     * lastX is the x already applied to the scroll, so each move scrolls only by the new delta.
     */
    private float downX, downY, lastX;

    public PageContainerX(Context context) {
        this(context, null);
    }

    public PageContainerX(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // Four times the system minimum, so only a decided flick moves to the neighbouring page;
        // slower releases go to the nearest page.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Removes every page and goes back to the first one.
     */
    public void clearPages() {
        // Stops a running settle, so the next computeScroll snaps to page 0 instead of animating
        // on.
        scroller.abortAnimation();
        removeAllViews();
        currentPage = 0;
        scrollTo(0, 0);
    }

    public void addPage(View page) {
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the pages added since the last clearPages: the current page is kept when it still
     * exists, and is reported as selected.
     */
    public void notifyDataSetChanged() {
        // Clamps after pages were removed: currentPage 4 with 3 children becomes 2, and with no
        // children it becomes 0.
        if (currentPage >= getChildCount()) {
            currentPage = Math.max(0, getChildCount() - 1);
        }
        // Before the first layout getWidth() is 0, so this scrolls to 0 and onLayout places the
        // page later.
        scrollTo(currentPage * getWidth(), 0);
        requestLayout();
        if (listener != null && getChildCount() > 0) {
            listener.onPageSelected(currentPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // EXACTLY specs of the container's size make every page fill the view whatever its layout
        // params.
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
            // With width 1080 the third page spans x 2160 to 3240, and scrollX 2160 shows it.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Re-snaps after a size change, but not during a drag or a running settle, which would
        // jerk the page under the finger or cut the animation.
        if (scroller.isFinished() && scrollState != STATE_DRAGGING) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch during the settle catches the page where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    setScrollState(STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move past the slop that is more horizontal than vertical is taken, so
                // vertical scrolls and taps stay with the children.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    lastX = ev.getX();
                    setScrollState(STATE_DRAGGING);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it in the
        // child.
        return scrollState == STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker lives for one gesture: it is created on the first event, fed every event and
        // recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This path is used when no child took the down, so only the slop is checked here,
                // with no vertical test.
                if (scrollState != STATE_DRAGGING && Math.abs(ev.getX() - downX) > touchSlop) {
                    lastX = ev.getX();
                    setScrollState(STATE_DRAGGING);
                }
                if (scrollState == STATE_DRAGGING) {
                    int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                    // Moving the finger left raises scrollX; the clamp to 0 … (count − 1) × width
                    // allows no overscroll.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxX, x)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollState == STATE_DRAGGING) {
                    // 1000 gives pixels per second, the unit minFlingVelocity is in.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int target;
                    // A positive velocity is a swipe to the right, which brings in the previous
                    // page.
                    if (velocity > minFlingVelocity) {
                        target = currentPage - 1;
                    } else if (velocity < -minFlingVelocity) {
                        target = currentPage + 1;
                    } else {
                        // With width 1000 and scrollX 1600, (1600 + 500) / 1000 = 2; at scrollX
                        // 1400 the result is 1.
                        target = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentPage;
                    }
                    settle(Math.max(0, Math.min(getChildCount() - 1, target)));
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == STATE_DRAGGING) {
                    // A cancelled drag returns to the page it started from.
                    settle(currentPage);
                }
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Scrolls to the page; a new page is reported as selected when the settle starts.
     */
    private void settle(int page) {
        page = Math.max(0, page);
        int dx = page * getWidth() - getScrollX();
        // The duration is 200 ms plus 1 ms per pixel, capped at 600 ms, so 300 px takes 500 ms;
        // when dx is 0 the settle still runs 200 ms before going idle.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 200));
        setScrollState(STATE_SETTLING);
        invalidate();
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.onPageSelected(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Once the Scroller finishes, a settle ends by snapping exactly onto currentPage and going
        // idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (scrollState == STATE_SETTLING) {
            scrollTo(currentPage * getWidth(), 0);
            setScrollState(STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (listener != null && width > 0 && getChildCount() > 0) {
            // scrollX 1250 with width 1000 gives position 1, offset 0.25 and 250 px.
            int position = l / width;
            int offsetPixels = l - position * width;
            listener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
