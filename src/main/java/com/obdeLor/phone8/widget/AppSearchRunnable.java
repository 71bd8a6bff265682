/*
 * Runs searchApps for one query and posts the list to the page's handler as msgAppResult.
 * SearchResultHandler then passes it to showAppResults.
 */
package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

class AppSearchRunnable implements Runnable {
    final SearchPage searchPage;
    final String query;

    AppSearchRunnable(SearchPage searchPage, String query) {
        super();
        this.searchPage = searchPage;
        this.query = query;
    }

    @Override
    public void run() {
        ArrayList list = searchPage.searchApps(
                query);
        Message msg = new Message();
        msg.what = searchPage.msgAppResult;
        msg.obj = list;
        searchPage.handler.sendMessage(msg);

    }
}
