/*
 * Runs the weather settings screen: a list of saved cities with a tap-to-add footer row, the
 * current location city, and the chosen temperature unit. onCreate builds the city list once from
 * WeatherManager. onResume re-reads the current city from LocationHelper and the unit from
 * preferences each time the screen returns. Tapping the location row opens CityListActivity when
 * the city database is ready. Tapping the unit row opens SingleSelectActivity with the unit labels
 * and current index, and the choice is reported to unitListener.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.CityDatabase;
import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.LocationInfo;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.ArrayList;

public class SettingWeatherActivity extends Activity implements View.OnClickListener {
	int temperatureUnit;
	/**
	 * Unit codes. temperatureUnitValues and temperatureUnitLabels share one order: index 0 is
	 * Fahrenheit and index 1 is Celsius.
	 */
	public static int FAHRENHEIT = 0;
	public static int CELSIUS = 1;
	public static String temperatureUnitKey = "temperature_unit";

	int[] temperatureUnitValues =new int[]{FAHRENHEIT, CELSIUS};
	String[] temperatureUnitLabels = new String[2];

	private TextView temperatureUnitText;
    private ListView cityListView;

	private LocationInfo currentCity;
	private TextView cityText;

    int reloadCitiesMessage = 1;
	ArrayList cities = new ArrayList();
	SavedCityListAdapter cityAdapter;
	
	Handler handler = new SavedCityListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_weather);
        Log.d("Activity",getClass().getName().toString());
		findViewById(R.id.icon_back).setOnClickListener(this);

		// This class fills the list only here, from the weather data held when the screen is
		// created.
		cities.addAll(WeatherManager.getInstance().getAllCityWeather());
		cityListView = (ListView) findViewById(R.id.weather_city_list);
		cityAdapter = new SavedCityListAdapter(this, this);
		cityListView.setAdapter(cityAdapter);
		cityListView.addFooterView(createAddLocationView());

		findViewById(R.id.location_layout).setOnClickListener(this);
		findViewById(R.id.temperature_unit_layout).setOnClickListener(this);

		temperatureUnitText = (TextView) findViewById(R.id.temperature_unit_text);
		cityText = (TextView) findViewById(R.id.location_city_text);

		temperatureUnitLabels[0] = "℉";
		temperatureUnitLabels[1] = "℃";
	}

	private View createAddLocationView() {
		LinearLayout addLocationLayout  = new LinearLayout(this);
		addLocationLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The footer row is 40dp high and holds a 30dp icon and a 15sp black label, each with a
		// 10dp left margin and vertically centred.
		int height  = ScreenUtils.dpToPx(this, 40f);
		addLocationLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

		ImageView addIcon = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 30f), ScreenUtils.dpToPx(this, 30f));
		lp.setMargins(ScreenUtils.dpToPx(this, 10f), 0, 0, 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		addIcon.setLayoutParams(lp);
		addIcon.setImageResource(R.drawable.add_weather_city);
		addLocationLayout.addView(addIcon);

		TextView titleText = new TextView(this);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(ScreenUtils.dpToPx(this, 10f), 0, 0, 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		titleText.setLayoutParams(lp);
		titleText.setText(R.string.add_new_location);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addLocationLayout.addView(titleText);

		// The whole footer row, not just the icon, takes the tap.
		addLocationLayout.setOnClickListener(new WeatherLocationClickListener(this));

		return addLocationLayout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCurrentCity();
		refreshTemperatureUnit();
	}

	private void refreshTemperatureUnit() {
		// With no stored value the unit is Celsius. A stored value other than 0 or 1 leaves the
		// text as it was.
		temperatureUnit = PrefsUtil.getInt(this, temperatureUnitKey, CELSIUS);
		if (temperatureUnit == FAHRENHEIT) {
			temperatureUnitText.setText("℉");
		} else if (temperatureUnit == CELSIUS) {
			temperatureUnitText.setText("℃");
		}
	}

	private void refreshCurrentCity() {
		// A missing location or a location without a city name shows the unknown-city string
		// instead.
		currentCity = LocationHelper.getInstance().getCurrentInfo(this);
		if (currentCity != null && currentCity.city != null) {
			cityText.setText(currentCity.city);
		} else {
			cityText.setText(R.string.unkown_city);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.icon_back) {
			finish();
		} else if (id == R.id.location_layout) {
			// Until the city database reports ready, a tap on this row does nothing.
			if (CityDatabase.getInstance().isReady()) {
				Intent intent = new Intent(this, CityListActivity.class);
				// The extra marks this launch as choosing the current city, as opposed to adding a
				// saved one.
				intent.putExtra("SET_CURRENT_CITY", true);
				AdClickTracker.recordEvent("SETTING_WEATHER_LOCATION");
				startActivity(intent);
			}
		} else if (id == R.id.temperature_unit_layout) {
			// Finds the index of the current unit in temperatureUnitValues, falling back to 0. For
			// example, temperatureUnit 1 (Celsius) stops at index 1, so ℃ is preselected.
			int selected = 0;
			for (int index = 0; index < temperatureUnitValues.length; index++) {
				if (temperatureUnit == temperatureUnitValues[index]) {
					selected = index;
					break;
				}
			}
			// Passes the labels in value order with the matching index, so the position picked
			// maps back to temperatureUnitValues.
			SingleSelectActivity.launch(this, getString(R.string.temperature_unit), getString(R.string.launcher_settings),
					temperatureUnitLabels, selected, 0, unitListener);
		}
	}

	OnItemSelectListener unitListener = new WeatherSelectListener(this);

}
