/*
 * Shows the installed themes from ThemeManager in a grid through ThemeLocalAdapter, with a
 * handler, an image callback and two click listeners that each take this activity as owner. The
 * theme list is read once in onCreate, while the current theme id is re-read on every resume
 * before the grid is redrawn.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.Theme;
import com.obdeLor.phone8.data.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeLocalDownloadActivity extends Activity implements OnClickListener {

    private GridView gridView;
    private ThemeLocalAdapter adapter;
    String themeIdKey = "theme_id";
    ArrayList<Theme> localThemes = new ArrayList<Theme>();
    String currentThemeId;
    int msgFinish = 888;
    ImageLoader imageLoader;
    HashMap<String, ImageView> cache = new HashMap<String, ImageView>();
    
    Handler handler = new ThemeLocalDownloadHandler(this);
    
    DownloadListener downloadListener = new ThemeLocalImageCallback(this);
    View.OnClickListener detailListener = new ThemeLocalItemClickListener(this);
    View.OnClickListener applyListener = new ThemeLocalSetClickListener(this);
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;

            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_theme_local);
        Log.d("Activity", getClass().getName().toString());
        
        // Read before the adapter is built and never reloaded here, so themes installed while this
        // screen is open appear only after it is created again.
        localThemes = ThemeManager.getInstance().getInstalledThemes();
        gridView = (GridView) findViewById(R.id.grid_theme_local_item);
        adapter = new ThemeLocalAdapter(this);
        gridView.setAdapter(adapter);
        findViewById(R.id.icon_back).setOnClickListener(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a loader that was created has its callback cleared.
        if(imageLoader != null) {
            imageLoader.setImageCallback(null);
        }
    }
    
	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
		// Re-read on each resume, because another screen may have applied a different theme
		// meanwhile.
		currentThemeId = ThemeManager.getInstance().getCurrentThemeId();
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}
}
