/*
 * Builds and fills one weather page for a single WeatherInfo. The constructor inflates the layout,
 * binds the views and starts the leaf animation. updateViews then writes the current conditions,
 * the footer, a five-day forecast strip and a high/low line graph. Tapping the refresh icon or the
 * main layout calls requestWeatherUpdate, which spins the icon and asks WeatherManager to update
 * this city. WeatherRefreshHandler receives the result and reloads the data.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.ForecastInfo;
import com.obdeLor.phone8.data.WeatherInfo;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.widget.LineGraphicView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WeatherPageView {
    private static final String TAG = WeatherPageView.class.getSimpleName();

    View rootView;
    /**
     * Replaced by WeatherRefreshHandler after each update; every view is drawn from it.
     */
    WeatherInfo weatherData;

    //Init viewPage header
    private ImageView weatherIcon;
    /**
     * Package-visible because WeatherRefreshHandler writes to these two views directly when no
     * temperature is available.
     */
    TextView currentTempText;
    TextView tempScaleText;

    //Init forecast linear
    private LinearLayout forecastFrame;
    //Init lineGraphToday
    private LineGraphicView lineGraph;

    //Init footer
    private TextView visibilityText, humidityText, windPowerText, windDirectionText, sunriseText, sunsetText, updateTimeText;

    /**
     * Spun during an update and stopped by WeatherRefreshHandler.
     */
    ImageView refreshIcon;

    private Animation rotateAnim;
    private Animation leafAnim;
    private Context context;

    /**
     * Series for the graph, refilled only when the forecast has at least five entries; otherwise
     * they keep their previous contents, which are empty at first.
     */
    private ArrayList maxTemps= new ArrayList();
    private ArrayList minTemps = new ArrayList();
    private ArrayList dates = new ArrayList();
    /**
     * Formats the update time as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat  = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Passed to WeatherManager as the reply code; WeatherRefreshHandler only handles what == 4, so
     * the two must stay equal.
     */
    private final int refreshType = 4;

    public WeatherPageView(Activity activity, WeatherInfo info)
    {
        context = activity;
        weatherData = info;
        // Runs after context and weatherData are set, because initViews and updateViews read both.
        getOrCreateView();
    }

    /**
     * Builds one column with width 0 and weight 1, so the columns share the row equally. Each
     * column holds the day name, a single-line date ellipsized at the end, and a 40dp square icon
     * with 20dp margins on every side.
     */
    private View createForecastView(String name, String date, int weatherType) {
        LinearLayout parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        parent.setLayoutParams(params);

        //Weather Week
        TextView week = new TextView(context);
        LinearLayout.LayoutParams weekParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weekParams.gravity = Gravity.CENTER_HORIZONTAL;
        week.setLayoutParams(weekParams);
        week.setText(name);
        week.setTextColor(Color.WHITE);
        week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        parent.addView(week);

        //Weather Date
        TextView dateText = new TextView(context);
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateParams.gravity = Gravity.CENTER_HORIZONTAL;
        dateText.setLayoutParams(dateParams);
        dateText.setText(date);
        dateText.setTextColor(Color.WHITE);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        dateText.setEllipsize(TextUtils.TruncateAt.END);
        dateText.setSingleLine(true);
        parent.addView(dateText);

        //Weather Icon
        ImageView icon = new ImageView(context);
        int iconDistance = ScreenUtils.dip2px(context, 20);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconDistance * 2, iconDistance *  2);
        iconParams.setMargins(iconDistance, iconDistance, iconDistance, iconDistance);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setLayoutParams(iconParams);
        icon.setImageResource(weatherType);
        parent.addView(icon);

        return parent;
    }

    /**
     * Eight 45-degree sectors centred on compass points; for example, 22 gives North and 23 gives
     * Northeast. Only 0 to 360 are mapped, so above 360 and negatives give "Unknown".
     */
    private String getWindDirection(int wDirectionDegree) {
        String direction = "Unknown";
        if((wDirectionDegree >= 0 && wDirectionDegree < 23) || (wDirectionDegree >337 && wDirectionDegree <= 360) ){
            direction = "North";
        }else if(wDirectionDegree >22 && wDirectionDegree < 68 ){
            direction = "Northeast";
        }else if(wDirectionDegree >67 && wDirectionDegree < 113 ){
            direction = "East";
        }else if(wDirectionDegree >112 && wDirectionDegree < 158 ){
            direction = "Southeast";
        }else if(wDirectionDegree >157 && wDirectionDegree < 203 ){
            direction = "South";
        }else if(wDirectionDegree >202 && wDirectionDegree < 248 ){
            direction = "Southwest";
        }else if(wDirectionDegree >247 && wDirectionDegree < 293 ){
            direction = "West";
        }else if(wDirectionDegree >292 && wDirectionDegree < 338 ){
            direction = "Northwest";
        }
        return direction;
    }

    /**
     * Input is Celsius. A null value shows N/A, and the Celsius setting passes the text through
     * with a degree sign.
     */
    private String formatTemperature(String temperature) {
        if (temperature == null)
            return "N/A";

        //0 fahrenheit or 1 centigrade(default)
        if(PrefsUtil.getInt(context, SettingWeatherActivity.temperatureUnitKey, SettingWeatherActivity.CELSIUS) == SettingWeatherActivity.FAHRENHEIT){
                // F = C*1.8+32, truncated: "21" gives 69.8, shown as 69. Only this branch needs an
                // integer string; anything else throws NumberFormatException.
                int temp = (int)(Integer.parseInt(temperature)*1.8+32);
                return temp + "\u2109";
        }else
                return temperature + "\u2103";
    }

    /**
     * Needs rootView inflated; binds every view field, wires both click targets, then fills the
     * views through updateViews.
     */
    private void initViews(){
            //initAnim
            rotateAnim = AnimationUtils.loadAnimation(context, R.anim.image_rotate_anim);
            // One linear interpolator makes both the refresh spin and the leaf roll run at
            // constant speed.
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);

            //initAnim
            leafAnim = AnimationUtils.loadAnimation(context, R.anim.weather_leaf_roll);
            leafAnim.setInterpolator(lin);

        //Init viewPage header
        weatherIcon = (ImageView) rootView.findViewById(R.id.weather_today);
        currentTempText = (TextView) rootView.findViewById(R.id.weather_today_tmp);
        tempScaleText = (TextView) rootView.findViewById(R.id.weather_today_tmp_scale);

        //Init forecast linear
        forecastFrame = (LinearLayout) rootView.findViewById(R.id.item_frame_ly);

        //Init footer
        visibilityText = (TextView) rootView.findViewById(R.id.weather_visibility_text);
        humidityText = (TextView) rootView.findViewById(R.id.weather_humidity_text);
        windPowerText = (TextView) rootView.findViewById(R.id.wind_power_text);
        windDirectionText = (TextView) rootView.findViewById(R.id.wind_direction_text);
        sunriseText = (TextView) rootView.findViewById(R.id.weather_sunrise_text);
        sunsetText = (TextView) rootView.findViewById(R.id.weather_sunset_text);
        updateTimeText = (TextView) rootView.findViewById(R.id.weather_update_time);
        // The leaf animation starts once, when the views are bound.
        rootView.findViewById(R.id.weather_leaf).startAnimation(leafAnim);

        refreshIcon = (ImageView) rootView.findViewById(R.id.weather_refresh_icon);
        refreshIcon.setOnClickListener(new WeatherRefreshClickListener(WeatherPageView.this));

        rootView.findViewById(R.id.weather_main_layout).setOnClickListener(new WeatherMainClickListener(WeatherPageView.this));
        updateViews();
    }
    /**
     * Requires initViews to have bound the views. With no usable current temperature, either null
     * or the text "null", it shows 0 and a refresh prompt and leaves the footer unchanged.
     */
    final void updateViews(){
        //Set Weather Icon
        weatherIcon.setImageResource(weatherData.iconResId);
        if(weatherData.tempC != null && !weatherData.tempC.equals("null")){
            //Set Weather Current Temperature
            currentTempText.setText(formatTemperature(weatherData.tempC));
            //Set Weather Temperature Scale
            tempScaleText.setText(formatTemperature(weatherData.tempLow) + "~" + formatTemperature(weatherData.tempHigh));

            //Set Weather Update Info of footer
            visibilityText.setText(weatherData.visibility+"km");
            humidityText.setText(weatherData.humidity +"%");
            windPowerText.setText(weatherData.windSpeed+"km/h");
            // windDir must be an integer string, or parseInt throws before the remaining footer
            // fields are set.
            windDirectionText.setText(getWindDirection(Integer.parseInt(weatherData.windDir)));
            sunriseText.setText(weatherData.sunrise);
            sunsetText.setText(weatherData.sunset);
            updateTimeText.setText(dateFormat.format(weatherData.updateTime));
        }else{
            currentTempText.setText("0");
            tempScaleText.setText(R.string.please_refresh_weather);
        }

        //Today forecast
        double max = 30.0;
        // Fallback bounds reach the graph when the forecast has fewer than five days.
        double min = 25.0;
        //Forecast day average
        double ave;
        // Needs five entries, the ones drawn.
        if(weatherData.forecastList != null && weatherData.forecastList.size() >= 5){
            // Reset so the first day's values replace both bounds.
            max = 0;
            min = 65536.0;

            // Old columns and series are dropped so that repeated calls do not stack them.
            forecastFrame.removeAllViews();
            minTemps.clear();
            maxTemps.clear();
            dates.clear();
            for(int i =0; i <5; i++){
                ForecastInfo f = (ForecastInfo) weatherData.forecastList.get(i);
                dates.add(f.day);
                // Both values must parse as doubles. For example, lows 18, 20, 17, 19, 21 and
                // highs 25, 28, 30, 26, 27 give min 17 and max 30.
                double low = Double.parseDouble(f.low);
                double high = Double.parseDouble(f.high);
                minTemps.add(new Double(low));
                maxTemps.add(new Double(high));

                if(max < high){
                    max = high;
                }

                if(min >low){
                    min = low;
                }

                forecastFrame.addView(createForecastView(f.day, f.date, f.iconResId));
            }
        }

        lineGraph = (LineGraphicView)rootView.findViewById(R.id.line_graphic);
        // ave is only used in the log line below.
        ave = min+(max-min)/2;
        Log.i("AdLoader", "max="+max+"  min="+min+"  ave="+ave);
        // The bounds are cast to int, so 29.7 becomes 29.
        lineGraph.setData(maxTemps, minTemps, dates, (int)max, (int)min);

        // Replays the drawing animation only when five points exist.
        if(maxTemps.size() >= 5 && minTemps.size()>= 5){
                lineGraph.restartAnimation();
        }
    }

	public View getOrCreateView(){
		if(rootView == null){
			rootView = LayoutInflater.from(context).inflate(R.layout.item_weather_viewpage, null);
			initViews();
			
		}else{
			// A View can have one parent only, so the reused root is detached before the caller
			// adds it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent!=null)
			{
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

    public View getRootView() {
        return rootView;
    }
    
    /**
     * Redraws from the current weatherData without fetching anything.
     */
    public void refresh() {
    updateViews();
    rootView.invalidate();
}
    
    /**
     * The icon keeps spinning until WeatherRefreshHandler clears it on reply code 4.
     */
    public void requestWeatherUpdate() {
        refreshIcon.startAnimation(rotateAnim);
        WeatherManager.getInstance().updateCityWeather(weatherData.city,
                weatherData.country,
                handler, refreshType);
    }
    /**
     * Field initializers run before the constructor body, so the handler is bound to the
     * constructing thread's looper before any update can be requested.
     */
    private Handler handler = new WeatherRefreshHandler(this);
}
