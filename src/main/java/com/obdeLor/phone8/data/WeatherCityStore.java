/*
 * Caches one weather data string per city and country pair in the weather_city_info table, with
 * the time it was last written stored as epoch milliseconds in text form. The database is opened
 * for writing in the constructor and held for the object's life. Each write method ignores a city
 * or country of Unknown, the name getCity substitutes for null.
 */
package com.obdeLor.phone8.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WeatherCityStore {
	
	private static int databaseVersion = 2;
	private static String databaseName = "weather_manage.db";
	private WeatherDbHelper dbHelper;// android 数据操作类
	private SQLiteDatabase database;
	
	public WeatherCityStore(Context context){
		this.dbHelper = new WeatherDbHelper (context, databaseName, null, databaseVersion);
		this.database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Null names are looked up as Unknown. Returns null when no row matches; when several rows
	 * match, the last one in cursor order is returned.
	 */
	public CachedWeatherRecord getCity(String cityName, String countryName) {
		String city = cityName;
		if(city == null) {
			city = "Unknown";
		}
		
		String country = countryName;
		if (country == null) {
			country = "Unknown";
		}
		
		CachedWeatherRecord cachedCity = new CachedWeatherRecord();
		String sql = "select * from weather_city_info where city=? and country = ?";
		Cursor cur = database.rawQuery(sql, new String[] {city, country});
		if (!cur.moveToFirst()) {
			cur.close();
			return null;
		}
		
		if(cur.moveToLast()) {
			cachedCity.city = cur.getString(cur.getColumnIndex("city"));
			cachedCity.country = cur.getString(cur.getColumnIndex("country"));
			cachedCity.data = cur.getString(cur.getColumnIndex("data"));
			cachedCity.updateTime = Long.parseLong(cur.getString(cur.getColumnIndex("updatetime")));
		}
		cur.close();
		return cachedCity;
	}


	/**
	 * Returns every row in cursor order. Each updatetime must hold a parseable number, or
	 * Long.parseLong throws.
	 */
	public ArrayList getAllCities() {
		ArrayList cities = new ArrayList();
		String sql = "select * from weather_city_info";
		Cursor cur =database.rawQuery(sql, null);
		while(cur.moveToNext()) {
			CachedWeatherRecord cachedCity = new CachedWeatherRecord();
			cachedCity.city = cur.getString(cur.getColumnIndex("city"));
			cachedCity.country = cur.getString(cur.getColumnIndex("country"));
			cachedCity.data = cur.getString(cur.getColumnIndex("data"));
			cachedCity.updateTime = Long.parseLong(cur.getString(cur.getColumnIndex("updatetime")));
			cities.add(cachedCity);
		}
		cur.close();
		
		return cities;
	}

	/**
	 * Only changes an existing row, so nothing is written when no row matches. city and country
	 * must be non-null.
	 */
	public void updateCityData(String city, String country, String data) {
		if (city.equals("Unknown") || country.equals("Unknown")) {
			return;
		}
		
		ContentValues cv = new ContentValues();
		cv.put("data", data);
		cv.put("updatetime", String.valueOf(System.currentTimeMillis()));
		database.update("weather_city_info", cv, "city = ? and country = ?", new String[]{city, country});
		
	}

	public void deleteCity(String city, String country) {
		if (city.equals("Unknown") || country.equals("Unknown")) {
			return;
		}
		
		database.delete("weather_city_info", "city = ? and country = ?", new String[]{city, country});
		
	}

	/**
	 * Updates the row when getCity finds one and inserts a new row otherwise, so repeated saves
	 * for a pair do not add a second row.
	 */
	public void saveCity(String city, String country, String data) {
		if (city.equals("Unknown") || country.equals("Unknown")) {
			return;
		}
		
		CachedWeatherRecord cachedCity = this.getCity(city, country);

		if(cachedCity != null) {
			this.updateCityData(city, country, data);
		}else {
			ContentValues cv = new ContentValues();
			cv.put("city", city);
			cv.put("country", country);
			cv.put("data", data);
			cv.put("updatetime", String.valueOf(System.currentTimeMillis()));
			database.insert("weather_city_info", "_id", cv);
		}
		
	}

}
