/*
 * Tracks hidden activities in two lists. The first holds activity names, stored one per line in a
 * hidden_list file under the app's file directory. The second holds AppInfo objects for the same
 * apps and lives only in memory. The singleton loads the names and the disappear-activity
 * preference on the first getInstance call. addHiddenApp and removeHiddenApp update both lists and
 * rewrite the file only when the names change. isHidden consults just the names, so it still knows
 * the hidden apps after a restart, while getHiddenAppList starts empty until addHiddenApp fills it
 * again.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.util.Log;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class HiddenAppManager {
    private final static String tag = HiddenAppManager.class.getSimpleName();

    static HiddenAppManager instance;

    /**
     * AppInfo objects added in this process, kept to one entry per activityName and never written
     * to disk.
     */
    private ArrayList<AppInfo> hiddenAppList = new ArrayList<AppInfo>();
    /**
     * Activity names that mirror the hidden_list file. isHidden answers from this list.
     */
    private ArrayList<String> hiddenList = new ArrayList<String>();
    /**
     * Loaded from preferences under disappearActivityKey when the singleton is created; null when
     * it was never set.
     */
    public String disappearActivity = null;
    private String disappearActivityKey = "app_disappear_activity";


    /**
     * On the first call the instance is built and loadHiddenList runs before it is returned.
     */
    public static HiddenAppManager getInstance() {
        if (instance == null) {
            instance = new HiddenAppManager();
            instance.init();
            return instance;
        }

        return instance;
    }

    private void init() {
        loadHiddenList();
    }
    
    private String getHiddenFilePath(){
    	return AppDirectories.getFileDir() + File.separator + "hidden_list";
    }
    
    /**
     * Rewrites the whole file from the current names, each followed by a newline. An IOException
     * is printed and leaves the in-memory list as it is.
     */
    private void saveHiddenList(){
    	final String filePath = getHiddenFilePath(); 
    	
    	File file = new File(filePath);
    	FileOutputStream out = null;
    	try {
			file.createNewFile();
			out = new FileOutputStream(file);
	    	OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
	    	BufferedWriter bw = new BufferedWriter(writer);
	    	
	    	for (int i = 0; i < hiddenList.size(); i++) {
				String hiddenApp = hiddenList.get(i);
				bw.write(hiddenApp + "\n");
				Log.e(tag, "saveHiddenApps add " + hiddenApp);
			}
	    	
	    	bw.close();
	    	writer.close();
	    	out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A failed write still lets go of the file.
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
    }

    private void loadHiddenList() {
    	// Read before the file check, so the preference loads even when no hidden_list file exists
    	// yet.
    	disappearActivity = PrefsUtil.getString(LaucherApplication.getInstance(), disappearActivityKey, null);
    	
    	final String filePath = getHiddenFilePath();
    	File file = new File(filePath);
		// A missing file returns early and leaves hiddenList untouched. Otherwise the list is
		// cleared and rebuilt from the non-empty lines, with duplicates skipped.
		if(!file.exists()){
			return;
		}
		
		hiddenList.clear();
		InputStream in = null;
    	try {
    		in = new FileInputStream(file);
    		if (in != null) {
    			InputStreamReader inputStreamReader = new InputStreamReader(in);
    			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    			String receiveString = null;
    			while ( (receiveString = bufferedReader.readLine()) != null ) {
    				if (receiveString.length() > 0) {
    					Log.e(tag, "readHiddenApps add " + receiveString);
    					receiveString = receiveString.replace("\n", "");
    					if (!hiddenList.contains(receiveString)) {
    						hiddenList.add(receiveString);
    					}   						   						
    				}
    			}
    			in.close();
    		}
    	}catch(FileNotFoundException fe){
    		Log.e(tag, "e=" + fe.getMessage());
    	}catch (IOException e) {
    		Log.d("TestFile", e.getMessage());
    	} finally {
    		// A failed read still lets go of the file.
    		if (in != null)
    			try {
    				in.close();
    			} catch (IOException e) {
    			}
    	}
    }

    public void setDisappearActivity(Context context, String activity){
    	disappearActivity = activity;
    	PrefsUtil.putString(context, disappearActivityKey, disappearActivity);
    }

    public void addHiddenApp(AppInfo app) {
    	Log.e(tag, "addHiddenApp app=" + app.title);
    	
    	boolean exists = false;
    	for (int i = 0; i < hiddenAppList.size(); i++) {
			AppInfo data = hiddenAppList.get(i);
			// Matching by activityName rather than by object means a second AppInfo for the same
			// activity is not added.
			if (app.activityName.equals(data.activityName)) {
				exists = true;
			}
		}
    	
    	if (!exists) {
    		hiddenAppList.add(app);
		}

    	// The file is rewritten only when the name list actually changes.
    	if(!hiddenList.contains(app.activityName)){
    		hiddenList.add(app.activityName);
    		saveHiddenList();
    	}
    	
    	Log.e(tag, "addHiddenApp mHiddenList.size=" + hiddenList.size() + ", mHiddenAppList.size=" + hiddenAppList.size());
    }

    public boolean isHidden(String activityName) {
    	if (hiddenList == null) {
			return false;
		}
        return hiddenList.contains(activityName);
    }
    
    public ArrayList getHiddenAppList(){
    	return hiddenAppList;
    }

    public void removeHiddenApp(AppInfo app) {
    	Log.e(tag, "removeHiddenApp app=" + app.title);
    	
    	boolean exists = false;
    	int position = -1;
    	for (int i = 0; i < hiddenAppList.size(); i++) {
			AppInfo data = hiddenAppList.get(i);
			// If several entries match, position ends on the last one, and only that entry is
			// removed.
			if (app.activityName.equals(data.activityName)) {
				exists = true;
				position = i;
			}
		}
    	
    	if (exists && position != -1) {
    		hiddenAppList.remove(position);
		}
    	
    	if(hiddenList.contains(app.activityName)){
    		hiddenList.remove(app.activityName);
    		saveHiddenList();
    	}
    	
    	Log.e(tag, "removeHiddenApp mHiddenList.size=" + hiddenList.size() + ", mHiddenAppList.size=" + hiddenAppList.size());

    }

    public String getDisappearActivity() {
        return disappearActivity;
    }

}
