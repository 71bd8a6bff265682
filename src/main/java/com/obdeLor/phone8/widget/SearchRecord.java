package com.obdeLor.phone8.widget;

import java.io.Serializable;

/**
 * Holds one media search result's path, title, subtitle, MIME type, type and kind.
 */
class SearchRecord implements Serializable {
    String path;
    final SearchPageDragView dragView;
    int kind;
    String mimeType;
    String subtitle;
    String title;
    int type;

    SearchRecord(SearchPageDragView view) {
        this.dragView = view;
    }
}
