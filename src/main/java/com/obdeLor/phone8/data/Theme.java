/*
 * Installs and reads theme packages: loadTheme extracts a zip into a folder named by the theme id
 * under the app's theme directory, then readThemeFile scans that folder's top level and fills a
 * Theme from the files it recognizes. Both info files are read as UTF-8 text and parsed as JSON.
 * Each key that is present is copied into the matching public field, and an absent key leaves that
 * field at its default. Image files are recorded by absolute path and not loaded. ThemeManager
 * reads the resulting fields and uses its own defaults for any left unset.
 */
package com.obdeLor.phone8.data;

import android.util.Log;

import com.obdeLor.phone8.utils.AppDirectories;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Theme {

	private static String logTag = Theme.class.getSimpleName();
	
	/**
	 * These are fixed names looked up at the top level of an extracted theme folder. readThemeFile
	 * matches them exactly and skips any other entry. Despite the extension, both info files are
	 * parsed as JSON.
	 */
	public static String themeInfoFile = "themeInfo.xml";
	public static String widgetInfoFile ="widgetInfo.xml";
	public static String previewPicFile = "pic.jpg";
	public static String smallWallpaperFile = "wallpaper1.jpg";
	public static String mediumWallpaperFile = "wallpaper2.jpg";
	public static String largeWallpaperFile = "wallpaper3.jpg";
	public static String iconsDir = "icons";
	public static String screenshotsDir = "screenshots";
	
	public String themeId;
	public String name;
	public String label;
	public String size;
	public String version;
	public String description;
	public String downloadUrl;
	public String bannerUrl;
	public ArrayList previewUrls = new ArrayList();
	
	/**
	 * Absolute paths of files found in the theme folder. Each stays null when its file is absent,
	 * and applyWallpaper then leaves the wallpaper for that width unchanged.
	 */
	public String previewPicPath;
	public String smallWallpaperPath;
	public String mediumWallpaperPath;
	public String largeWallpaperPath;
	public ArrayList screenshotPaths = new ArrayList();
	
	public String themePath;
	public int likeCount;
	public int downloadCount;

	/**
	 * Zero means unset. ThemeManager replaces a zero size with a screen-based default and a zero
	 * position with its own default.
	 */
	public int calendarDaySize;
	public int calendarDateSize;
	
	public String calendarDayColor;
	public String calendarDateColor;
	
	public int calendarDayPosition;
	public int calendarDatePosition;
	
	public String touchPanelColor;
	public String touchPanelFontColor;
	
	/**
	 * These initial values stay when widgetInfo omits the key. ThemeManager returns them for an
	 * installed theme in place of its isIosTheme-based defaults.
	 */
	public int touchPanelCorner = 0;
	public int touchPanelTitle = 1;
	public int touchPanelHaveTitleDiv = 0;
	public int touchPanelHaveItemDiv = 0;
	
	public String touchPanelDivColor;
	
	public String touchPanelWeatherColor;
	public String touchPanelWeatherFontColor;
	
	public int clockHourHandWidth;
	public int clockMinuteHandWidth;
	public int clockSecondHandWidth;
	
	public String clockHourHandColor;
	public String clockMinuteHandColor;
	public String clockSecondHandColor;
	
	/**
	 * Extracts every entry of zipFile under destFolderPath, creating folders as needed and
	 * overwriting existing files of the same name. An entry whose path resolves outside the folder
	 * raises ZipException and stops extraction, and files already written stay in place. Returns 0
	 * on success; failures come only as exceptions.
	 */
	private static int unzipFile(File zipFile, String destFolderPath) throws IOException{

		createDirIfMissing(destFolderPath);
		
		ZipFile mFile = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries =  mFile.entries();
			// One 1 KB buffer is reused for all entries, since each copy writes only the bytes
			// just read.
			byte buffer[] = new byte[1024];

			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();

				if(entry.isDirectory()){

					Log.e(logTag, "upZipFile folder=" + entry.getName());

					String str = destFolderPath + File.separator
							+ entry.getName();
					Log.e(logTag, "upZipFile str = " + str);

					// Directory entries create their parent folders too, which need no entries
					// of their own.
					File dir = resolveEntryFile(destFolderPath, entry.getName());
					dir.mkdirs();
					continue;
				}

				Log.e(logTag, "upZipFile file=" + entry.getName());

				File desFile = resolveEntryFile(destFolderPath, entry.getName());
				// A file may come without an entry for its folder.
				desFile.getParentFile().mkdirs();

				// The output is opened before the entry stream, so the outer finally still closes
				// it when opening the entry fails.
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(desFile));
				try {
					BufferedInputStream bis = new BufferedInputStream(mFile.getInputStream(entry));
					try {
						int read = 0;
						while ((read = bis.read(buffer, 0, 1024)) != -1) {
							bos.write(buffer, 0, read);
						}
					} finally {
						bis.close();
					}
				} finally {
					bos.close();
				}
			}
		} finally {
			mFile.close();
		}
		Log.e(logTag, "upZipFile finish");
		
		return(0);
	}
	
	/**
	 * Returns the target file for an entry only if its canonical path is the folder itself or lies
	 * below it. Comparing against the folder plus a separator keeps a sibling such as /themes/a2
	 * from passing for /themes/a. An entry named ../b/x.png under /themes/a resolves to
	 * /themes/b/x.png and is rejected.
	 */
	private static File resolveEntryFile(String destFolderPath, String entryName) throws IOException {
		String destPath = new File(destFolderPath).getCanonicalPath();
		File file = new File(destFolderPath + File.separator + entryName);
		String filePath = file.getCanonicalPath();
		if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
			throw new ZipException("Zip entry outside destination folder: " + entryName);
		}
		return file;
	}
	
	/**
	 * Extracts the zip into the theme directory under themeId and builds a Theme from the result.
	 * Returns null when extraction throws or when the extracted folder yields no theme name. In
	 * both cases the extracted files are kept.
	 */
	public static Theme loadTheme(String zipPath, String themeId){
		
		String destFolderPath = AppDirectories.getThemeDir() + File.separator + themeId;
		
		boolean success =  true;
		
		try {
			unzipFile (new File(zipPath), destFolderPath);
		} catch (ZipException e) {
			e.printStackTrace();
			success = false;
		} catch (IOException e) {
			e.printStackTrace();
			success =  false;
		}
		
		if (success == false) {
			return(null);
		}
		
		// deleteOnExit only schedules removal of the archive for normal VM shutdown, so the file
		// stays on disk until then.
		File zipFile = new File(zipPath);
		zipFile.deleteOnExit(); // 删除之前的临时文件
		
		return(readThemeFile (destFolderPath, themeId));
	}
	
	/**
	 * Reads the whole file in one call sized by available() and decodes it as UTF-8. Any
	 * exception, including a missing file, is logged and yields an empty string, which both
	 * parsers treat as nothing to apply.
	 */
	private static String readTextFile(String path) {
		
		String str = "";
		FileInputStream is = null;
		
		try {
			is = new FileInputStream(path);

			int size;
			size = is.available();

			byte[] buffer;
			buffer = new byte[size];

			is.read(buffer);
			str = EncodingUtils.getString(buffer, "UTF-8");
			is.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return(str);
	}
	
	/**
	 * Copies name, size, version and description from the JSON text when present. A parse error
	 * stops at that point, so fields already copied remain. Of these fields, readThemeFile
	 * requires only name.
	 */
	private static void parseThemeInfo(String path, Theme theme){
		
		String str = readTextFile(path);
		if ((str == null) || (str.length() == 0)){
			return;
		}

		try {
			JSONObject json = new JSONObject (str);
			
			if (json != null){

				if(json.has("name")){
					theme.name = json.getString("name");
				}
				if(json.has("size")){
					theme.size = json.getString("size");
				}
				if(json.has("version")){
					theme.version = json.getString("version");
				}
				if (json.has("description")) {
					theme.description = json.getString("description");
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a Theme from an already extracted folder by matching each top-level entry against the
	 * fixed names. Unmatched entries and the icons folder are skipped, since getIcon builds icon
	 * paths itself. Returns null when no name was parsed, for example when themeInfo.xml is
	 * missing or not valid JSON.
	 */
	public static Theme readThemeFile(String filePath, String themeId) {
		
		Log.e(logTag, "readThemeFile filePath="+filePath+", themeId="+themeId);

		Theme theme = new Theme();
		theme.themeId = new String(themeId);
		theme.themePath = filePath;

		File parentDir = new File(filePath);
		File[] files = parentDir.listFiles();
		
		for (int i = 0; i < files.length; i++) {
			
			File file = files[i];
			
			if(file.getName().equals(themeInfoFile)) {
				
				parseThemeInfo (file.getAbsolutePath(), theme);
				continue;
				
			}
			if (file.getName().equals(previewPicFile)) {
				theme.previewPicPath = file.getAbsolutePath();
				continue;
			}
			
			if(file.getName().equals(smallWallpaperFile)){
				theme.smallWallpaperPath = file.getAbsolutePath();
				continue;
			}
			
			if (file.getName().equals(mediumWallpaperFile)) {
				theme.mediumWallpaperPath = file.getAbsolutePath();
				continue;
			}

			if (file.getName().equals(largeWallpaperFile)) {
				theme.largeWallpaperPath = file.getAbsolutePath();
				continue;
			}
			//目录
			if (file.getName().equals(iconsDir)) {

				continue;
			}
			
			if (file.getName().equals(widgetInfoFile)) {
			
				parseWidgetInfo (file.getAbsolutePath(), theme);
				continue;
			}
			
			if (file.getName().equals(screenshotsDir)) {
				
				if (file.isDirectory()) {
					
					// The list is replaced, not appended to. It holds every entry of the folder in
					// the order listFiles returns, which is not sorted.
					theme.screenshotPaths = new ArrayList();
			
					File subFiles[] = file.listFiles();
					
					for (int k = 0; k < subFiles.length; k++ ){
						File subFile = subFiles[k];
						theme.screenshotPaths.add(subFile.getAbsolutePath());
					}
				}
				continue;
			}
			
		}
		
		// name is set only by parseThemeInfo, so this check is what rejects a folder without
		// usable theme info.
		if (theme.name == null) {
			// no theme
			return(null);
		}
		
		return(theme);
	}
	
	private static void createDirIfMissing(String dirPath){
		File st = new File(dirPath);
		if (!st.exists()){
			st.mkdirs();
		}
	}
	
	/**
	 * Copies widget styling keys into the theme. Numeric keys use getInt, so a value that cannot
	 * be read as an int throws and skips every key after it, while earlier keys stay applied. For
	 * example, a touch_panel_corner of "round" keeps the calendar and touch panel colors read
	 * before it, but leaves the title, divider, weather and clock fields at their defaults.
	 */
	private static void parseWidgetInfo(String path, Theme theme){
		
		String str = readTextFile(path);
		if ((str == null) || (str.length() == 0)){
			return;
		}
		
		try {
			JSONObject json = new JSONObject (str);
			if (json != null){
				if (json.has("calendar_day_size")) {
					theme.calendarDaySize = json.getInt("calendar_day_size");
				}
				if (json.has("calendar_date_size")) {
					theme.calendarDateSize = json.getInt("calendar_date_size");
				}
					
				if (json.has("calendar_day_color")) {
					theme.calendarDayColor = json.getString("calendar_day_color");
				}
						
				if (json.has("calendar_date_color")) {
					theme.calendarDateColor = json.getString("calendar_date_color");
				}
			
				if (json.has("calendar_day_position")) {
					theme.calendarDayPosition = json.getInt("calendar_day_position");
				}
				
				if (json.has("calendar_date_position")) {
					theme.calendarDatePosition = json.getInt("calendar_date_position");
				}
								
				if (json.has("touch_panel_color")) {
					theme.touchPanelColor = json.getString("touch_panel_color");
				}	
				
				if(json.has("touch_panel_font_color")){
					theme.touchPanelFontColor = json.getString("touch_panel_font_color");
				}
				if(json.has("touch_panel_corner")){
					theme.touchPanelCorner = json.getInt("touch_panel_corner");
				}
				if(json.has("touch_panel_title")){
					theme.touchPanelTitle = json.getInt("touch_panel_title");
				}
				if(json.has("touch_panel_have_title_div")){
					theme.touchPanelHaveTitleDiv = json.getInt("touch_panel_have_title_div");
				}
				
				if(json.has("touch_panel_have_item_div")){
					theme.touchPanelHaveItemDiv = json.getInt("touch_panel_have_item_div");
				}
				
				if(json.has("touch_panel_div_color")){
					theme.touchPanelDivColor = json.getString("touch_panel_div_color");
				}
				
				if(json.has("touch_panel_weather_color")){
					theme.touchPanelWeatherColor = json.getString("touch_panel_weather_color");
				}
				
				if(json.has("touch_panel_weather_font_color")){
					theme.touchPanelWeatherFontColor = json.getString("touch_panel_weather_font_color");
				}
				
				if(json.has("clock_hour_hand_width")){
					theme.clockHourHandWidth = json.getInt("clock_hour_hand_width");
				}
				
				if(json.has("clock_minute_hand_width")){
					theme.clockMinuteHandWidth = json.getInt("clock_minute_hand_width");
				}
				
				if(json.has("clock_second_hand_width")){
					theme.clockSecondHandWidth = json.getInt("clock_second_hand_width");
				}
				
				if(json.has("clock_hour_hand_color")){
					theme.clockHourHandColor = json.getString("clock_hour_hand_color");
				}
				
				if(json.has("clock_minute_hand_color")){
					theme.clockMinuteHandColor = json.getString("clock_minute_hand_color");
				}
				
				if(json.has("clock_second_hand_color")){
					theme.clockSecondHandColor = json.getString("clock_second_hand_color");
				}
							
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
