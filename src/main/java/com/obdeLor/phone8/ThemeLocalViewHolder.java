/*
 * Caches the views of one local-theme cell and its bound Theme. ThemeLocalAdapter fills it, and
 * ThemeLocalItemClickListener reads item to open the details.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdeLor.phone8.data.Theme;

class ThemeLocalViewHolder {
    final ThemeLocalDownloadActivity activity;
    public RelativeLayout buttonLayout;
    public RelativeLayout imageLayout;
    public RelativeLayout useThemeButton;
    public RelativeLayout usingThemeButton;
    public Theme item;
    public ImageView picture;

    ThemeLocalViewHolder(ThemeLocalDownloadActivity activity) {
        this.activity = activity;
    }
}
