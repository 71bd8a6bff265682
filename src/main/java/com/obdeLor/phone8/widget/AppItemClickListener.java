/*
 * Starts the app behind a tapped search result. The view's tag carries the AppInfo. The tap is
 * counted with AdClickTracker and recorded as a launch by AppDataManager. Fixed entries are
 * started with AppInfo.launch and the page's launcher; all others are started by an explicit
 * intent to their component.
 */
package com.obdeLor.phone8.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.utils.AdClickTracker;

class AppItemClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    AppItemClickListener(SearchPage searchPage) {
        super();
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        // A view with no tag is ignored, so nothing is recorded or started.
        AppInfo info = (AppInfo) (v.getTag());
        if (info != null) {
            AdClickTracker.recordEvent("APP_SEARCH");
            AppDataManager.getInstance().recordLaunch(info);
            Intent intent = new Intent();
            if (info.fixed) {
                AppInfo.launch(searchPage.launcher, info);
            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed because the view's context need not be an
                // Activity.
                intent.setClassName(info.packageName, info.activityName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent != null) {
                    try {
                        searchPage.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // the app was removed after the results were listed
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
