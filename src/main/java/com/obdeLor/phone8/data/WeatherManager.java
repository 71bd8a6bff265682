/*
 * Callers take the shared instance, start a fetch with updateCurrentWeather or updateCityWeather,
 * and wait for an empty Handler message; the fetch itself runs on a CityWeatherThread or
 * WeatherQueryThread that calls requestWeather. Callers then read the results back, since the
 * message carries no data. getCurrentWeatherInfo reloads the cache file through loadCachedWeather,
 * which also refills the list getForecastList returns, while getWeatherInfo and getAllCityWeather
 * parse stored per-city records with parseWeatherJson. Temperatures arrive in Fahrenheit and are
 * turned into whole Celsius degrees by integer arithmetic. The handler fields are written on the
 * caller's thread and read and cleared on the worker threads.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.LaucherApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches weather over HTTP for a city and stores the raw JSON per city in WeatherCityStore. Every
 * successful response for the current location also overwrites one cache file, and
 * getCurrentWeatherInfo reads its data from that file.
 */
public class WeatherManager {
	private static String TAG = WeatherManager.class.getSimpleName();
	/**
	 * Shared instance handed out by getInstance, created on its first call.
	 */
	private static WeatherManager instance;
	/**
	 * Pending receivers, each set by its update method and cleared after its single message in
	 * requestWeather, so a newer request replaces an older pending handler.
	 */
	private Handler updateHandler, cityHandler;
	private int messageWhat, cityWhat;

	/**
	 * Two %s slots: the URL-encoded query text, then the URL-encoded environment taken from
	 * storeUri.
	 */
	String queryUrlFormat = com.obdeLor.phone8.utils.ApiUrls.getServerUrl() + "v1/public/yql?q=%s&format=json&env=%s";
	/**
	 * Filled with city then country, e.g. "Paris" and "France" give text="Paris, France" inside
	 * the nested select.
	 */
	String queryWhereFormat = "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s, %s\")";
	String storeUri = "store://datatables.org/alltableswithkeys";
	/**
	 * A response whose results is the string "null"; saveNoData stores it, and parseWeatherJson
	 * turns it into a WeatherInfo holding only city and country.
	 */
	String emptyWeatherJson = "{\"query\":{\"count\":0,\"created\":\"2016-05-18T08:40:40Z\",\"lang\":\"en-US\",\"results\":\"null\"}}";

	private WeatherCityStore weatherDao;
	/**
	 * Maps condition code strings to drawable ids; filled once by the constructor.
	 */
	private Map iconResIdMap = new HashMap();
	/**
	 * currentWeather is the single object returned by every getCurrentWeatherInfo call;
	 * cachedWeather takes the last WeatherInfo that loadCachedWeather parsed in full.
	 */
	private WeatherInfo currentWeather, cachedWeather;
	/**
	 * Forecast days from the cache file, refilled by loadCachedWeather and returned as-is by
	 * getForecastList.
	 */
	private ArrayList forecastList = new ArrayList();

	public WeatherManager() {
		initWeatherIconMap();
		currentWeather = new WeatherInfo();

		// The application singleton serves as the store's context, so it must exist before the
		// first WeatherManager is built.
		weatherDao = new WeatherCityStore(LaucherApplication.getInstance());
	}

	/**
	 * Unmapped codes fall back to weather_unknow; the cast expects each mapped resource to be a
	 * bitmap drawable.
	 */
	private Bitmap getWeatherIcon(Context context, String typeCode) {
		Log.e(TAG, "getWeatherIcon code=" + typeCode);
		Integer id = (Integer) iconResIdMap.get(typeCode);
		Log.e(TAG, "getWeatherIcon in=" + id);
		int resId = id != null ? id.intValue() : R.drawable.weather_unknow;
		return ((BitmapDrawable) context.getResources().getDrawable(resId))
				.getBitmap();
	}

	public static WeatherManager getInstance() {
		if (instance == null)
			instance = new WeatherManager();
		return instance;
	}

	/**
	 * Blocks on HTTP, so it runs on CityWeatherThread or WeatherQueryThread. Only the handler
	 * matching isCurrent is notified, updateHandler with messageWhat and cityHandler with
	 * cityWhat. Each handler is cleared after one message.
	 */
	void requestWeather(boolean isCurrent, String city, String country) {
		String where = String.format(queryWhereFormat, city, country);
		// The where clause and the store URI both contain spaces, quotes or colons, so each is
		// URL-encoded before it goes into the URL.
		String query = String.format(queryUrlFormat, java.net.URLEncoder.encode(where), java.net.URLEncoder.encode(storeUri));
		String weatherJson = com.obdeLor.phone8.utils.HttpHelper
				.httpGet(query);
		// A failed fetch stores nothing but still notifies, so the receiver must reread and cope
		// with old or missing data.
		if (weatherJson == null) {
			if (isCurrent && updateHandler != null) {
				updateHandler.sendEmptyMessage(messageWhat);
				updateHandler = null;
			}

			if (!isCurrent && cityHandler != null) {
				cityHandler.sendEmptyMessage(cityWhat);
				cityHandler = null;
			}
		} else {
			// The store is written only if the JSON parses, but the cache file below is written
			// for every current-location response.
			saveWeatherData(city, country, weatherJson);
			if (isCurrent)
				cacheWeatherJson(weatherJson);
			if (isCurrent && updateHandler != null) {
				updateHandler.sendEmptyMessage(messageWhat);
				updateHandler = null;
			}

			if (!isCurrent && cityHandler != null) {
				cityHandler.sendEmptyMessage(cityWhat);
				cityHandler = null;
			}
		}
	}

	/**
	 * Returns a filled WeatherInfo, one with only city and country when results is the string
	 * "null", or null on any JSONException. Forecast days go into the returned object's own list,
	 * not into the manager's forecastList.
	 */
	private WeatherInfo parseWeatherJson(String city, String country,
			String weatherJson) {
		WeatherInfo info = new WeatherInfo();
		info.city = city;
		info.country = country;

		try {
			JSONObject root = new JSONObject(weatherJson);
			JSONObject objQuery = root.getJSONObject("query");
			if (objQuery == null)
				return null;

			// results is read as a string first because a no-data record holds the string "null"
			// there rather than an object.
			if (objQuery.has("results")) {
				String result = objQuery.getString("results");
				// no data stored for this city: keep only city and country
				if (result.equals("null"))
					return info;
			}

			JSONObject objResults = objQuery.getJSONObject("results");
			if (objResults == null)
				return null;

			JSONObject objChannel = objResults.getJSONObject("channel");
			if (objChannel == null)
				return null;

			// wind, atmosphere and astronomy are optional; their fields stay null when the block
			// is absent.
			if (objChannel.has("wind")) {
				JSONObject objWind = objChannel.getJSONObject("wind");
				info.windDir = objWind.getString("direction");
				info.windSpeed = objWind.getString("speed");
			}

			if (objChannel.has("atmosphere")) {
				JSONObject objatmosphere = objChannel
						.getJSONObject("atmosphere");
				info.humidity = objatmosphere.getString("humidity");
				info.visibility = objatmosphere.getString("visibility");
			}

			if (objChannel.has("astronomy")) {
				JSONObject objastronomy = objChannel.getJSONObject("astronomy");
				info.sunrise = objastronomy.getString("sunrise");
				info.sunset = objastronomy.getString("sunset");
			}

			// item, condition and forecast are required; org.json throws on a missing key, which
			// ends in a null result.
			JSONObject objItem = objChannel.getJSONObject("item");
			if (objItem == null)
				return null;

			JSONObject objCondition = objItem.getJSONObject("condition");
			if (objCondition == null)
				return null;

			JSONArray objForecast = objItem.getJSONArray("forecast");
			if (objForecast != null) {
				info.forecastList.clear();
				for (int i = 0; i < objForecast.length(); i++) {
					JSONObject obj = (JSONObject) objForecast.get(i);
					ForecastInfo fi = new ForecastInfo();
					fi.code = obj.getString("code");
					fi.day = obj.getString("day");
					fi.date = obj.getString("date");
					// E.g. a high of "50" gives (18 * 5) / 9 = 10.
					fi.high = String.valueOf((Integer.valueOf(obj
							.getString("high")) - 32) * 5 / 9);
					fi.low = String.valueOf((Integer.valueOf(obj
							.getString("low")) - 32) * 5 / 9);
					// The first forecast day supplies the day's high and low.
					if (i == 0) {
						info.tempHigh = fi.high;
						info.tempLow = fi.low;
					}

					fi.text = obj.getString("text");
					fi.iconResId = getIconResId(fi.code);
					info.forecastList.add(fi);
				}
			}

			info.tempF = objCondition.getString("temp");
			// Integer division truncates toward zero: "75" gives 215 / 9 = 23, and "20" gives -60
			// / 9 = -6.
			info.tempC = String.valueOf((Integer.valueOf(info.tempF) - 32) * 5 / 9);
			info.typeCode = objCondition.getString("code");
			info.iconResId = getIconResId(info.typeCode);
			info.typeText = objCondition.getString("text");
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}

		return info;
	}

	/**
	 * Writes the raw response, not parsed data, in the platform default charset; errors are only
	 * printed, and requestWeather notifies its handler regardless.
	 */
	private void cacheWeatherJson(String weather) {
		String filePath = getCacheFilePath();
		File dbFile = new File(filePath);
		try {
			dbFile.createNewFile();
			FileOutputStream out = new FileOutputStream(filePath);
			out.write(weather.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys are condition codes as strings, "0" to "47" without "25", plus "no_data" for the
	 * fallback icon in getCurrentWeatherInfo. Several codes share a drawable, e.g. "32", "34" and
	 * "36" all map to weather_sunny.
	 */
	private void initWeatherIconMap() {
		iconResIdMap.clear();
		iconResIdMap.put("0", R.drawable.tornado);
		iconResIdMap.put("1", R.drawable.weather_wind_l);
		iconResIdMap.put("2", R.drawable.weather_wind_l);
		iconResIdMap.put("3", R.drawable.weather_thunder_l);
		iconResIdMap.put("4", R.drawable.weather_thunder_m);
		iconResIdMap.put("5", R.drawable.weather_sleet);
		iconResIdMap.put("6", R.drawable.weather_sleet);
		iconResIdMap.put("7", R.drawable.weather_sleet);
		iconResIdMap.put("8", R.drawable.weather_rain_s);
		iconResIdMap.put("9", R.drawable.weather_rain_s);
		iconResIdMap.put("10", R.drawable.weather_rain_m);
		iconResIdMap.put("11", R.drawable.weather_rain_m);
		iconResIdMap.put("12", R.drawable.weather_rain_m);
		iconResIdMap.put("13", R.drawable.weather_snow_s);
		iconResIdMap.put("14", R.drawable.weather_snow_s);
		iconResIdMap.put("15", R.drawable.weather_snow_s);
		iconResIdMap.put("16", R.drawable.weather_snow_m);
		iconResIdMap.put("17", R.drawable.weather_hail);
		iconResIdMap.put("18", R.drawable.weather_sleet);
		iconResIdMap.put("19", R.drawable.weather_dust);
		iconResIdMap.put("20", R.drawable.weather_fog);
		iconResIdMap.put("21", R.drawable.weather_fog);
		iconResIdMap.put("22", R.drawable.weather_fog);
		iconResIdMap.put("23", R.drawable.weather_wind_l);
		iconResIdMap.put("24", R.drawable.weather_wind_m);
		iconResIdMap.put("26", R.drawable.weather_cloudy_day);
		iconResIdMap.put("27", R.drawable.weather_mostly_cloudy);
		iconResIdMap.put("28", R.drawable.weather_mostly_cloudy);
		iconResIdMap.put("29", R.drawable.weather_cloudy_night);
		iconResIdMap.put("30", R.drawable.weather_cloudy_day);
		iconResIdMap.put("31", R.drawable.weather_fair_night);
		iconResIdMap.put("32", R.drawable.weather_sunny);
		iconResIdMap.put("33", R.drawable.weather_fair_night);
		iconResIdMap.put("34", R.drawable.weather_sunny);
		iconResIdMap.put("35", R.drawable.weather_snow_xl);
		iconResIdMap.put("36", R.drawable.weather_sunny);
		iconResIdMap.put("37", R.drawable.weather_thunder);
		iconResIdMap.put("38", R.drawable.weather_thunder);
		iconResIdMap.put("39", R.drawable.weather_thunder);
		iconResIdMap.put("40", R.drawable.weather_rain_s);
		iconResIdMap.put("41", R.drawable.weather_snow_xl);
		iconResIdMap.put("42", R.drawable.weather_sleet);
		iconResIdMap.put("43", R.drawable.weather_snow_xl);
		iconResIdMap.put("44", R.drawable.weather_cloudy_day);
		iconResIdMap.put("45", R.drawable.weather_thunder_showers);
		iconResIdMap.put("46", R.drawable.weather_sleet);
		iconResIdMap.put("47", R.drawable.weather_sleet);
		iconResIdMap.put("no_data", R.drawable.weather_nodata);
	}

	/**
	 * One file for the latest current-location response, not one file per city.
	 */
	private String getCacheFilePath() {
		return com.obdeLor.phone8.utils.AppDirectories.getFileDir() + File.separator + "weather";
	}

	/**
	 * Returns null when the file is missing or unreadable, or lacks the full channel structure.
	 * Unlike parseWeatherJson it has no branch for results "null", so a cached no-data response
	 * throws on getJSONObject and yields null. On success it also refills forecastList and sets
	 * cachedWeather, while city and country stay unset.
	 */
	private WeatherInfo loadCachedWeather() {
		WeatherInfo info = null;
		String weather = null;
		String filePath = getCacheFilePath();
		File dbFile = new File(filePath);
		if (dbFile.exists()) {
			try {
				InputStream inputStream = new FileInputStream(dbFile);
				if (inputStream != null) {
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader bufferedReader = new BufferedReader(
							inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();
					// Lines are concatenated without newline separators, and empty lines are
					// skipped.
					while ((receiveString = bufferedReader.readLine()) != null) {
						if (receiveString.length() > 0)
							stringBuilder.append(receiveString);
					}
					bufferedReader.close();
					inputStream.close();
					weather = stringBuilder.toString();
				}
			} catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException=" + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "IOException=" + e.getMessage());
			}

			Log.e("weather_file", "weather_json=" + weather);
			// After a read error weather is still null, so the method returns null.
			if (weather != null) {
				info = new WeatherInfo();
				try {
					JSONObject root = new JSONObject(weather);
					JSONObject objQuery = root.getJSONObject("query");
					if (objQuery == null)
						return null;

					JSONObject objResults = objQuery.getJSONObject("results");
					if (objResults == null)
						return null;

					JSONObject objChannel = objResults.getJSONObject("channel");
					if (objChannel == null)
						return null;

					if (objChannel.has("wind")) {
						JSONObject objWind = objChannel.getJSONObject("wind");
						info.windDir = objWind.getString("direction");
						info.windSpeed = objWind.getString("speed");
					}

					if (objChannel.has("atmosphere")) {
						JSONObject objatmosphere = objChannel
								.getJSONObject("atmosphere");
						info.humidity = objatmosphere.getString("humidity");
						info.visibility = objatmosphere
								.getString("visibility");
					}

					if (objChannel.has("astronomy")) {
						JSONObject objastronomy = objChannel
								.getJSONObject("astronomy");
						info.sunrise = objastronomy.getString("sunrise");
						info.sunset = objastronomy.getString("sunset");
					}

					JSONObject objItem = objChannel.getJSONObject("item");
					if (objItem == null)
						return null;

					JSONObject objCondition = objItem
							.getJSONObject("condition");
					if (objCondition == null)
						return null;

					JSONArray objForecast = objItem.getJSONArray("forecast");
					if (objForecast != null) {
						// Cleared before refilling, so getForecastList shows the days from the
						// latest load.
						forecastList.clear();
						for (int i = 0; i < objForecast.length(); i++) {
							JSONObject obj = (JSONObject) objForecast.get(i);
							ForecastInfo fi = new ForecastInfo();
							fi.code = obj.getString("code");
							fi.day = obj.getString("day");
							fi.date = obj.getString("date");
							fi.high = String.valueOf((Integer.valueOf(obj
									.getString("high")) - 32) * 5 / 9);
							fi.low = String.valueOf((Integer.valueOf(obj
									.getString("low")) - 32) * 5 / 9);
							if (i == 0) {
								info.tempHigh = fi.high;
								info.tempLow = fi.low;
							}

							fi.text = obj.getString("text");
							fi.iconResId = getIconResId(fi.code);
							forecastList.add(fi);
						}
					}

					info.tempF = objCondition.getString("temp");
					info.tempC = String.valueOf((Integer.valueOf(info.tempF) - 32) * 5 / 9);
					info.typeCode = objCondition.getString("code");
					info.iconResId = getIconResId(info.typeCode);
					info.typeText = objCondition.getString("text");
					// Reached only after every required field has parsed.
					cachedWeather = info;
				} catch (JSONException e) {
					info = null;
					e.printStackTrace();
				}
			}
		}

		return info;
	}

	/**
	 * Returns -1 for a code with no entry, such as "25", and for a null code, since the map holds
	 * no null key.
	 */
	public int getIconResId(String code) {
		Integer id = iconResIdMap != null ? (Integer) iconResIdMap.get(code) : null;
		return id != null ? id : -1;
	}

	/**
	 * Rereads the cache file on every call and returns the same shared WeatherInfo each time. If
	 * loading fails, the previous temperatures stay and the icon switches to no_data; its code is
	 * forgotten, so the next load decodes the condition icon again even when the code is the same.
	 */
	public WeatherInfo getCurrentWeatherInfo(Context context) {
		WeatherInfo info = loadCachedWeather();
		if (currentWeather == null)
			currentWeather = new WeatherInfo();

		if (info != null) {
			Log.e(TAG, "getCurrentWeatherInfo temp=" + info.tempC + ", code="
					+ info.typeCode);
			// The bitmap is decoded only when the code changes; two loads that both read "32"
			// decode the sunny icon once.
			if (!info.typeCode.equals(currentWeather.typeCode)) {
				currentWeather.icon = getWeatherIcon(context, info.typeCode);
			}

			// Values are copied into the shared object, so a caller holding an earlier result sees
			// them as well.
			currentWeather.tempC = new String(info.tempC);
			currentWeather.tempF = new String(info.tempF);
			currentWeather.typeCode = new String(info.typeCode);
			currentWeather.typeText = new String(info.typeText);
		}

		if (info == null || currentWeather.tempC == null
				|| currentWeather.typeCode == null) {
			currentWeather.icon = getWeatherIcon(context, "no_data");
			currentWeather.typeCode = null;
		}

		return currentWeather;
	}

	/**
	 * No stored record gives a WeatherInfo with only city and country and updateTime 0; a record
	 * that fails to parse gives null; otherwise the parsed info carries the record's update time.
	 */
	public WeatherInfo getWeatherInfo(String city, String country) {
		WeatherInfo info;
		CachedWeatherRecord record = weatherDao.getCity(city, country);
		if (record == null) {
			info = new WeatherInfo();
			info.city = city;
			info.country = country;
		} else {
			info = parseWeatherJson(city, country, record.data);
			if (info != null)
				info.updateTime = record.updateTime;
		}

		return info;
	}

	public void updateCurrentWeather(Context context, Handler handler,
			int messageWhat) {
		// The handler is stored before the location lookup, so with no current location no request
		// starts and the handler waits for a later current request.
		this.updateHandler = handler;
		this.messageWhat = messageWhat;
		LocationInfo current = LocationHelper.getInstance().getCurrentInfo(context);
		if (current == null)
			return;

		// Returns at once; the result arrives later as an empty message with messageWhat.
		new CityWeatherThread(this, current).start();
	}

	/**
	 * Keeps its own message code, apart from a pending current-location request's.
	 */
	public void updateCityWeather(String city, String country,
			Handler cityHandler, int messageWhat) {
		// Replaces any pending city handler; the one set last is notified once, by whichever city
		// request finishes first.
		this.cityHandler = cityHandler;
		this.cityWhat = messageWhat;
		new WeatherQueryThread(this, city,
				country).start();
	}

	/**
	 * Parsing only validates; the raw JSON is what gets stored. A response whose results is the
	 * string "null" still passes and is saved.
	 */
	public void saveWeatherData(String city, String country,
			String weatherJsonData) {
		WeatherInfo info = parseWeatherJson(city, country, weatherJsonData);
		if (info != null) {
			weatherDao.saveCity(city, country, weatherJsonData);
		}
	}

	/**
	 * Returns the live list, filled only by loadCachedWeather, so it stays empty until
	 * getCurrentWeatherInfo has loaded the cache file.
	 */
	public ArrayList getForecastList() {
		return forecastList;
	}

	/**
	 * Keeps a record for the city; later reads of it give a WeatherInfo with only city and
	 * country.
	 */
	public void saveNoData(String city, String country) {
		weatherDao.saveCity(city, country, emptyWeatherJson);
	}

	/**
	 * Records that fail to parse are left out, so the list can be shorter than the number of
	 * stored cities; order follows getAllCities.
	 */
	public ArrayList getAllCityWeather() {
		ArrayList list = new ArrayList();
		ArrayList cacheList = weatherDao.getAllCities();
		for (int i = 0; i < cacheList.size(); i++) {
			CachedWeatherRecord cacheData = (CachedWeatherRecord) cacheList
					.get(i);
			WeatherInfo info = parseWeatherJson(cacheData.city,
					cacheData.country, cacheData.data);
			Log.i("parseWeatherJsonData",cacheData.city + "||" + cacheData.country
					+ "||" + cacheData.data);
			if (info != null) {
				info.updateTime = cacheData.updateTime;
				list.add(info);
			}
		}

		return list;
	}

	public void deleteWeatherData(String city, String country) {
		weatherDao.deleteCity(city, country);
	}
}
