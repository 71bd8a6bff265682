/*
 * Builds a grid of bundled wallpaper images from two parallel arrays, a drawable resource and a
 * name for each cell, and offers a system chooser for setting a wallpaper through another app.
 * Every grid image carries its name as a tag and shares one WallpaperItemClickListener.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.HashMap;

public class WallpaperActivity extends Activity implements OnClickListener {
	
    private GridLayout wallpaperGrid;
    private HashMap tagMap = new HashMap();
    /**
     * Written into the title bar's layout params in initViews.
     */
    int topMargin = 0;
    private int[] wallpaperRes = {
    };

    private String[] wallpaperNames = {
    };
    
    View.OnClickListener itemClickListener = new WallpaperItemClickListener(this);
    
    private void initViews() {
		findViewById(R.id.other_wallpaper).setOnClickListener(this);

		wallpaperGrid = (GridLayout) findViewById(R.id.wallpaper_grid);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.title_bar)
				.getLayoutParams();
		params.topMargin = topMargin;

		populateGrid();
	}
    
	private void populateGrid() {
		wallpaperGrid.removeAllViews();
		// With no resources the grid stays empty, and the method returns before wallpaperRes[0] is
		// read.
		if (wallpaperRes.length == 0) {
			return;
		}
		
        // Cell size follows the aspect ratio of the first wallpaper
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
                wallpaperRes[0]);
        // The first resource must be a BitmapDrawable for the cast above, and its width and height
        // set the ratio used for every cell.
        Bitmap bmp = bd.getBitmap();
        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();

        // Cells split the screen width evenly. A 1080-pixel screen with 3 columns gives 360-pixel
        // cells, and a 720x1280 first image makes them 360 * 1280 / 720 = 640 high.
        int width = ScreenUtils.getScreenWidth();
        width = width / wallpaperGrid.getColumnCount();
        int height = width * bmpH / bmpW;

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < wallpaperRes.length; i++) {
			View view = inflater.inflate(R.layout.wallpaper_grid_item, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);

            int icon = wallpaperRes[i];
            // wallpaperNames is read with the same index, so it needs at least as many entries as
            // wallpaperRes.
            String name = wallpaperNames[i];
            iconView.setImageResource(icon);
            // The name is stored as the view's tag, where the shared click listener can read it.
            iconView.setTag(name);
            iconView.setOnClickListener(itemClickListener);
            
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
			wallpaperGrid.addView(view, params);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.other_wallpaper:
            AdClickTracker.recordEvent("WALLPAPER_OTHER_CLICK");
			// ACTION_SET_WALLPAPER is wrapped in ACTION_CHOOSER, so the user picks among the apps
			// that handle it under the choose_wallpaper title.
			Intent wallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
			Intent chooser = new Intent(Intent.ACTION_CHOOSER);
			chooser.putExtra(Intent.EXTRA_INTENT, wallpaperIntent);
			chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.choose_wallpaper));
			startActivity(chooser);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_seting_layout);
		Log.d("Activity", getClass().getName().toString());

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}

}
