package com.obdeLor.phone8;

import android.content.Intent;

import com.obdeLor.phone8.utils.PrefsUtil;

class IconSizeSelectListener implements OnItemSelectListener {

    final DisplaySettingsActivity activity;

    IconSizeSelectListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // Stores the icon size from sizeOptions, then broadcasts ACTION_RESET so the new value is
        // applied.
        if (position < activity.sizeOptions.length) {
            int size = activity.sizeOptions[position];
            activity.iconSize = size;
            PrefsUtil.putInt(activity, DisplaySettingsActivity.PREF_ICON_SIZE, size);
            Intent intent = new Intent(Launcher.ACTION_RESET);
            activity.sendBroadcast(intent);
        }
    }
}
