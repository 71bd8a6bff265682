/*
 * Launches the app whose AppInfo is stored as the clicked view's tag on the search page. Each
 * launch first passes "APP_SEARCH" to AdClickTracker.recordEvent and records the launch in
 * AppDataManager. Fixed entries go through AppInfo.launch with the drag view's context; other
 * entries start their package and activity directly.
 */
package com.obdeLor.phone8.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.utils.AdClickTracker;

class AppClickListener implements View.OnClickListener {
    final SearchPageDragView dragView;

    AppClickListener(SearchPageDragView view) {
        this.dragView = view;
    }

    @Override
    public void onClick(View v) {
        // A null tag skips everything below, while a tag that is not an AppInfo makes this cast
        // throw ClassCastException.
        AppInfo appInfo = (AppInfo) v.getTag();
        if (appInfo != null) {
            AdClickTracker.recordEvent("APP_SEARCH");
            AppDataManager.getInstance().recordLaunch(appInfo);
            Intent intent = new Intent();
            // Fixed entries return here, so the explicit component and flags below are only set
            // for regular apps.
            if (appInfo.fixed) {
                AppInfo.launch(this.dragView.context, appInfo);
                return;
            }
            intent.setClassName(appInfo.packageName, appInfo.activityName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent != null) {
                try {
                    this.dragView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // the app was removed after the results were listed
                    e.printStackTrace();
                }
            }
        }
    }
}
