/*
 * Lazily created singleton that writes a given string to wallpaper.info in the app's cache
 * directory, replacing whatever the file held before.
 */
package com.obdeLor.phone8.data;

import com.obdeLor.phone8.utils.AppDirectories;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class WallpaperInfoStore {
	private static WallpaperInfoStore instance;
    private String TAG = WallpaperInfoStore.class.getSimpleName();
	
    private HashMap cache = new HashMap();
    private HashMap pendingCache = new HashMap();
    
    public static WallpaperInfoStore getInstance(){
    	if(instance == null){
    		instance = new WallpaperInfoStore();
    	}
    	
    	return instance;
    }
    
    private String getFilePath(){
    	return AppDirectories.getCacheDir() + File.separator + "wallpaper.info";
    }
    
    /**
     * Writes the string's bytes in the platform default charset. Any failure, including a null
     * info, is only printed, so callers get no error signal.
     */
    public void saveInfo(String info){
    	String path = getFilePath();
    	FileOutputStream out;
		try {
			out = new FileOutputStream(path);
			out.write(info.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
    }

    
}
