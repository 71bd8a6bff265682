/*
 * Shows a paged, pull-to-refresh list of wallpaper categories fetched from the server. initViews
 * wires up the views and starts the first load, and refresh and a tap on the error image each
 * start another load through startLoadThread. loadWallpapers requests the page number held in
 * page, parses that page's categories and posts them to the handler with successMessage, or posts
 * errorMessage on any failure. The listeners, the image callback and the handler are all built
 * with this activity, so page, items, loaded and awaitingAnswer are state they can share with the
 * loading code.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.InmobiAdLoader;
import com.obdeLor.phone8.data.NativeAdData;
import com.obdeLor.phone8.data.WallpaperCategory;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivityOnline extends Activity implements
        OnClickListener {
    RefreshableView refreshableView;
    ListView listView;
    WallpaperOnlineAdapter adapter;
    ProgressBar progressBar;
    ImageView errorImage;
    ImageLoader loader;
    NativeAdData nativeAd;
    String userAgent;
    /**
     * The categories the list shows; the handler fills it from each posted page.
     */
    ArrayList<WallpaperCategory> items = new ArrayList<WallpaperCategory>();
    HashMap<String, ImageView> cache = new HashMap<String, ImageView>();
    private boolean loading = false;
    /**
     * Becomes true only after a page has been parsed without error, and is never reset here.
     */
    boolean loaded = false;
    /**
     * Set true at the start of every load and false as soon as a response body arrives, even if
     * parsing that body fails later.
     */
    boolean awaitingAnswer = true;
    boolean adImpressionReported = false;
    ArrayList<WallpaperCategory> selectedItems = new ArrayList<WallpaperCategory>();

    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);

        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);

        errorImage = (ImageView) findViewById(R.id.img_connect_error);

        listView = (ListView) findViewById(R.id.wallpaper_listview);
        // Created here but not attached to listView in this class; the handler attaches it after
        // the first page arrives.
        adapter = new WallpaperOnlineAdapter(this);

        findViewById(R.id.back_btn).setOnClickListener(this);
        View titleBar = findViewById(R.id.title_bar);

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        listView.setOnScrollListener(new WallpaperScrollListener(this));
        refreshableView.setOnRefreshListener(new WallpaperRefreshListener(this), 0);
        // A tap on the error picture loads again.
        errorImage.setOnClickListener(retryClickListener);

        // The first load starts while the progress bar is showing, so a tap on the error image is
        // ignored until that load reports back.
        startLoadThread(this);
    }

    final void refresh() {
        startLoadThread(this);
    }

    /**
     * Synchronized on the activity, so two loads started close together run one after the other,
     * and the second requests the page the first advanced to. With page at 1, the request ends in
     * "?page=1"; a good parse sets page to 2 and posts arg1 = 1.
     */
    final synchronized void loadWallpapers(Context context) {
        awaitingAnswer = true;

        String url = ApiUrls.getWallpaperListUrl() + "?page="
                + this.page;
        String jsonString = HttpHelper.httpGet(url);

        // A null body counts as a connection failure. awaitingAnswer stays true and page does not
        // move.
        if (jsonString == null) {
            handler.sendEmptyMessage(errorMessage);
            return;
        } else {
            awaitingAnswer = false;
            Log.e("getInternalWallpaperInfos", "+++++++++" + jsonString);
            JSONObject jsonObject;
            // The page's categories go into items on the main thread, through handler, as the list
            // reads items there.
            ArrayList<WallpaperCategory> pageItems = new ArrayList<WallpaperCategory>();
            try {
                jsonObject = new JSONObject(jsonString);
                if (jsonObject == null || !jsonObject.has("data")) {
                    handler.sendEmptyMessage(errorMessage);
                    return;
                }
                // getString returns the JSON text of the value under "data", so the second "data"
                // level parses whether the server sends it as a string or as a nested object.
                String arrayString = jsonObject.getString("data");
                if (arrayString == null) {
                    handler.sendEmptyMessage(errorMessage);
                    return;
                }
                JSONObject arrayObject = new JSONObject(arrayString);
                if (arrayObject == null || !arrayObject.has("data")) {
                    handler.sendEmptyMessage(errorMessage);
                    return;
                }
                // An empty array is not an error here: page still advances, and an empty list is
                // posted with successMessage.
                JSONArray array = arrayObject.getJSONArray("data");
                if (array == null) {
                    handler.sendEmptyMessage(errorMessage);
                    return;
                }

                // Advanced before the rows are read, so the next load requests the following page
                // even if a row below fails.
                page += 1;
                for (int i = 0; i < array.length(); i++) {
                    WallpaperCategory category = new WallpaperCategory();
                    JSONObject obj = (JSONObject) array.get(i);
                    category.id = obj.getString("category_id");
                    category.pictureUrl = obj.getString("picture");
                    category.amount = obj.getString("amount");
                    category.name = obj.getString("category_name_en");
                    pageItems.add(category);
                }

            } catch (JSONException e) {
                // A missing field or a non-object element ends the whole page here. Rows read
                // before the failure are dropped with it, and page has already advanced.
                handler.sendEmptyMessage(errorMessage);
                e.printStackTrace();
                return;
            }

            loaded = true;
            // arg1 is the page just read; handler clears items for page 1 before it adds these.
            handler.obtainMessage(successMessage, page - 1, 0, pageItems).sendToTarget();
        }

    }

    /**
     * Starts a new WallpaperLoadThread on every call, passing on both this activity and the given
     * context.
     */
    public void startLoadThread(Context context) {
        new WallpaperLoadThread(this, context).start();
    }

    /**
     * These what codes are matched by WallpaperOnlineHandler; successMessage also carries the page
     * number in arg1 and the parsed list in obj.
     */
    static final int successMessage = 4;
    static final int errorMessage = 5;
    /**
     * Created on the main thread, so handleMessage runs there; it sets the adapter once the first
     * page is in.
     */
    private Handler handler = new WallpaperOnlineHandler(this);
    /**
     * The next page to request, counted from 1.
     */
    int page = 1;
    DownloadListener imageListener = new WallpaperImageCallback(this);
    View.OnClickListener adClickListener = new WallpaperAdClickListener(this);
    View.OnClickListener categoryClickListener = new WallpaperCategoryClickListener(this);

    View.OnClickListener retryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A visible progress bar marks a load in progress, so repeated taps during a load
            // start no extra threads.
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);

                startLoadThread(WallpaperActivityOnline.this);
            }

        }
    };
    View.OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A view with id 10101 records an event and opens the system chooser for apps that handle
        // ACTION_SET_WALLPAPER.
        if (id == 10101) {
            AdClickTracker.recordEvent("WALLPAPER_OTHER_CLICK");

            Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
            Intent intent = new Intent(Intent.ACTION_CHOOSER);
            intent.putExtra(Intent.EXTRA_INTENT, wallpaperIntent);
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.choose_wallpaper));
            startActivity(intent);
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_seting_online_layout);
        Log.d("Activity", this.getClass().getName().toString());
        userAgent = InmobiAdLoader.getUserAgent(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.setImageCallback(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
        // adapter always exists here, because onCreate builds it in initViews before the first
        // resume; this redraws the rows when the screen comes back.
        adapter.notifyDataSetChanged();
    }
}
