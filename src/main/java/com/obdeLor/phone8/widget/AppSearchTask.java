package com.obdeLor.phone8.widget;

import android.os.Message;

import java.util.ArrayList;

/**
 * Runs the app search for a keyword and hands the result to the view through MSG_APP_RESULTS.
 */
class AppSearchTask implements Runnable {
    final SearchPageDragView dragView;
    final String keyword;

    AppSearchTask(SearchPageDragView view, String keyword) {
        this.dragView = view;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        ArrayList list = this.dragView.searchApps(this.keyword);
        Message msg = new Message();
        msg.what = this.dragView.MSG_APP_RESULTS;
        msg.obj = list;
        this.dragView.handler.sendMessage(msg);
    }
}
