package com.obdeLor.phone8.widget;

import java.io.Serializable;

/**
 * Holds one search result's package, class, title, subtitle, type and flags.
 */
class SearchRecord implements Serializable {
    String className;
    final SearchPageDragView dragView;
    int flags;
    String packageName;
    String subtitle;
    String title;
    int type;

    SearchRecord(SearchPageDragView view) {
        this.dragView = view;
    }
}
