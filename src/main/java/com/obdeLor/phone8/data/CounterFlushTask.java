package com.obdeLor.phone8.data;

import android.os.Message;

import java.util.HashMap;

/**
 * Runs on the handler's thread for one key and publisher id. It holds the shared lock so
 * counts cannot change mid-flush.
 */
class CounterFlushTask implements Runnable {
    final TapCounter owner;
    int publisherId;
    String key;
    public CounterFlushTask(TapCounter owner, int publisherId, String key) {
        super();
        this.owner = owner;
        this.publisherId = publisherId;
        this.key = key;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            HashMap counterMap = (HashMap)owner.counters.get(this.key);
            if (counterMap != null) {
                CounterEntry entry = (CounterEntry)counterMap.get(this.publisherId);
                if (entry != null) {
                    // Pending shows are added to the total unless clicks outnumber them, which drops the entry
                    int diff = entry.shows - entry.clicks;
                    // Example: 3 shows and 1 click add 3 to the total. 1 show and 2 clicks remove
                    // the entry instead.
                    if (diff < 0) {
                        entry.total = 0;
                        entry.shows = 0;
                        entry.clicks = 0;
                        counterMap.remove(this.publisherId);
                    } else {
                        entry.total = entry.total + entry.shows;
                        entry.shows = 0;
                        entry.clicks = 0;
                    }
                    // Cleared even for a removed entry, so the next event can schedule again.
                    entry.pending = false;
                    CounterReport report = new CounterReport();
                    report.key = this.key;
                    // Computed after this entry was updated, so the report already includes it.
                    report.total = owner.getTotal(report.key);
                    Message msg = Message.obtain();
                    msg.what = owner.what;
                    msg.obj = report;
                    owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
