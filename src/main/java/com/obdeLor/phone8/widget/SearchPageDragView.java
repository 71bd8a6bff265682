package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.google.android.gms.ads.d;
import com.google.android.gms.ads.k;
import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.AdItem;
import com.obdeLor.phone8.data.AppInfo;

import java.util.ArrayList;

/**
 * The pull-down search over the grid. While the grid is pulled the search box follows the finger
 * over a blurred screenshot; on release it opens, or falls back and hides when pulled less than
 * half way. Its searches are SearchPage's, listed in the same sections.
 */
public class SearchPageDragView extends FrameLayout implements TextWatcher {

    static final int MSG_HIDE = -1;
    private static final int SCROLL_DURATION = 300;
    final int MSG_MEDIA_RESULTS = 1;
    final int MSG_APP_RESULTS = 2;
    final int MSG_CONTACT_RESULTS = 3;
    final int MSG_CLEAR_SEARCH = 4;
    Context context;
    SearchHandler handler = new SearchHandler(this);
    Scroller scroller;
    ScrollRunnable scrollRunnable = new ScrollRunnable(this);
    View searchPanel;
    View searchBox;
    EditText searchInput;
    ScrollView resultsContainer;
    boolean atBottom = true;
    LinearLayout appResults;
    LinearLayout contactResults;
    LinearLayout mediaResults;
    private int openTop;
    private int hiddenTop;
    private float downY;

    public SearchPageDragView(Context context) {
        super(context);
        init(context);
    }

    public SearchPageDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        LayoutInflater.from(context).inflate(R.layout.search_drag_view, this, true);
        searchPanel = findViewById(R.id.search_panel);
        searchBox = findViewById(R.id.search_box);
        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(this);
        resultsContainer = findViewById(R.id.search_results);
        resultsContainer.setOnTouchListener(new ScrollTouchListener(this));
        appResults = findViewById(R.id.search_app_results);
        contactResults = findViewById(R.id.search_contact_results);
        mediaResults = findViewById(R.id.search_media_results);
        openTop = getResources().getDimensionPixelSize(R.dimen.search_box_top);
        hiddenTop = -getResources().getDimensionPixelSize(R.dimen.search_box_height);
        setBoxTop(hiddenTop);
        // shown by a pull only; while shown it takes every touch from the grid below
        setVisibility(View.GONE);
        setClickable(true);
    }

    /**
     * Files of one kind as SearchRecords, with their path, MIME type and kind (1 shares the file,
     * others open it).
     */
    ArrayList searchMedia(Context context, int kind, String query) {
        ArrayList<SearchRecord> list = new ArrayList<SearchRecord>();
        for (String[] row : SearchPage.findMedia(context, kind, query)) {
            SearchRecord record = new SearchRecord(this);
            record.title = row[0];
            record.subtitle = row[1];
            record.path = row[1];
            record.mimeType = row[2];
            record.kind = kind;
            list.add(record);
        }
        return list;
    }

    ArrayList searchApps(String query) {
        return SearchPage.findApps(context, query);
    }

    /**
     * Contacts as SearchItems: kind stays 0, so a tap dials the number.
     */
    ArrayList searchContacts(String query) {
        ArrayList<SearchItem> list = new ArrayList<SearchItem>();
        for (String[] row : SearchPage.findContacts(context, query)) {
            SearchItem item = new SearchItem(this);
            item.name = row[0];
            item.number = row[1];
            list.add(item);
        }
        return list;
    }

    void showMediaResults(ArrayList list) {
        SearchPage.clearSection(mediaResults);
        if (SearchPage.hasQuery(searchInput)) {
            View.OnClickListener listener = new DragViewMediaClickListener(this);
            for (Object o : list) {
                SearchRecord record = (SearchRecord) o;
                SearchPage.addRow(mediaResults, null, record.title, record.subtitle, record, listener);
            }
        }
    }

    void showAppResults(ArrayList list) {
        SearchPage.clearSection(appResults);
        if (SearchPage.hasQuery(searchInput)) {
            View.OnClickListener listener = new AppClickListener(this);
            for (Object o : list) {
                AppInfo info = (AppInfo) o;
                SearchPage.addRow(appResults, info.icon, info.title, null, info, listener);
            }
        }
    }

    void showContactResults(ArrayList list) {
        SearchPage.clearSection(contactResults);
        if (SearchPage.hasQuery(searchInput)) {
            View.OnClickListener listener = new DragViewContactClickListener(this);
            for (Object o : list) {
                SearchItem item = (SearchItem) o;
                SearchPage.addRow(contactResults, null, item.name, item.number, item, listener);
            }
        }
    }

    void resetSearch() {
        SearchPage.clearSection(appResults);
        SearchPage.clearSection(contactResults);
        SearchPage.clearSection(mediaResults);
        resultsContainer.scrollTo(0, 0);
        atBottom = true;
    }

    /**
     * The screenshot and the panel's shade grow from clear, with the box hidden, to full, with the
     * box open.
     */
    void setSearchBgAlpha(int top) {
        int alpha = 255 * (top - hiddenTop) / (openTop - hiddenTop);
        alpha = Math.max(0, Math.min(255, alpha));
        if (getBackground() != null) {
            getBackground().setAlpha(alpha);
        }
        searchPanel.setBackgroundColor(Color.argb(alpha / 3, 0, 0, 0));
    }

    /**
     * Puts the query in the input; the input's watcher runs the search.
     */
    void startSearch(String query) {
        searchInput.setText(query);
        searchInput.setSelection(searchInput.length());
    }

    private void search(String query) {
        if (query.length() == 0) {
            resetSearch();
            return;
        }
        new Thread(new MediaSearchTask(this, query)).start();
        new Thread(new AppSearchTask(this, query)).start();
        new Thread(new DragViewSearchRunnable(this, query)).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search(s.toString().trim());
    }

    /**
     * Back to the hidden box with no results and an empty input, at the start of a pull.
     */
    void reset() {
        handler.removeMessages(MSG_HIDE);
        handler.removeCallbacks(scrollRunnable);
        scroller.forceFinished(true);
        setBoxTop(hiddenTop);
        resetSearch();
        handler.sendEmptyMessage(MSG_CLEAR_SEARCH);
    }

    void onShown() {
        new AdItem().loadAd(new DragViewAdEventListener(this));
        k banner = new k(context);
        banner.a(new DragViewAdListener(this));
        banner.a(new d());
    }

    void setBlurBackground(Bitmap bitmap) {
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        setSearchBgAlpha(boxTop());
    }

    /**
     * The box follows the finger: the pulled distance, down from the hidden place to the open one.
     */
    void updateDragOffset(int height) {
        setBoxTop(Math.min(hiddenTop + Math.max(height, 0), openTop));
    }

    /**
     * The pull ended: opens with the keyboard when pulled half way, else closes.
     */
    void endDrag() {
        if (boxTop() - hiddenTop >= (openTop - hiddenTop) / 2) {
            scrollBoxTo(openTop);
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, 0);
        } else {
            close();
        }
    }

    /**
     * Slides the box away; the handler then hides the view and clears it.
     */
    void close() {
        SearchPage.hideKeyboard(this);
        scrollBoxTo(hiddenTop);
        handler.sendEmptyMessageDelayed(MSG_HIDE, SCROLL_DURATION);
    }

    /**
     * An upward swipe of more than the box's height closes the view once the results are scrolled
     * to their end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && atBottom && downY - ev.getY() > -hiddenTop) {
            close();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int boxTop() {
        return ((ViewGroup.MarginLayoutParams) searchBox.getLayoutParams()).topMargin;
    }

    private void setBoxTop(int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchBox.getLayoutParams();
        params.topMargin = top;
        searchBox.setLayoutParams(params);
        setSearchBgAlpha(top);
    }

    private void scrollBoxTo(int target) {
        int top = boxTop();
        scroller.forceFinished(true);
        scroller.startScroll(0, top, 0, target - top, SCROLL_DURATION);
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }
}
