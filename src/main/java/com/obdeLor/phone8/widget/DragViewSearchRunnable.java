package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs the drag view's contact search (searchContacts) and posts the list to its handler as
 * MSG_CONTACT_RESULTS.
 */
class DragViewSearchRunnable implements Runnable {
    final SearchPageDragView dragView;
    final String query;

    DragViewSearchRunnable(SearchPageDragView searchPageDragView, String query) {
        super();
        this.dragView = searchPageDragView;
        this.query = query;
    }

    @Override
    public void run() {
        ArrayList list = dragView.searchContacts(
                query);
        Message msg = new Message();
        msg.what = dragView.MSG_CONTACT_RESULTS;
        msg.obj = list;
        dragView.handler.sendMessage(msg);

    }
}
