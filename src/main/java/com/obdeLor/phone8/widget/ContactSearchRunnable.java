/*
 * Carries one query to a worker and back: the result list rides as the message object, so the
 * handler's thread reads it.
 */
package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs searchContacts and posts the resulting list to the handler as msgContactResult.
 */
class ContactSearchRunnable implements Runnable {
    final SearchPage searchPage;
    final String query;

    ContactSearchRunnable(SearchPage searchPage, String query) {
        super();
        this.searchPage = searchPage;
        this.query = query;
    }

    @Override
    public void run() {
        ArrayList list = searchPage.searchContacts(
                query);
        // A fresh Message each run, so every search answers separately.
        Message msg = new Message();
        msg.what = searchPage.msgContactResult;
        msg.obj = list;
        searchPage.handler.sendMessage(msg);

    }
}
