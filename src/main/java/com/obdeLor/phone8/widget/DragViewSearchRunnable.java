package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs the drag view's media search and posts the list to its handler as msgMediaResult.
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
        ArrayList list = dragView.searchMedia(
                query);
        Message msg = new Message();
        msg.what = dragView.msgMediaResult;
        msg.obj = list;
        dragView.handler.sendMessage(msg);

    }
}
