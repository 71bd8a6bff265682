/*
 * Searches media for one query with type codes 1 and 2. It joins both lists in that order and
 * posts them to the page's handler as msgMediaResult.
 */
package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

class MediaSearchRunnable implements Runnable {
    final SearchPage searchPage;
    final String query;

    MediaSearchRunnable(SearchPage searchPage, String query) {
        super();
        this.searchPage = searchPage;
        this.query = query;
    }

    @Override
    public void run() {
        ArrayList list = searchPage.searchMedia(
                searchPage.getContext(), 1, query);
        // Appending in place requires the first searchMedia call to return a non-null list that
        // can be changed.
        list.addAll(
                searchPage.searchMedia(searchPage.getContext(), 2,
                        query));
        Message msg = new Message();
        msg.what = searchPage.msgMediaResult;
        msg.obj = list;
        searchPage.handler.sendMessage(msg);

    }
}
