package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.obdeLor.phone8.utils.AdClickTracker;

class DragViewContactClickListener implements View.OnClickListener {
    final SearchPageDragView dragView;

    DragViewContactClickListener(SearchPageDragView searchPageDragView) {
        super();
        dragView = searchPageDragView;
    }

    @Override
    public void onClick(View v) {
        // The tag is read as a SearchItem. kind acts as the mode and number holds the number or
        // query.
        SearchItem item = (SearchItem) (v.getTag());
        Log.v("onclickItem", ">>>>");
        if (item != null) {
            AdClickTracker.recordEvent("MEDIA_SEARCH");
            // kind 1 reruns the search with number as the query. Any other value dials number.
            if (item.kind == 1) {
                dragView.startSearch(item.number);
            } else {
                Uri uri = Uri.parse("tel:" + item.number);
                // ACTION_CALL places the call without a confirmation screen and needs the
                // CALL_PHONE permission.
                Intent call = new Intent(Intent.ACTION_CALL, uri);
                dragView.getContext().startActivity(call);
            }
        }

    }
}
