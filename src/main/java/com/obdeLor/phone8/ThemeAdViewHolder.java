/*
 * Holds the image and text views of the ad row that ThemeListAdapter builds.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeAdViewHolder {
    final ThemeActivity activity;
    TextView nameView;
    ImageView imageView;

    ThemeAdViewHolder(ThemeActivity activity) {
        this.activity = activity;
    }
}
