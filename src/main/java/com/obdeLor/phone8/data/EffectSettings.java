package com.obdeLor.phone8.data;

import com.obdeLor.phone8.DisplaySettingsActivity;
import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.PrefsUtil;

/**
 * The page-switch effect that the display settings chose (one of DisplaySettingsActivity's
 * EFFECT_* values). It is read from the preferences on first use and set at once when the user
 * picks another effect, so the grid pages turn with it without a reset.
 */
public class EffectSettings {
	private static int effectType = -1;

	public static void setEffectType(int type) {
		effectType = type;
	}

	public static int getEffectType() {
		if (effectType < 0) {
			effectType = PrefsUtil.getInt(LaucherApplication.getInstance(),
					DisplaySettingsActivity.PREF_EFFECT_TYPE, DisplaySettingsActivity.EFFECT_DEFAULT);
		}
		return effectType;
	}
}
