package com.obdeLor.phone8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;

/**
 * Pull-to-refresh wrapper around the ListView it holds in its layout. A header sits above the
 * list, hidden by a negative top margin; pulling the list down from its top shows it, and letting
 * go past the header's full height slides it up (ScrollToTopTask) and calls the refresh listener.
 * The screen calls onRefreshFinished once the reload is done, which hides the header again
 * (ScrollToMinimumTask).
 */
public class RefreshableView extends LinearLayout {

    /** currentStatus values: pulling, far enough to refresh on release, refreshing, finished. */
    static final int STATUS_PULL_TO_REFRESH = 0;
    static final int STATUS_RELEASE_TO_REFRESH = 1;
    static final int STATUS_REFRESHING = 2;
    static final int STATUS_REFRESH_FINISHED = 3;

    View header;
    LinearLayout.LayoutParams headerLayoutParams;
    int hideHeaderHeight;
    int currentStatus = STATUS_REFRESH_FINISHED;
    OnRefreshListener refreshListener;

    private ProgressBar progressBar;
    private TextView description;
    private ListView listView;
    private final int touchSlop;
    private float yDown;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, false);
        progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
        description = (TextView) header.findViewById(R.id.description);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        hideHeaderHeight = -header.getMeasuredHeight();
        headerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerLayoutParams.topMargin = hideHeaderHeight;
        addView(header, 0, headerLayoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) getChildAt(1);
    }

    /**
     * listener runs on a background thread when a pull is released far enough; id is not used,
     * every list refreshes the same way.
     */
    public void setOnRefreshListener(OnRefreshListener listener, int id) {
        refreshListener = listener;
    }

    /** Ends a refresh (or a load the list started itself): the header slides out of sight. */
    public void onRefreshFinished() {
        currentStatus = STATUS_REFRESH_FINISHED;
        new ScrollToMinimumTask(this).execute();
    }

    /**
     * A pull starts only while the list shows its first row at its top (or has no rows), and not
     * while a refresh runs.
     */
    private boolean isAbleToPull() {
        View first = listView.getChildAt(0);
        return isEnabled() && currentStatus != STATUS_REFRESHING
                && (first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() == 0));
    }

    /** Takes the gesture from the list once it moves down past the touch slop from a pullable list. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            yDown = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return event.getRawY() - yDown > touchSlop && isAbleToPull();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only reached when no row took the touch.
            yDown = event.getRawY();
            return isAbleToPull();
        case MotionEvent.ACTION_MOVE:
            if (currentStatus == STATUS_REFRESHING) {
                return true;
            }
            // The header follows the finger at half speed.
            int distance = Math.max((int) (event.getRawY() - yDown), 0);
            headerLayoutParams.topMargin = distance / 2 + hideHeaderHeight;
            header.setLayoutParams(headerLayoutParams);
            currentStatus = headerLayoutParams.topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
            updateHeaderView();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
                new ScrollToTopTask(this).execute();
            } else if (currentStatus == STATUS_PULL_TO_REFRESH) {
                onRefreshFinished();
            }
            return true;
        default:
            return true;
        }
    }

    /** Shows in the header what letting go would do, or that a refresh is running. */
    void updateHeaderView() {
        if (currentStatus == STATUS_REFRESHING) {
            description.setText(R.string.refreshing);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            description.setText(currentStatus == STATUS_RELEASE_TO_REFRESH
                    ? R.string.release_to_refresh : R.string.pull_to_refresh);
            progressBar.setVisibility(View.GONE);
        }
    }

    void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
