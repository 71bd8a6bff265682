package com.obdeLor.phone8.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Single instance around the downloaded city database file. status is 0 before any download, 2
 * while downloading, 1 after success and -1 after failure.
 */
public class CityDatabase {
	
	public static int status = 0; 
	
	private static CityDatabase instance = null;

	public static CityDatabase getInstance(){
		if(instance == null){
			instance = new CityDatabase();
		}
		return instance;
	}
	
	private SQLiteDatabase database = null;
	
	final String getDbPath(){
		return AppDirectories.getFileDir() + File.separator + "citys.db";
	}
	
	/**
	 * Substring match via LIKE on %key%. Returns null when the file is missing (a download is
	 * started) or when nothing matches.
	 */
	public ArrayList search(String key){
		if(!ensureReady(false)){
			return null;
		}
		
		ArrayList locs = new ArrayList();
		String where = "city like ?";
		database = SQLiteDatabase.openDatabase(getDbPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.query("city_country", new String[] {"id", "city", "country"}, 
				where, new String[] {"%" + key + "%"}, null, null, null);
		if(cursor != null){
			if (!cursor.moveToFirst()) {
				cursor.close();
				database.close();
				return null;
			}
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				LocationInfo info = new LocationInfo();
				info.city = cursor.getString(cursor.getColumnIndex("city"));
				info.country = cursor.getString(cursor
						.getColumnIndex("country"));
				
				locs.add(info);
				
				cursor.moveToNext();
			}
			cursor.close();
			database.close();
			return locs;
		}else{
			return null;
		}
	}
	
	/**
	 * Checks only that the file exists. cover forces a new download but still returns true when
	 * the file is present. No second download starts while one is running.
	 */
	public boolean ensureReady(boolean cover){
		boolean ready = true;
		File file = new File(getDbPath());
		if(!file.exists()){
			ready = false;
		}
		if((cover || !ready) && status != 2){
			startDownload();
		}
		return ready;
	}
	
	/**
	 * At status 0 or -1, deletes any existing file and restarts the download, returning false. The
	 * first call in each process therefore returns false even when the file is present.
	 */
	public boolean isReady(){
		boolean ready = true;
		if(status == 0 || status == -1){
			File file = new File(getDbPath());
			if(file != null && file.exists()){
				file.delete();
			}
			startDownload();
			ready = false;
		}else if(status == 2){
			// download still in progress
			ready = false;
		}
		return ready;
	}
	
	private void startDownload(){
		// status becomes 2 only when a download thread starts; with no URL saved it stays as it was.
		String url = PrefsUtil.getString(LaucherApplication.getInstance(), CityDbLoader.cityDbUrlKey, null);
		if(url != null){
			status = 2;
			new CityDbDownloadThread(this, url).start();
		}
	}
}
