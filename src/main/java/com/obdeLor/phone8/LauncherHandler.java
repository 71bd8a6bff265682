/*
 * Dispatches the launcher's main-thread messages by code: app load finished (1), a badge count for
 * one key (2), badge reset (3), application ready followed by recreating the activity (4), the
 * location result (5), a weather refresh (6), the first-run touch guide (7) and a new-theme
 * notification (8). Code 5 asks WeatherManager to reply with code 6 and may ask LocationHelper to
 * reply with code 5 again.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.LocationInfo;
import com.obdeLor.phone8.data.CounterReport;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.utils.PrefsUtil;

class LauncherHandler extends Handler {
  final Launcher activity;

  LauncherHandler(Launcher activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        activity.onLoadAppComplete();
        break;
      case 2:
        // For code 2, msg.obj must be a CounterReport.
        CounterReport info = (CounterReport) msg.obj;
        Log.e(activity.logTag, "MSG_NOTIFICATION_UPDATE  pkg=" + info.key + ", count=" + info.total);
        activity.workspace.updateBadge(info.total, info.key);
        break;
      case 3:
        activity.workspace.resetItemBadges();
        break;
      case 4:
    	  LaucherApplication.getInstance().setReady(true);
    	  activity.recreate();
        break;
      case 6:
        activity.workspace.refreshWeather();
        break;
      // location result: sync the current city with the located one
      case 5:
    	  // currentCity is the city the weather shows; locationCity is the one the last lookup
    	  // found.
    	  LocationInfo currentCity = LocationHelper.getInstance().getCurrentInfo(activity);    	  
    	  LocationInfo locationCity = LocationHelper.getInstance().getSavedInfo(activity);
    		  
    	  Log.e("Location", "Launcher Current city="+currentCity.city+"||country="+currentCity.country);
    	  Log.e("Location", "Launcher location city="+locationCity.city+"||country="+locationCity.country);
          // If no current city is set but a full location is known, the located city becomes
          // current, both in LocationHelper and in the local copy used below.
          if(currentCity.city == null && locationCity.city != null && locationCity.country != null)
          {
        	 LocationHelper.getInstance().setCurrentInfo(activity, locationCity.city, locationCity.country);
        	 currentCity.city = new String(locationCity.city);
        	 currentCity.country = new String(locationCity.country);
          }
          if(currentCity.city != null)
        	  activity.lastCity = new String(currentCity.city);
          WeatherManager.getInstance().updateCurrentWeather(activity, activity.handler, 6);

          // A known current city that differs from the located one is settled by asking the user;
          // for example, current "Paris" and located "Lyon" show the dialog for "Lyon". A current
          // city of "Unknown" is replaced without asking, and a new location request replies with
          // code 5.
          if(currentCity.city != null && !currentCity.city.equals("Unknown") && locationCity.city != null && !currentCity.city.equals(locationCity.city))
          {
        	  activity.showLocationDialog(locationCity.city);
          }else if(currentCity.city != null && currentCity.city.equals("Unknown") && locationCity.city != null && !currentCity.city.equals(locationCity.city))
          {
        	  LocationHelper.getInstance().setCurrentInfo(activity, locationCity.city, locationCity.country);
        	  LocationHelper.getInstance().requestLocation(activity.handler, 5);
          }
          activity.checkSwitchTheme();
        break;
      case 7:
    	  // The "GuideTouch" flag is set as soon as the guide starts, so only the first code 7
    	  // opens it until that preference is cleared.
    	  if(!PrefsUtil.getBoolean(activity, "GuideTouch", false))
    	  {		  
    		  activity.startActivity(new Intent(activity, GuideTouchActivity.class));
    		  PrefsUtil.putBoolean(activity, "GuideTouch", true);
    	  }
    	  break;
      case 8:
    	  if(ThemeActivity.hasNewTheme())
    		  activity.sendNotificationBroadcasts();
    	  break;
    }
  }
}
