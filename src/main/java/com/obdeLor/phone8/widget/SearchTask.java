package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs a keyword query for types 1 and 2 and posts the combined list to the view's handler.
 */
class SearchTask implements Runnable {
    final String keyword;
    final SearchPageDragView dragView;

    SearchTask(SearchPageDragView view, String string) {
        this.dragView = view;
        this.keyword = string;
    }

    @Override
    public void run() {
        ArrayList list1 = this.dragView.queryItems(this.dragView.getContext(), 1, this.keyword);
        // Type 2 results are appended after type 1, so the list keeps that order. queryItems must
        // return a non-null, mutable list.
        list1.addAll(this.dragView.queryItems(this.dragView.getContext(), 2, this.keyword));
        Message msg = new Message();
        msg.what = this.dragView.MSG_SEARCH_RESULTS;
        msg.obj = list1;
        this.dragView.handler.sendMessage(msg);
    }
}
