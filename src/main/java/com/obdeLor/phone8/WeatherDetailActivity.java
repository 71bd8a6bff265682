/*
 * Shows one swipeable weather page per saved city, with a row of dots marking the current page.
 * Each resume rebuilds the pages from WeatherManager and moves the city matching the current
 * location to the front. It then asks any city with no temperature yet for an update. Page changes
 * redraw the dots and pass the new position to WeatherPageChangeListener.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.LocationInfo;
import com.obdeLor.phone8.data.WeatherInfo;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.widget.PageContainerX;

import java.util.ArrayList;

public class WeatherDetailActivity extends Activity implements OnClickListener{
	String TAG = "WeatherDetailActivity";
	private PageContainerX pager;
	ArrayList<WeatherInfo> cities = new ArrayList<WeatherInfo>();
	ArrayList<WeatherPageView> pageItems = new ArrayList<WeatherPageView>();
	private LinearLayout indicatorLayout;
	
	private LocationInfo currentLocation;
	private ImageView settingIcon;
	TextView cityTitle;
	
	
	/**
	 * Rebuilds the dot row from scratch: one 10dp dot per entry in cities, each with a 3dp margin
	 * on every side, and the dot at position highlighted. With no cities, no dots are shown, even
	 * though a placeholder page is.
	 */
	final void showIndicator(int position){
		indicatorLayout.removeAllViews();
		for(int i=0;i<cities.size();i++){
			ImageView icon=new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this,10.0F), ScreenUtils.dpToPx(this,10.0F));
			int w = ScreenUtils.dpToPx(this,3.0F);
			params.setMargins(w,w,w,w);
			params.gravity = Gravity.CENTER_VERTICAL;
			icon.setLayoutParams(params);
			if(i==position){
				icon.setImageResource(R.drawable.weather_indicator_selected);
			}
			else{
				icon.setImageResource(R.drawable.weather_indicator_no);
			}
			indicatorLayout.addView(icon);
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.weather_setting_icon) {
			startActivity(new Intent(this, SettingWeatherActivity.class));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weather_detail);
		cityTitle = (TextView) findViewById(R.id.current_city_title);
		settingIcon = (ImageView) findViewById(R.id.weather_setting_icon);
		settingIcon.setOnClickListener(this);

		indicatorLayout=(LinearLayout)findViewById(R.id.weather_indicator);
		pager = (PageContainerX) findViewById(R.id.weather_page);
		final WeatherPageChangeListener pageChangeListener = new WeatherPageChangeListener(this);
		pager.setOnPageChangeListener(new PageContainerX.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Called repeatedly while a swipe is in progress, so the highlighted dot follows
				// the page on the left of the swipe.
				showIndicator(position);
			}

			@Override
			public void onPageSelected(int position) {
				// Sets the city title and redraws the page now in front.
				pageChangeListener.onOffsetChanged(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Everything is rebuilt on each resume, so cities added or removed in the settings screen
		// appear on return.
		pager.clearPages();
		cities.clear();
		cities.addAll(WeatherManager.getInstance().getAllCityWeather());
		// The placeholder page is added only to the pager, not to cities or pageItems, so cities
		// stays empty.
		if(cities.size() < 1){
			WeatherInfo unknown = new WeatherInfo();
			unknown.city = "Unknown";
			unknown.country = "Unknown";
			WeatherPageView p = new WeatherPageView(this, unknown);
			pager.addPage(p.getRootView());
		}

		pageItems.clear();
		//选中本地城市
		currentLocation = LocationHelper.getInstance().getCurrentInfo(this);
		
		// Each match is removed and reinserted at index 0. Entries before it shift up one place,
		// so none is skipped or checked twice. For example, [A, B, C] with C as the current city
		// becomes [C, A, B]; if several entries match, the last one ends up first.
		if(currentLocation!=null && !currentLocation.city.equals("Unknown") && !currentLocation.country.equals("Unknown")){
			for(int i=0;i<cities.size();i++){
				if(cities.get(i).city.equals(currentLocation.city)&&cities.get(i).country.equals(currentLocation.country)){
					WeatherInfo info = cities.remove(i);
					cities.add(0, info);
				}
			}
		}
		
		for(int i=0;i<cities.size();i++){
			WeatherPageView p = new WeatherPageView(this, cities.get(i));
			pageItems.add(p);
			pager.addPage(p.getRootView());
			// A city with no tempC yet gets an update request as soon as its page is built.
			if(cities.get(i).tempC==null){
				p.requestWeatherUpdate();
			}
		}

		pager.notifyDataSetChanged();
		// The first dot is highlighted, which marks the current location's city when a match was
		// found.
		showIndicator(0);

	}

}
