/*
 * Send button handler: takes the typed text and clears the input box. For non-empty text it starts
 * sending and switches the button label to the sending text.
 */
package com.obdeLor.phone8;

import android.text.TextUtils;
import android.view.View;

import com.launcher4er.Os11launcher.iphone8plus.R;

class FeedBackSendListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackSendListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	String text = activity.contentEdit.getText().toString();
    	activity.contentEdit.getEditableText().clear();
    	if(!TextUtils.isEmpty(text)) {
    		activity.sendFeedback(text);
    		activity.sendButton.setText(R.string.sending);
    	}
    }
}
