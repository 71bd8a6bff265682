package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs a keyword query for types 1 and 2 and posts the combined list to the view's handler.
 */
class MediaSearchTask implements Runnable {
    final String keyword;
    final SearchPageDragView dragView;

    MediaSearchTask(SearchPageDragView view, String keyword) {
        this.dragView = view;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        ArrayList list = this.dragView.searchMedia(this.dragView.getContext(), 1, this.keyword);
        // Type 2 results are appended after type 1, so the list keeps that order. searchMedia must
        // return a non-null, mutable list.
        list.addAll(this.dragView.searchMedia(this.dragView.getContext(), 2, this.keyword));
        Message msg = new Message();
        msg.what = this.dragView.MSG_MEDIA_RESULTS;
        msg.obj = list;
        this.dragView.handler.sendMessage(msg);
    }
}
