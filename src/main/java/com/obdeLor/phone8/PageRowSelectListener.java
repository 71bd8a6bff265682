package com.obdeLor.phone8;

import android.content.Intent;

import com.obdeLor.phone8.utils.PrefsUtil;

class PageRowSelectListener implements OnItemSelectListener {

    final DisplaySettingsActivity activity;

    PageRowSelectListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // The saved row count takes effect when the launcher handles the ACTION_RESET broadcast
        // sent after saving.
        if (position < activity.rowOptions.length) {
            int row = activity.rowOptions[position];
            activity.pageAppRow = row;
            PrefsUtil.putInt(activity, DisplaySettingsActivity.PREF_PAGE_APP_ROW, row);
            Intent intent = new Intent(Launcher.ACTION_RESET);
            activity.sendBroadcast(intent);
        }
    }
}
