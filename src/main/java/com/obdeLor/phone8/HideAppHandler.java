package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideAppHandler extends Handler {

    final HideAppActivity activity;

    HideAppHandler(HideAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // app list loaded
            case 1:
                // When apps is null, shownApps keeps its previous contents.
                if (activity.apps != null) {
                	activity.shownApps.clear();
                	activity.shownApps.addAll(activity.apps);
                    activity.adapter.notifyDataSetChanged();
                }
                // The empty hint appears only in hidden mode, and only when shownApps is empty.
                if(activity.hiddenMode && (activity.shownApps == null || activity.shownApps.size() == 0)) {
                	activity.emptyText.setVisibility(View.VISIBLE);
            	} else {
            		activity.emptyText.setVisibility(View.GONE);
            	}                    
                break;
        }
    }
}
