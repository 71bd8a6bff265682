/*
 * Holds one theme list row's views and its bound Theme. ThemeListAdapter refills all of these
 * fields on each bind.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;
import android.widget.TextView;

import com.obdeLor.phone8.data.Theme;

class ThemeViewHolder {
    final ThemeActivity activity;
    public Theme item;
    public TextView title;
    public ImageView picture;
    public TextView heartCount;
    public TextView downloadCount;

    ThemeViewHolder(ThemeActivity activity) {
        this.activity = activity;
    }
}
