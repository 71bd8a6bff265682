package com.obdeLor.phone8;

import android.content.Intent;

import com.obdeLor.phone8.utils.PrefsUtil;

class DockColumnSelectListener implements OnItemSelectListener {

    final DisplaySettingsActivity activity;

    DockColumnSelectListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // Uses columnOptions, the same array as page columns, but stores the dock column count.
        if (position < activity.columnOptions.length) {
            int column = activity.columnOptions[position];
            activity.dockAppColumn = column;
            PrefsUtil.putInt(activity, DisplaySettingsActivity.PREF_DOCK_APP_COLUMN, column);
            Intent intent = new Intent(Launcher.ACTION_RESET);
            activity.sendBroadcast(intent);
        }
    }
}
