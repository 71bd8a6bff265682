/*
 * Keeps one lazily created manager that starts background work. loadAds gives this manager and a
 * context to an AdSourceSyncTask on a new thread. fetchFeedback starts a FeedbackSyncTask only
 * when it is forced or when the stored "feedback_content_time" is more than a day old. The static
 * rule, list, cache and loaded fields are shared by every caller of the class.
 */
package com.obdeLor.phone8.data;

import android.content.Context;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AdManager {
    public static AdManager instance;
    public static boolean loaded = false;
    public static AdRule rule = new AdRule();
    public static ArrayList adList = new ArrayList();
    public static HashMap adCache = new HashMap();
    /**
     * 86,400,000 ms is 24 hours, the least time fetchFeedback waits after the stored feedback time
     * before it syncs again.
     */
    private final long refreshInterval = 86400000;
    String tag = "AdLoader";
    private String lastAdKey = "LASTGATAD";
    private String ruleTimeKey = "get_rule_time";
    private String ruleIconKey = "get_rule_icon";

    /**
     * Creates the instance on the first call only, and at that moment makes sure adList is not
     * null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
            ensureAdList();
        }
        return instance;
    }

    public static void ensureAdList() {
        if (adList == null) {
            adList = new ArrayList();
        }
    }

    public void loadAds(Context ctx) {
        new Thread(new AdSourceSyncTask(this, ctx)).start();
    }

    public void fetchFeedback(boolean force) {
        LaucherApplication ctx = LaucherApplication.getInstance();
        // Wrapping the clock value in a Date and reading getTime back gives the same millisecond
        // count.
        long currTime = new Date(System.currentTimeMillis()).getTime();
        String val = PrefsUtil.getString(ctx, "feedback_content_time", "0");
        // With no stored time the default "0" makes the difference far larger than a day, so the
        // first call always starts the task. A stored value that is not a number makes
        // Long.parseLong throw.
        if (force || currTime - Long.parseLong(val) > refreshInterval) {
            new Thread(new FeedbackSyncTask(this, ctx, force)).start();
        }
    }
}
