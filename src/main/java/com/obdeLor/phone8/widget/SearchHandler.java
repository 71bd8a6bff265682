/*
 * Runs search-page UI updates on the handler's thread. Result lists arrive in msg.obj and go to
 * the matching show method for media, apps or contacts. The other codes hide the panel or clear
 * the input.
 */
package com.obdeLor.phone8.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class SearchHandler extends Handler {
    final SearchPageDragView dragView;

    SearchHandler(SearchPageDragView view) {
        this.dragView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // MSG_HIDE hides the panel and resets search state, input text and panel background.
        if (msg.what == SearchPageDragView.MSG_HIDE) {
            this.dragView.setVisibility(View.GONE);
            this.dragView.resetSearch();
            this.dragView.searchInput.setText("");
            this.dragView.searchPanel.setBackgroundColor(Color.TRANSPARENT);
            Log.i("SearchDrag", "setVisibility(View.GONE);");
        } else if (msg.what == this.dragView.MSG_MEDIA_RESULTS) {
            // msg.obj must be an ArrayList or the cast throws ClassCastException; a null obj
            // passes through as null.
            ArrayList items = (ArrayList) msg.obj;
            this.dragView.showMediaResults(items);
        } else if (msg.what == this.dragView.MSG_APP_RESULTS) {
            ArrayList items = (ArrayList) msg.obj;
            this.dragView.showAppResults(items);
        } else if (msg.what == this.dragView.MSG_CONTACT_RESULTS) {
            ArrayList items = (ArrayList) msg.obj;
            this.dragView.showContactResults(items);
        } else if (msg.what == this.dragView.MSG_CLEAR_SEARCH) {
            // Removing queued MSG_CLEAR_SEARCH messages first collapses several pending clears
            // into this one.
            this.dragView.handler.removeMessages(this.dragView.MSG_CLEAR_SEARCH);
            this.dragView.searchInput.setText("");
        }
    }
}
