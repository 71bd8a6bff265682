package com.obdeLor.phone8.widget;

/**
 * Holds a name, a path and a count, linked to its owning search view.
 */
class SearchItem {
    int count;
    final SearchPageDragView dragView;
    String name;
    String path;

    SearchItem(SearchPageDragView view) {
        this.dragView = view;
    }
}
