/*
 * Opens ThemeDetailActivity for the tapped local theme and passes its themeId under
 * activity.themeIdKey. Only views carrying a ThemeLocalViewHolder tag do anything, and the tap
 * event is recorded before launch.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.utils.AdClickTracker;

class ThemeLocalItemClickListener implements View.OnClickListener {
    final ThemeLocalDownloadActivity activity;

    ThemeLocalItemClickListener(ThemeLocalDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemeLocalViewHolder holder = (ThemeLocalViewHolder) v.getTag();
        if (holder != null) {
            Intent it = new Intent(activity, ThemeDetailActivity.class);
            it.putExtra(activity.themeIdKey, holder.item.themeId);
            AdClickTracker.recordEvent("THEME_DETAIL");
            activity.startActivity(it);
        }
    }

}
