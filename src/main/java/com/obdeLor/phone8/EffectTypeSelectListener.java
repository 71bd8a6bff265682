package com.obdeLor.phone8;

import com.obdeLor.phone8.data.EffectSettings;
import com.obdeLor.phone8.utils.PrefsUtil;

class EffectTypeSelectListener implements OnItemSelectListener {

    final DisplaySettingsActivity activity;

    EffectTypeSelectListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        // The effect is applied through EffectSettings straight away, with no ACTION_RESET
        // broadcast.
        if (index < activity.effectOptions.length) {
            // The option value is saved to preferences, not the list position.
            int type = activity.effectOptions[index];
            activity.effectType = type;
            PrefsUtil.putInt(activity, DisplaySettingsActivity.PREF_EFFECT_TYPE, type);
            EffectSettings.setEffectType(type);
        }
    }
}
