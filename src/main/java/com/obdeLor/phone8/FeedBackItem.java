package com.obdeLor.phone8;

/**
 * One feedback row. Only items added after an "OK" send have time set.
 */
class FeedBackItem {
    // 0 for the user's own message, 1 for a developer reply
    int type;
    String content;
    long time;

    final FeedBackActivity activity;

    FeedBackItem(FeedBackActivity activity) {
        this.activity = activity;
    }
}
