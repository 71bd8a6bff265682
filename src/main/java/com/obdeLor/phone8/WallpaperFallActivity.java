/*
 * Shows a paged list of the wallpapers in one category, whose id and title arrive as intent
 * extras. initViews reads the extras, attaches the adapter and starts the first load.
 * loadWallpapers requests the current page for that category, parses it into WallpaperLink rows
 * and posts them to the handler. It posts successWhat with the rows, emptyWhat when the page has
 * no entries, and errorWhat on any other failure. The refresh and scroll listeners, the image
 * callback and the item click listener all receive this activity and can reach its shared page and
 * items state.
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
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.WallpaperInfoStore;
import com.obdeLor.phone8.data.WallpaperLink;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.widget.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperFallActivity extends Activity implements
		OnClickListener {
	RefreshableView refreshableView;
	WallpaperFallAdapter adapter;
	ProgressBar progressBar;
	ImageView errorImage;
	ImageLoader loader;
	ArrayList<WallpaperLink> items = new ArrayList<WallpaperLink>();
	HashMap<String, ImageView> cache = new HashMap<String, ImageView>();
	/**
	 * Intent extra keys: EXTRA_CAT_ID gives the category id sent to the server, and EXTRA_CAT_NAME
	 * gives the title text.
	 */
	public static String EXTRA_CAT_ID = "catId";
	protected static String EXTRA_CAT_NAME = "catName";
	private String categoryId;
	private TextView titleView;
	private ListView listView;

	private void initViews() {
		// If this extra is absent, categoryId is null and the request URL carries the text "null"
		// as the id.
		categoryId = getIntent().getStringExtra(EXTRA_CAT_ID);
		progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		errorImage = (ImageView) findViewById(R.id.img_connect_error);

		titleView = (TextView) findViewById(R.id.wallpaper_cat_title);
		// The empty-string concatenation turns a missing name into the visible text "null" rather
		// than failing.
		titleView.setText(""+getIntent().getStringExtra(EXTRA_CAT_NAME));

		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);

		listView = (ListView) findViewById(R.id.wallpaper_fall_listview);
		adapter = new WallpaperFallAdapter(this);
		// Attached at once, so the list is bound while still empty and fills as the handler adds
		// pages.
		listView.setAdapter(adapter);
		findViewById(R.id.icon_back).setOnClickListener(this);

		listView.setOnScrollListener(new WallpaperFallScrollListener(this));

		refreshableView
				.setOnRefreshListener(
						new WallpaperFallRefreshListener(this),0);
		// Empty results show a different image than connection errors, but a tap on either loads
		// again.
		errorImage.setOnClickListener(retryClickListener);
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);

		// Runs with the progress bar already visible, which makes a tap on the error image a no-op
		// until this load reports back.
		refresh();
	}

	final void refresh() {
		startLoadThread(this);
	}

	/**
	 * Synchronized on the activity, so overlapping loads run in turn. For example, with categoryId
	 * "12" and page 3 the URL is the category URL plus "?category_id=12&page=3".
	 */
	final synchronized void loadWallpapers(Context context) {
		String url = ApiUrls.getCategoryUrl() + "?category_id="
				+ categoryId
				+ "";
		url += "&page=" + page;
		String jsonString = HttpHelper.httpGet(url);

		if (jsonString == null) {
			handler.sendEmptyMessage(errorWhat);
			return;
		} else {
			Log.e("getInternalWallpaperInfos", "+++++++++" + jsonString);
			JSONObject jsonObject;
			// The page's wallpapers go into items on the main thread, through handler, as the list
			// reads items there.
			ArrayList<WallpaperLink> pageItems = new ArrayList<WallpaperLink>();
			try {
				jsonObject = new JSONObject(jsonString);
				if (jsonObject == null || !jsonObject.has("data")) {
					handler.sendEmptyMessage(errorWhat);
					return;
				}
				String arrayString = jsonObject.getString("data");
				if (arrayString == null) {
					handler.sendEmptyMessage(errorWhat);
					return;
				}
				JSONObject arrayObject = new JSONObject(arrayString);
				if (arrayObject == null || !arrayObject.has("data")) {
					handler.sendEmptyMessage(errorWhat);
					return;
				}
				JSONArray array = arrayObject.getJSONArray("data");
				// An empty page returns before page is advanced, so the next load asks for the
				// same page again.
				if (array == null || array.length() < 1) {
					handler.sendEmptyMessage(emptyWhat);
					return;
				}
				// Advanced before the rows are read, so a row that fails to parse still moves the
				// next request on by one page.
				page += 1;
				for (int i = 0; i < array.length(); i++) {
					WallpaperLink image = new WallpaperLink();
					JSONObject obj = (JSONObject) array.get(i);
					image.picId = obj.getString("imageid");
					image.picUrl = obj.getString("url");
					image.smallPicUrl = obj.getString("url_small");
					pageItems.add(image);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(errorWhat);
				return;
			}
			// Only a response that parsed completely is passed to WallpaperInfoStore, and it is
			// passed as the raw response text.
			WallpaperInfoStore.getInstance().saveInfo(jsonString);
			// arg1 is the page just read; handler clears items for page 1 before it adds these.
			handler.obtainMessage(successWhat, page - 1, 0, pageItems).sendToTarget();
		}
		
	}

	public void startLoadThread(Context context) {
			new WallpaperFallLoadThread(this, context).start();
	}

	/**
	 * What codes matched by WallpaperFallHandler; successWhat also carries the page number in arg1
	 * and the rows in obj.
	 */
	static final int successWhat = 4;
	static final int emptyWhat = 8;
	static final int errorWhat = 10;
	/**
	 * Runs on the main thread.
	 */
	private Handler handler = new WallpaperFallHandler(this);
	/**
	 * The next page to request, counted from 1.
	 */
	int page = 1;
	DownloadListener imageListener = new WallpaperFallImageCallback(this);
	View.OnClickListener itemClickListener = new WallpaperFallItemClickListener(this);

	View.OnClickListener retryClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A visible progress bar marks a load in progress, so repeated taps do not start
			// parallel loads.
			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
				errorImage.setVisibility(View.GONE);
			
				startLoadThread(WallpaperFallActivity.this);
			}

		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A view with id 10101 records an event and opens the system chooser for
		// ACTION_SET_WALLPAPER handlers.
		if (id == 10101) {
			AdClickTracker.recordEvent("WALLPAPER_OTHER_CLICK");

			Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
			Intent intent = new Intent(Intent.ACTION_CHOOSER);
			intent.putExtra(Intent.EXTRA_INTENT, wallpaperIntent);
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.choose_wallpaper));
			startActivity(intent);
		} else if (id == R.id.icon_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wallpaperfall);
		Log.d("Activity", this.getClass().getName().toString());
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader!=null) {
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
	}
}
