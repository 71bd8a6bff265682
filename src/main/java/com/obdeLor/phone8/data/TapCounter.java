/*
 * Counts shows and clicks for each key and publisher id in a two-level map and reports totals back
 * through a Handler. recordShow and recordClick increase an entry and, if no flush is pending,
 * post a CounterFlushTask to run after 500 ms. That task adds the shows to total and sends a
 * CounterReport with the key's summed total. Call getInstance first so the lock exists, and init
 * before recording so the handler is set. Every access to the map holds the static lock.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TapCounter {
    private static TapCounter instance;
    /**
     * Created in getInstance. Every method that reads or changes the counters synchronizes on
     * it, so they need getInstance called first.
     */
    static Object lock;
    private static String tag = TapCounter.class.getSimpleName();
    public static int flushDelayMs = 1000;
    /**
     * Set by init. recordShow and recordClick post to it, so calling them before init throws
     * NullPointerException.
     */
    Handler handler;
    /**
     * Message code that CounterFlushTask puts on each report message.
     */
    int what;
    /**
     * Maps a key to an inner map from the autoboxed publisher id to its CounterEntry.
     */
    HashMap counters = new HashMap();

    public static synchronized TapCounter getInstance() {
        if (instance == null) {
            instance = new TapCounter();
            lock = new Object();
        }

        return instance;
    }

    /**
     * Adds up total across every publisher under the key; an unknown key gives 0. Shows and clicks
     * not yet flushed are not counted.
     */
    public int getTotal(String key) {
        int total = 0;
        synchronized (lock) {
            HashMap map = (HashMap) counters.get(key);
            if (map != null) {
                for (Map.Entry entry : ((Set<Map.Entry>)map.entrySet())) {
                    total += ((CounterEntry)entry.getValue()).total;
                }
            }
        }
        return total;
    }

    public void recordShow(int publisherId, String key) {
        synchronized (lock) {
            HashMap counterMap = (HashMap)counters.get(key);
            if (counterMap == null) {
                counterMap = new HashMap();
                counters.put(key, counterMap);
            }
            CounterEntry entry = (CounterEntry)counterMap.get(publisherId);
            if (entry == null) {
                entry = new CounterEntry();
                counterMap.put(publisherId, entry);
            }
            entry.shows++;
            if (!entry.pending) {
                // Only the first event since the last flush schedules a task, so all events within
                // 500 ms are handled by one flush. Example: 2 shows and 1 click keep the entry and
                // add 2 to total.
                handler.postDelayed(new CounterFlushTask(this, publisherId, key), 500);
                entry.pending = true;
            }
        }
    }

    public void init(Context ctx, Handler hnd, int what) {
        handler = hnd;
        this.what = what;
    }

    public void clearAll() {
        synchronized (lock) {
            counters.clear();
        }
    }

    /**
     * If a key is removed while its flush is pending, the task later finds no map for it and sends
     * no report.
     */
    public void removeKey(String key) {
        synchronized (lock) {
            HashMap counterMap = (HashMap)counters.get(key);
            if (counterMap != null) {
                counters.remove(key);
            }
        }
    }

    public void recordClick(int publisherId, String key) {
        synchronized (lock) {
            HashMap counterMap = (HashMap)counters.get(key);
            if (counterMap == null) {
                counterMap = new HashMap();
                counters.put(key, counterMap);
            }
            CounterEntry entry = (CounterEntry)counterMap.get(publisherId);
            if (entry == null) {
                entry = new CounterEntry();
                counterMap.put(publisherId, entry);
            }
            entry.clicks++;
            if (!entry.pending) {
                // Example: 1 show then 2 clicks before the flush gives shows minus clicks of -1,
                // so the flush drops the publisher's entry.
                handler.postDelayed(new CounterFlushTask(this, publisherId, key), 500L);
                entry.pending = true;
            }
        }
    }
}
