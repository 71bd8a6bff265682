/*
 * Delivers search results to the SearchPage on the thread whose Looper the handler is bound to.
 * The what code selects showMediaResults, showAppResults or showContactResults, with msg.obj cast
 * to the list. msgClearText empties the search input.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class SearchResultHandler extends Handler {
    final SearchPage searchPage;

    SearchResultHandler(SearchPage searchPage) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread.
        super();
        this.searchPage = searchPage;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == searchPage.msgMediaResult) {
            ArrayList list = (ArrayList) msg.obj;
            searchPage.showMediaResults(list);
        } else if (msg.what == searchPage.msgAppResult) {
            ArrayList list = (ArrayList) msg.obj;
            searchPage.showAppResults(list);
        } else if (msg.what == searchPage.msgContactResult) {
            ArrayList list = (ArrayList) msg.obj;
            searchPage.showContactResults(list);
        } else if (msg.what == searchPage.msgClearText) {
            // Removing any other queued msgClearText messages means a burst of clear requests
            // empties the field only once.
            searchPage.handler.removeMessages(searchPage.msgClearText);
            searchPage.searchInput.setText("");
        }
    }
}
