/*
 * Key and label attached to a view; the label becomes search text.
 */
package com.obdeLor.phone8.widget;

class ItemTag {
    final SearchPageDragView dragView;
    String key;
    String label;

    ItemTag(SearchPageDragView view) {
        this.dragView = view;
    }
}
