/*
 * Shows a paged, two-column list of online themes and keeps two version strings in preferences to
 * tell whether newer theme data exists. initViews shows the progress bar, works out the item size
 * and starts two worker threads, ThemeAdLoadTask and ThemeLoadThread. loadOnlineThemes is meant
 * for a worker thread: it fetches and parses one page over HTTP and posts the result to
 * ThemeHandler, which fills the themes list the adapter reads on the main thread. Each resume
 * marks the latest version as seen.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.InmobiAdLoader;
import com.obdeLor.phone8.data.Theme;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity implements OnClickListener {

    private static final String TAG = ThemeActivity.class.getSimpleName();
    /**
     * Preference keys: latestVersionKey holds the newest data version stored through
     * saveLatestVersion, and currentVersionKey holds the version marked as seen when this screen
     * resumes.
     */
    public static String latestVersionKey = "latest_data_version";
    public static String currentVersionKey = "current_data_version";
    
    public static String themeIdKey = "theme_id";

    RefreshableView refreshableView;
    ListView themeListView;
    ProgressBar loadingProgressBar;
    ImageView errorImage;
    
    String userAgent;
    LayoutInflater inflater;
    HashMap cache = new HashMap();
    ThemeListAdapter adapter;
    ArrayList<Theme> themes = new ArrayList<Theme>();
    ArrayList nativeAds = new ArrayList();
    boolean adsLoaded = false;
    boolean dataLoaded = false;
    ImageLoader imageLoader;
	private int itemWidth;
    private int itemHeight;
    boolean adImpressionReported = false;
    private String currentThemeId;
    com.obdeLor.phone8.data.NativeAdData nativeAd;
    boolean loadingOnline = true;
    
    /**
     * Message codes for ThemeHandler. msgSuccess carries a parsed page, with arg1 as the page
     * number and obj as the theme list; msgFailed carries nothing.
     */
    static final int msgSuccess = 1;
    static final int msgFailed = 2;

    Handler handler = new ThemeHandler(this);

    /**
     * Next page to request. It starts at 1 and advances by one only after a response whose theme
     * array is found.
     */
    int currentPage = 1;

    DownloadListener imageListener = new ThemeImageCallback(this);

    public static void saveLatestVersion(String latestVersion) {
        PrefsUtil.putString(LaucherApplication.getInstance(), latestVersionKey, latestVersion);
        Log.e(TAG, "checkHasNewTheme  setLatestDataVersion  write latestVersion = " + latestVersion);
    }
    
    /**
     * Returns false only when both versions are stored and equal, and a missing value on either
     * side counts as new. For example, current "5" with latest "6" gives true, and both "6" gives
     * false.
     */
    public static boolean hasNewTheme() {
        LaucherApplication app = LaucherApplication.getInstance();
        String curVersion = PrefsUtil.getString(app, currentVersionKey, null);
        if (curVersion == null) {
            Log.e(TAG, "checkHasNewTheme  true  read curVersion == null");
            return true;
        }
        String latestVersion = PrefsUtil.getString(app, latestVersionKey, null);
        if (latestVersion == null) {
            Log.e(TAG, "checkHasNewTheme  true  read latestVersion == null");
            return true;
        }
        if (latestVersion.equals(curVersion)) {
            Log.e(TAG, "checkHasNewTheme  false  equals");
            return false;
        }
        Log.e(TAG, "checkHasNewTheme  true");
        return true;
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);

        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        errorImage = (ImageView) findViewById(R.id.img_connect_error);

        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        themeListView = (ListView) findViewById(R.id.listview_theme);
        adapter = new ThemeListAdapter(this);
        findViewById(R.id.selector_downloaded).setOnClickListener(this);

        // The bar is shown before loading starts, and a null view is skipped.
        if(loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        startLoadThread();

        int width = ScreenUtils.getScreenWidth();
        ScreenUtils.getScreenHeight();

        // Two columns; previews keep a 720x1280 aspect ratio
        itemWidth = (width - 30) / 2;
        // With a 1080-pixel screen, itemWidth = (1080 - 30) / 2 = 525, and itemHeight = 525 * 1280
        // / 720 = 933 after integer division.
        itemHeight = itemWidth * 1280 / 720;

        themeListView.setOnScrollListener(new ThemeScrollListener(this));
        refreshableView.setOnRefreshListener(new ThemeRefreshListener(this), 0);

		// checkThemes starts a ThemeLoadThread with this activity as context, and reloadThemes
		// runs the same path again.
		checkThemes(this);
    }    
    
    View.OnClickListener detailListener = new ThemeItemClickListener(this);
    View.OnClickListener adClickListener = new ThemeAdClickListener(this);
    
    /**
     * Calls HttpHelper.httpGet synchronously, so this must run off the main thread. The page number
     * goes into the query, e.g. "?page=3".
     */
    final void loadOnlineThemes(Context context) {
        loadingOnline = true;
        String url = ApiUrls.getThemeListUrl();
        url += "?page=" + currentPage;
        // A null result turns into msgFailed below and leaves currentPage unchanged, so the next
        // request asks for the same page.
        String result = HttpHelper.httpGet(url);
        Log.e(TAG, "getOnlineThemes  result=" + result);

        if(result == null) {
            handler.sendEmptyMessage(msgFailed);
            return;
        }

        // The page's themes go into themes on the main thread, through handler, as the list reads
        // themes there.
        ArrayList<Theme> pageThemes = new ArrayList<Theme>();
        try {
            JSONObject json = new JSONObject(result);
            // A response without the theme array fails as a lost connection does.
            if (json == null || !json.has("data")) {
                handler.sendEmptyMessage(msgFailed);
                return;
            }
            // The response nests twice: the outer "data" is a string holding a second JSON object,
            // and that object's own "data" is the theme array.
            String content = json.getString("data");
            if (content == null) {
                handler.sendEmptyMessage(msgFailed);
                return;
            }
            JSONObject data = new JSONObject(content);
            if (data == null || !data.has("data")) {
                handler.sendEmptyMessage(msgFailed);
                return;
            }
            JSONArray array = data.getJSONArray("data");
            if (array == null) {
                handler.sendEmptyMessage(msgFailed);
                return;
            }
            // Advanced before the items are read, so the arg1 posted below is currentPage - 1. For
            // example, a request for page 1 moves currentPage to 2 and reports page 1.
            currentPage++;
            for (int i = 0; i < array.length(); i++) {
                Theme theme = new Theme();
                JSONObject item = (JSONObject)array.get(i);
                // Every key read here is required. getString and getInt throw JSONException on a
                // missing key, and the catch below then fails the whole page, so a partial page is
                // never posted.
                theme.themeId = item.getString("theme_id");
                theme.name = item.getString("name");
                theme.bannerUrl = item.getString("banner");
                theme.description = item.getString("describe");
                theme.downloadUrl = item.getString("theme");
                theme.label = item.getString("show");
                theme.size = item.getString("size");
                theme.version = item.getString("version");
                theme.likeCount = item.getInt("like");
                theme.downloadCount = item.getInt("download");
                
                JSONArray jArray = item.getJSONArray("breviary");
                if(jArray != null) {
                    String previewUrl;
                    // previewUrls is emptied before it is filled from "breviary", with each entry
                    // cast to a String.
                    theme.previewUrls.clear();
                    for(int j = 0 ; j < jArray.length() ; j++) {
                        previewUrl = (String) jArray.get(j);
                        theme.previewUrls.add(previewUrl);
                    }
                    
                }
                pageThemes.add(theme);
                // Each theme is cached in ThemeManager under its themeId, and ThemeDetailActivity
                // looks its theme up by the same id through getTheme.
                ThemeManager.getInstance().cacheTheme(theme.themeId, theme);
            }
        } catch (JSONException e) {
            handler.sendEmptyMessage(msgFailed);
            e.printStackTrace();
            return;
        }
        // Both set only after a whole page has parsed without error. A failed response leaves
        // loadingOnline set, so ThemeAdLoadTask's message 1 does not hide the error picture.
        loadingOnline = false;
        dataLoaded = true;
        // arg1 is the page just read; handler clears themes for page 1 before it adds these.
        handler.obtainMessage(msgSuccess, currentPage - 1, 0, pageThemes).sendToTarget();
    }

    private void startLoadThread() {
    	new Thread(new ThemeAdLoadTask(this)).start();
    }
    
    final void reloadThemes() {
    	checkThemes(this);
    }

    final void refreshList() {
		adapter.notifyDataSetChanged();
    }

    /**
     * Copies the latest version into the current one, so hasNewTheme returns false after this
     * screen has resumed until saveLatestVersion stores a different value. Nothing is written when
     * no latest version is stored.
     */
    private void updateCurrentVersion() {
        LaucherApplication app = LaucherApplication.getInstance();
        String latest = PrefsUtil.getString(app, latestVersionKey, null);
        if (latest == null) {
            Log.e(TAG, "checkHasNewTheme  true  read latestVersion == null");
            return;
        }
        
        
        PrefsUtil.putString(app, currentVersionKey, latest);
        PrefsUtil.putString(app, latestVersionKey, latest);
        Log.e(TAG, "checkHasNewTheme  updateCurrentDataVersion  write curVersion = " + latest);        
    }

	public void checkThemes(Context context) {
		new ThemeLoadThread(this, context).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selector_downloaded:
			Intent intent = new Intent(this, ThemeLocalDownloadActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(imageLoader != null) {
			imageLoader.setImageCallback(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_list_layout);
		Log.d("Activity", getClass().getName().toString());

		// userAgent is read before initViews, which starts the loading threads.
		userAgent = InmobiAdLoader.getUserAgent(this);

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
		// The current theme id is re-read on every resume and the list is redrawn, because a theme
		// can be applied while this screen is paused.
		currentThemeId = ThemeManager.getInstance().getCurrentThemeId();
		adapter.notifyDataSetChanged();
		
		updateCurrentVersion();
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}

}
