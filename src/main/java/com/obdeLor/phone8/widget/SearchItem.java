package com.obdeLor.phone8.widget;

/**
 * Holds a contact's name and number and a kind, linked to its owning search view.
 */
class SearchItem {
    int kind;
    final SearchPageDragView dragView;
    String name;
    String number;

    SearchItem(SearchPageDragView view) {
        this.dragView = view;
    }
}
