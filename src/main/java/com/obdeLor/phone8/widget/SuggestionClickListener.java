/*
 * Turns a tap on a suggestion into a new search. The view's tag is read as a SuggestionItem and
 * its title goes to startSearch. An untagged view does nothing.
 */
package com.obdeLor.phone8.widget;

import android.util.Log;
import android.view.View;

class SuggestionClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    SuggestionClickListener(SearchPage searchPage) {
        super();
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        SuggestionItem item = (SuggestionItem) (v.getTag());
        Log.v("onclickItem", ">>>>");
        if (item != null) {
            searchPage.startSearch(item.title);
        }

    }

}
