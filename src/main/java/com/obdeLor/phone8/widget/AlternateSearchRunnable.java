package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs searchAlternate and posts the resulting list to the handler as msgAlternateResult.
 */
class AlternateSearchRunnable implements Runnable {
    final SearchPage searchPage;
    final String query;

    AlternateSearchRunnable(SearchPage searchPage, String query) {
        super();
        this.searchPage = searchPage;
        this.query = query;
    }

    @Override
    public void run() {
        ArrayList list = searchPage.searchAlternate(
                query);
        Message msg = new Message();
        msg.what = searchPage.msgAlternateResult;
        msg.obj = list;
        searchPage.handler.sendMessage(msg);

    }
}
