/*
 * Row cache for the hide-app list: the views of one row and the AppInfo bound to it, which the
 * check listener reads through the checkbox tag.
 */
package com.obdeLor.phone8;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeLor.phone8.data.AppInfo;

class HideAppViewHolder {
    public TextView titleView;
    public ImageView iconView;
    public CheckBox checkBox;
    public View visibleIcon;
    public AppInfo appInfo;

    final HideAppActivity activity;

    HideAppViewHolder(HideAppActivity activity) {
        this.activity = activity;
    }
}
