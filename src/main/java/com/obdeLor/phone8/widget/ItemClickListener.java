/*
 * Starts a search on the owning drag view with the label of the ItemTag stored on the clicked
 * view; a view without a tag is ignored.
 */
package com.obdeLor.phone8.widget;

import android.util.Log;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SearchPageDragView dragView;

    ItemClickListener(SearchPageDragView view) {
        this.dragView = view;
    }

    @Override
    public void onClick(View view) {
        ItemTag tag = (ItemTag) view.getTag();
        Log.v("onclickItem", ">>>>");
        if (tag != null) {
            this.dragView.startSearch(tag.label);
        }
    }
}
