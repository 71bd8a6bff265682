package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;

import java.util.ArrayList;

class FeedBackHandler extends Handler {

    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		// The button text goes back to "send" for every message, including codes other than 0 and
		// -1.
		activity.sendButton.setText(R.string.send);
        // 0 means the list changed; -1 means the send failed.
        if (msg.what == 0) {
        	// Rows from the load thread replace the list here, on the thread the adapter reads it on.
        	if (msg.obj != null) {
        		activity.replies.clear();
        		activity.replies.addAll((ArrayList) msg.obj);
        	}
        	activity.adapter.notifyDataSetChanged();
        	// Scrolls to the last row: setSelection takes a row position, not a pixel offset.
        	activity.replyList.setSelection(activity.adapter.getCount() - 1);
        } else if (msg.what == -1) {
        	Toast.makeText(activity, activity.getResources().getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
        }
	};
}
