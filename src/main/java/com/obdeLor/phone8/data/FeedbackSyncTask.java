/*
 * Runnable that downloads the feedback list, counts entries that have a reply, and caches the
 * list, reply count and fetch time in preferences. It sets the static AdManager.loaded flag only
 * when the count exceeds the count stored by the previous run and notification is not suppressed.
 * A null body, missing "data" or any JSON error returns before anything is written.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.util.Log;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSyncTask implements Runnable {
    final AdManager adManager;
    final Context context;
    /**
     * True skips the flag but still saves the new count, so the next unsuppressed run compares
     * against it.
     */
    final boolean suppressNotify;

    FeedbackSyncTask(AdManager adManager, Context context, boolean suppressNotify) {
        this.adManager = adManager;
        this.context = context;
        this.suppressNotify = suppressNotify;
    }

    @Override
    public void run() {
        String feedbackContentStr = HttpHelper.httpGet(ApiUrls.getFeedbackListUrl());
        if (feedbackContentStr != null) {
            int currentFeedbackReplyCnt = 0;
            String feedback = null;
            try {
                JSONObject root = new JSONObject(feedbackContentStr);
                JSONArray jsonFeedbackArray = null;
                if (root.has("data")) {
                    // getString keeps the array's JSON text, which is written back below wrapped
                    // in an object.
                    feedback = root.getString("data");
                }
                if (feedback == null) {
                    return;
                }
                jsonFeedbackArray = root.getJSONArray("data");
                // count feedback entries that have been replied to
                int i = 0;
                while (true) {
                    if (i >= jsonFeedbackArray.length()) {
                        break;
                    }
                    JSONObject entry = (JSONObject) jsonFeedbackArray.get(i);
                    // An entry counts only with status 1 and a reply_content key; a status-1 entry
                    // lacking reply_content makes getString throw, stopping the run without
                    // saving.
                    currentFeedbackReplyCnt = (!entry.has("status") || entry.getInt("status") != 1 || entry.getString("reply_content") == null) ? currentFeedbackReplyCnt : currentFeedbackReplyCnt + 1;
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // E.g. stored count 2 and now 3 replies sets the flag; 3 to 3, or a drop to 1, does
            // not, though the new count is saved either way.
            if (!(currentFeedbackReplyCnt <= PrefsUtil.getInt(this.context, "feedback_content_rpl_num", 0) || this.suppressNotify)) {
                Log.e(this.adManager.tag, "getUserFeedbackListUrl  HAVE_NEW_FEEDBACK");
                AdManager.loaded = true;
            }
            PrefsUtil.putString(this.context, "feedback_content", "{\"data\":" + feedback + "}");
            PrefsUtil.putInt(this.context, "feedback_content_rpl_num", currentFeedbackReplyCnt);
            PrefsUtil.putString(this.context, "feedback_content_time", "" + System.currentTimeMillis());
        }
    }
}
