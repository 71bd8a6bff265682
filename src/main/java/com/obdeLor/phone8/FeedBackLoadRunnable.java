/*
 * Reads the feedback history saved under the "feedback_content" preference, turns it into
 * FeedBackItem rows and posts them to the activity's handler as message 0. Each entry with a
 * status in the "data" array yields the user's own message (type 0). When the status is 1 and
 * reply_content is present, a developer reply (type 1) follows it. The handler, not this runnable,
 * puts the rows into replies.
 */
package com.obdeLor.phone8;

import android.util.Log;

import com.obdeLor.phone8.utils.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedBackLoadRunnable implements Runnable {

    final FeedBackActivity activity;

    FeedBackLoadRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result = PrefsUtil.getString(activity.context,
                "feedback_content", null);
        Log.e("feedback", "result="+result);
        // With nothing saved, no message is sent at all.
        if(result != null) {
        	// The rows are built here and handed to the handler, which puts them in replies on the
        	// main thread, where the adapter reads them.
        	ArrayList rows = null;
        	try {
				JSONObject jsonObject = new JSONObject(result);
				 if (jsonObject == null)
                     return;
                 // A missing "data" key ends the run without any message, so the list stays as it
                 // was.
                 if (!jsonObject.has("data"))
                     return;

                 JSONArray data = jsonObject.getJSONArray("data");

                 if (data == null)
                     return;
                 
                 rows = new ArrayList();
                 for (int i = 0; i < data.length(); i++)
                 {
                     JSONObject dataItem = (JSONObject)data.get(i);
                     // Entries without a status key are skipped. For example, one entry with
                     // status 1 and a reply followed by one with status 0 gives three rows: user,
                     // reply, user.
                     if (dataItem.has("status"))
                     {
                         // type 0: written by the user
                         FeedBackItem item = new FeedBackItem(activity);
                         item.content = dataItem.getString("feedback_content");
                         item.type = 0;
                         rows.add(item);

                         if (dataItem.getInt("status") == 1)
                         {
                             if (dataItem.getString("reply_content") != null)
                             {
                            	 // type 1: reply from the developer
                            	 FeedBackItem replyItem = new FeedBackItem(activity);
                            	 replyItem.content = dataItem.getString("reply_content");
                            	 replyItem.type = 1;
                                 rows.add(replyItem);
                             }
                         }
                     }
                 }				
			} catch (JSONException e) {
				// On a parse error, rows holds whatever was built before the failure, or null if
				// the error came before the array was read. The handler leaves replies unchanged
				// when it receives null.
				activity.handler.obtainMessage(0, rows).sendToTarget();
				e.printStackTrace();
				return;
			}
        	activity.handler.obtainMessage(0, rows).sendToTarget();
        }
    }
}
