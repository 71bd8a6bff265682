package com.obdeLor.phone8;

import android.content.Intent;

import com.obdeLor.phone8.utils.PrefsUtil;

class PageColumnSelectListener implements OnItemSelectListener {

    final DisplaySettingsActivity activity;

    PageColumnSelectListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // Stores the page column count from columnOptions, then broadcasts ACTION_RESET so the
        // launcher applies it.
        if (position < activity.columnOptions.length) {
            int column = activity.columnOptions[position];
            activity.pageAppColumn = column;
            PrefsUtil.putInt(activity, DisplaySettingsActivity.PREF_PAGE_APP_COLUMN, column);
            Intent intent = new Intent(Launcher.ACTION_RESET);
            activity.sendBroadcast(intent);
        }
    }
}
