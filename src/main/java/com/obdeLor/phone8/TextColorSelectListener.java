/*
 * Applies a text color choice from a selection list. It maps the chosen position through the
 * activity's textColorOptions, logs an event, stores the color index in the activity and saves it
 * under PREF_TEXT_COLOR.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.AdClickTracker;

class TextColorSelectListener implements OnItemSelectListener {

    final DisplaySettingsActivity activity;

    TextColorSelectListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        // Out-of-range positions are ignored. Any option other than the default index is logged as
        // the black event.
        if (index < activity.textColorOptions.length) {
            int colorIndex = activity.textColorOptions[index];
            if (colorIndex == DisplaySettingsActivity.DEFAULT_TEXT_COLOR_INDEX) {
            	AdClickTracker.recordEvent("SETTING_TEXT_COLOR_WHITE");
            } else {
            	AdClickTracker.recordEvent("SETTING_TEXT_COLOR_BLACK");
            }
            activity.textColorIndex = colorIndex;
            PrefsUtil.putInt(activity, DisplaySettingsActivity.PREF_TEXT_COLOR, colorIndex);
        }
    }
}
