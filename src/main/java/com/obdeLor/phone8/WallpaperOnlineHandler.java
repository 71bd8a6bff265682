/*
 * Applies the results of background wallpaper loads on the handler's thread. A success message
 * merges a page of categories into activity.items and refreshes the list. An error message ends
 * the refresh and shows the error image if nothing was on screen yet. Both paths call
 * onRefreshFinished, so the pull-to-refresh indicator stops either way.
 */
package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdeLor.phone8.data.WallpaperCategory;

import java.util.ArrayList;

class WallpaperOnlineHandler extends Handler {
    final WallpaperActivityOnline activity;

    WallpaperOnlineHandler(WallpaperActivityOnline activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case WallpaperActivityOnline.successMessage:
            // arg1 is the page read and obj its categories; page 1 replaces the list.
            if (msg.arg1 == 1) {
                activity.items.clear();
            }
            // obj must be a non-null ArrayList of WallpaperCategory; pages after the first are
            // appended after the earlier ones.
            activity.items.addAll((ArrayList<WallpaperCategory>) msg.obj);
            if (activity.progressBar != null && activity.loaded) {
                activity.progressBar.setVisibility(View.INVISIBLE);
                // The adapter is attached only when page reads 2. Other successful pages rely on
                // notifyDataSetChanged for the adapter that is already in place.
                if (activity.page == 2) {
                    activity.listView.setAdapter(activity.adapter);
                }
            }
            if (!activity.awaitingAnswer) {
                activity.errorImage.setVisibility(View.INVISIBLE);
            }
            activity.adapter.notifyDataSetChanged();
            activity.refreshableView.onRefreshFinished();
            break;
        case WallpaperActivityOnline.errorMessage:
            activity.refreshableView.onRefreshFinished();
            // The error image appears only while the progress bar is still visible, so a failed
            // refresh over an existing list leaves the list shown.
            if (activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE) {
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.errorImage.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }
}
