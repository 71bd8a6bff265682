/*
 * View cache for one feedback row, filled by FeedBackAdapter when the row is inflated; binding
 * writes only contentView.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class FeedBackViewHolder {
    TextView contentView;
    ProgressBar progressBar;
    ImageView failedIcon;
    TextView dateView;

    final FeedBackAdapter adapter;

    FeedBackViewHolder(FeedBackAdapter adapter) {
        this.adapter = adapter;
    }
}
