/*
 * Holds one suggestion's title and subtitle. Tapping it searches for the title.
 */
package com.obdeLor.phone8.widget;

class SuggestionItem {
    String title;
    String subtitle;
    final SearchPage searchPage;

    SuggestionItem(SearchPage searchPage) {
        super();
        this.searchPage = searchPage;
    }
}
