/*
 * Shows one theme's name, description, size, download count, screenshots and like state, and
 * drives a single button that downloads, installs, updates or applies that theme. The theme is
 * found in ThemeManager by the id passed in the intent, and the preview theme for that id supplies
 * the online version. Downloads and stats reports run on ThemeDetailLoadThread and
 * ThemeReportThread, and their outcomes go back to ThemeDetailHandler as message codes.
 * updateButton derives the label from the applied theme id, the installed theme, the online
 * version and the downloading flag.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.Theme;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailActivity extends Activity implements OnClickListener {

	Theme theme;
	ImageView likeButton;
	ImageLoader imageLoader;
	private TextView downloadButton;
	private LinearLayout gallery;
	/**
	 * Set on the main thread by startDownload and cleared on the worker thread when downloadTheme
	 * ends. While it is set, updateButton shows the disabled downloading label.
	 */
	private boolean downloading;
	/**
	 * When this differs from theme.version, the button offers an update instead of use.
	 */
	private String onlineVersion;
	private String themeFilePath;
    private String TAG = ThemeDetailActivity.class.getSimpleName();

	/**
	 * Codes posted to ThemeDetailHandler by the worker-thread methods below.
	 */
	static final int msgDownloadDone = 1;
	static final int msgLoadFailed = 2;
	static final int msgLikeDone = 3;
	static final int msgDownloadFailed = 5;
	/**
	 * Cleared when a like request starts, so further taps before the reply send no second request.
	 */
	boolean canLike = true;

    private Handler handler = new ThemeDetailHandler(this);
	
	/**
	 * For example, themeId "42" gives "...?theme_id=42&type=like". msgLikeDone is posted only for
	 * a like whose reply holds the nested data.data object. A download report's reply, a null
	 * reply and parse errors post nothing.
	 */
	final void reportAction(Context context, String themeId, boolean isLike) {
        String url = ApiUrls.getThemeStatsUrl() + "?theme_id=" + themeId;
        if (isLike) {
            url += "&type=like";
        } else {
            url += "&type=download";
        }
        String result = HttpHelper.httpGet(url);
        Log.e(TAG, "getOnlineThemes  result=" + result);

        if(result != null)
        try {
            JSONObject json = new JSONObject(result);
            if (json == null || !json.has("data")) {
                return;
            }
            String content = json.getString("data");
            if (content == null) {
                return;
            }
            JSONObject data = new JSONObject(content);
            if (data == null || !data.has("data")) {
                return;
            }
            if(isLike) {
                handler.sendEmptyMessage(msgLikeDone);
            } 
            return;
        } catch (JSONException e) {
        	e.printStackTrace();
        }
    }
	
	private void startAction(String themeId, boolean isLike) {
		new ThemeReportThread(this, themeId, isLike).start();
	}

	/**
	 * onlineVersion is set only when a preview theme exists for this id. It stays null
	 * otherwise.
	 */
	private void readIntentTheme() {
		Intent intent = getIntent();
		String themeId = intent.getStringExtra(ThemeActivity.themeIdKey);
		// theme stays null when the extra is missing or the id is unknown. finish() below does not
		// stop this method or initViews, which checks theme itself.
		if (themeId != null) {
			theme = ThemeManager.getInstance().getTheme(themeId);
		}

		if (theme == null) {
			finish();
		}

		Theme previewTheme = ThemeManager.getInstance().getPreviewTheme(
				themeId);
		if (previewTheme != null) {
			onlineVersion = previewTheme.version;
		}
	}

	private void initViews() {
		if (theme != null) {
			gallery = (LinearLayout) findViewById(R.id.gallery);
			downloadButton = (TextView) findViewById(R.id.download_btn);
			downloadButton.setOnClickListener(this);

			findViewById(R.id.back_btn).setOnClickListener(this);

			((TextView) findViewById(R.id.title)).setText(theme.name);
			((TextView) findViewById(R.id.description))
					.setText(theme.description);
			((TextView) findViewById(R.id.theme_size)).setText("" + theme.size);
			
			TextView downloadNum = (TextView) findViewById(R.id.theme_download_num);
			Theme previewTheme = ThemeManager.getInstance().getPreviewTheme(theme.themeId);
			
			if(previewTheme != null)
				downloadNum.setText(""+previewTheme.downloadCount);
			else
				downloadNum.setText("");

			likeButton = (ImageView) findViewById(R.id.btn_theme_like);
			likeButton.setOnClickListener(this);
			// The key is the theme id followed by "|like", for example "42|like". onClick checks
			// the same key to block a second like.
			if (PrefsUtil.getBoolean(this, theme.themeId + "|like", false) == false) {
				likeButton.setImageResource(R.drawable.heart_blue);
			} else {
				likeButton.setImageResource(R.drawable.heart_blue_2);
			}
            handler.postDelayed(new ThemeDetailRefreshTask(this), 500);
		}
	}

	/**
	 * Looks the theme up again by its id and refreshes only the title and description.
	 */
	final void reloadTheme() {
		theme = ThemeManager.getInstance().getTheme(theme.themeId);
		((TextView) findViewById(R.id.title))
				.setText(theme.name);
		((TextView) findViewById(R.id.description))
				.setText(theme.description);
	}

	final void refreshGallery() {
		// gallery.getHeight() is 0 until layout has run, which would give every image zero size,
		// so this must run after the gallery is laid out. Images keep a 720x1280 ratio: a height
		// of 1000 gives a width of 720 * 1000 / 1280 = 562.
		int height = gallery.getHeight();
		int width = 720 * height / 1280;
		boolean local = true;
		gallery.removeAllViews();
		// Prefer local screenshots, fall back to the online preview urls
		ArrayList imageUrls = theme.screenshotPaths;
		// Local screenshot paths are used when present. Otherwise the online preview urls are
		// fetched through one ImageLoader, created on first need and reused.
		if(imageUrls == null || imageUrls.size() == 0) {
			imageUrls = theme.previewUrls;
			local = false;
		}

		for (int i = 0; i < imageUrls.size(); i++) {
			String imageUrl = (String) imageUrls.get(i);
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			params.leftMargin = 5;
			params.rightMargin = 5;
			gallery.addView(view, params);
			view.setBackgroundColor(Color.WHITE);
			// The placeholder is set first, so each cell shows something before its image arrives.
			view.setImageResource(R.drawable.loading_img);
			if(local) {
				view.setImageURI(Uri.parse(imageUrl));
			} else {
				if(imageUrl != null) {
	                if (imageLoader == null) {
	                    imageLoader = new ImageLoader();
	                }
					imageLoader.loadImage(imageUrl, new ThemeDetailImageCallback(this, view));
				}
			}
		}
	}

	/**
	 * The applied theme shows a disabled "using" label unless the online version differs, in which
	 * case it offers an update. For any other theme, an active download disables the button, an
	 * installed copy offers use or update, and a missing one shows the download-and-use text
	 * followed by the size in parentheses.
	 */
	final void updateButton() {
		String currentThemeId = ThemeManager.getInstance()
				.getCurrentThemeId();
		if (theme.themeId.equals(currentThemeId)) {
			// A null onlineVersion counts as up to date.
			if (onlineVersion == null
					|| onlineVersion.equals(theme.version)) {
				String txt = getResources()
						.getString(R.string.theme_btn_Using);
				downloadButton.setText(txt);
				downloadButton.setEnabled(false);
			} else {
				String txt = getResources().getString(
						R.string.theme_btn_update);
				downloadButton.setText(txt);
				downloadButton.setEnabled(true);
			}
		} else {
			if (downloading) {
				String txt = getResources().getString(
						R.string.theme_btn_downloading);
				downloadButton.setText(txt);
				downloadButton.setEnabled(false);
			} else {
				Theme existed = ThemeManager.getInstance()
						.getInstalledTheme(theme.themeId);
				if (existed != null) {
					if (onlineVersion == null
							|| onlineVersion.equals(theme.version)) {
						String txt = getResources().getString(
								R.string.theme_btn_use);
						downloadButton.setText(txt);
						downloadButton.setEnabled(true);
					} else {
						String txt = getResources().getString(
								R.string.theme_btn_update);
						downloadButton.setText(txt);
						downloadButton.setEnabled(true);
					}
				} else {
					String txt = getResources().getString(
							R.string.theme_btn_download_and_use);
					downloadButton.setText(txt + "(" + theme.size + ")");
					downloadButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * A version mismatch forces a fresh download with the preview theme's downloadUrl. Otherwise an
	 * installed theme is applied and a missing one is downloaded.
	 */
	private void onDownloadClick() {
		if (onlineVersion == null || onlineVersion.equals(theme.version)) {
			Theme existed = ThemeManager.getInstance().getInstalledTheme(
					theme.themeId);
			if (existed != null) {
				applyTheme();
			} else {
				startDownload();
			}
		} else {
			// onlineVersion is non-null only when readIntentTheme found a preview theme for
			// this id.
			theme.downloadUrl = ThemeManager.getInstance()
					.getPreviewTheme(theme.themeId).downloadUrl;
			startDownload();
		}
		// Runs after startDownload has set downloading, so a new download shows the disabled
		// downloading label at once.
		updateButton();
	}

	/**
	 * Runs on a worker thread and writes to <themeDir>/<themeId>.theme. A result of 0 posts
	 * msgDownloadFailed. Any other result reports a download and posts msgDownloadDone.
	 */
	final void downloadTheme() {
        String themeDir = String.valueOf(AppDirectories.getThemeDir());
        themeFilePath = themeDir + File.separator
                + theme.themeId + ".theme";
        // themeId comes from server data, so the resolved path must stay inside themeDir. An id
        // with a parent-directory step resolves outside it, and the download is refused with
        // msgLoadFailed.
        if (!isInsideDir(new File(themeDir), new File(themeFilePath))) {
            downloading = false;
            handler.sendEmptyMessage(msgLoadFailed);
            return;
        }
        int result = HttpHelper.downloadFile(
                theme.downloadUrl,
                themeFilePath);

        // Cleared on both outcomes before either message is posted.
        downloading = false;
        if(result == 0) {
        	handler.sendEmptyMessage(msgDownloadFailed);
        } else {
        	// A successful download is also reported to the stats service on its own thread.
        	startAction(theme.themeId, false);
            handler.sendEmptyMessage(msgDownloadDone);
        }
		
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// A separator is appended so that a sibling folder does not match: "/data/themes2/a"
			// does not start with "/data/themes/". Canonical paths resolve ".." first, and an
			// IOException counts as outside.
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	final void onDownloadFinished() {
		// Installs from the path that downloadTheme set, so it relies on an earlier successful
		// downloadTheme on this instance.
		ThemeManager.getInstance().installTheme(themeFilePath, theme.themeId);
		updateButton();
	}

	final void applyTheme() {
		boolean result = ThemeManager.getInstance().applyTheme(this, theme.themeId);
		if (result) {
			// THEME_USE is recorded only when ThemeManager reports success.
			Toast.makeText(this, R.string.set_theme_success, 2000).show();
            AdClickTracker.recordEvent("THEME_USE");
		} else {
			Toast.makeText(this, R.string.set_theme_failed, 2000).show();
		}
		updateButton();
	}

	public void startDownload() {
		// Set before the thread starts, so the updateButton call that follows in onDownloadClick
		// sees it.
		downloading = true;
		new ThemeDetailLoadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.download_btn) {
			onDownloadClick();
		} else if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.btn_theme_like) {
			// While a like request is pending, taps do nothing. A theme already liked gets the
			// like_failed toast instead.
			if(canLike) {
				if (PrefsUtil.getBoolean(this, theme.themeId + "|like", false) == false) {
					canLike = false;
					startAction(theme.themeId, true);
				} else {
					Toast.makeText(this, R.string.like_failed, Toast.LENGTH_SHORT).show();
				}
			}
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
		setContentView(R.layout.theme_detail_layout);
		Log.d("Activity", getClass().getName().toString());

		readIntentTheme();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
		// Refreshed on every resume, because the applied or installed theme can change while this
		// screen is paused.
		updateButton();
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}
}
