/*
 * Runs on its own thread and sends the owner's second event-8 tracking URL, after timestamp
 * substitution, with the owner's user agent.
 */
package com.obdeLor.phone8.data;

import com.obdeLor.phone8.utils.HttpHelper;

class Event8Url2Runnable implements Runnable {
	final EventTrackingRunnable owner;

	Event8Url2Runnable(EventTrackingRunnable owner){
		this.owner = owner;
	}
	public void run() {
		HttpHelper.httpGetWithUserAgent(owner.userAgent, InmobiAdLoader.replaceTimestamp(owner.ad.eventUrl82));
	}
};
