/*
 * Submits one feedback message as an HTTP GET and reports back to the activity's handler. The URL
 * carries the screen size, the URL-encoded message and the URL-encoded device model. The response
 * is JSON whose "data" value is itself a JSON string holding a "message" field. Message -1 means
 * no response came back; message 0 means the exchange ended and resets the send button.
 */
package com.obdeLor.phone8;

import android.util.Log;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackSubmitRunnable implements Runnable {

    final FeedBackActivity activity;
    final String content;

    FeedBackSubmitRunnable(FeedBackActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
    	// isSending stays set while the request runs and is cleared once a non-null response
    	// arrives.
    	activity.isSending = true;
        String url = ApiUrls.getUserFeedbackUrl();
        // Both start as "unknown", and that is what the URL carries if encoding throws.
        String result = "unknown";
        String encodedContent = "unknown";
        try {
			encodedContent = URLEncoder.encode(content, "utf-8");
			result = URLEncoder.encode(PrefsUtil.getDeviceModel(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // For example, content "hi there" is appended as "hi+there", because URLEncoder turns
        // spaces into plus signs.
        url = url+"?screen="+PrefsUtil.getScreenSize(activity)+"&content="+encodedContent+"&devmodel="+result;
        Log.e(activity.TAG, "getUserFeedbackUrl  result="+url);
        result = HttpHelper.httpGet(url);
        Log.e(activity.TAG, "getUserFeedbackUrl  result="+result);
        if (result == null) {
            activity.handler.sendEmptyMessage(-1);
            return;
        }
        activity.isSending = false;
        try {
			JSONObject jSONObject = new JSONObject(result);
			// A missing "data" or "message" key still notifies the handler, so the button goes back
			// to "send".
			if (!jSONObject.has("data")) {
				activity.handler.sendEmptyMessage(0);
				return;
			}
            String data = jSONObject.getString("data");
            if (data == null)
                return;
            jSONObject = new JSONObject(data);
            if (!jSONObject.has("message")) {
            	activity.handler.sendEmptyMessage(0);
            	return;
            }
            result = jSONObject.getString("message");
            if (result == null)
            	return;
            // Only an exact "OK" adds the sent text as a new user row. Any other message still
            // reaches the handler as message 0 below.
            if(result.equals("OK")) {
            	final FeedBackItem item = new FeedBackItem(activity);
            	item.content = content;
            	item.type = 0;
            	item.time = System.currentTimeMillis();
            	// Added on the main thread, where the adapter reads replies, ahead of the message below.
            	activity.handler.post(new Runnable() {
            		@Override
            		public void run() {
            			activity.replies.add(item);
            		}
            	});
            }
			} catch (JSONException e) {
				activity.handler.sendEmptyMessage(0);
				e.printStackTrace();
				return;
			}
        	activity.handler.sendEmptyMessage(0);
    }
}
