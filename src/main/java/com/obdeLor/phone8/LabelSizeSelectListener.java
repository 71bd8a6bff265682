package com.obdeLor.phone8;

import android.content.Intent;

import com.obdeLor.phone8.utils.PrefsUtil;

class LabelSizeSelectListener implements OnItemSelectListener {

    final DisplaySettingsActivity activity;

    LabelSizeSelectListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        // Uses sizeOptions, the same array as icon size, but stores the label size.
        if (index < activity.sizeOptions.length) {
            int size = activity.sizeOptions[index];
            activity.labelSize = size;
            PrefsUtil.putInt(activity, DisplaySettingsActivity.PREF_LABEL_SIZE, size);
            Intent intent = new Intent(Launcher.ACTION_RESET);
            activity.sendBroadcast(intent);
        }
    }
}
