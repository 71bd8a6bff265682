package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs a list search for a keyword and hands the result to the view through MSG_LIST_RESULTS.
 */
class ListSearchTask implements Runnable {
    final SearchPageDragView dragView;
    final String keyword;

    ListSearchTask(SearchPageDragView view, String string) {
        this.dragView = view;
        this.keyword = string;
    }

    @Override
    public void run() {
        ArrayList list1 = this.dragView.searchList(this.keyword);
        Message msg = new Message();
        msg.what = this.dragView.MSG_LIST_RESULTS;
        msg.obj = list1;
        this.dragView.handler.sendMessage(msg);
    }
}
