/*
 * Drives a CellPage from its message queue. Message 2 redraws the page when needed and advances
 * the scroller until it finishes. Message 5 delivers a single click at the bundled coordinates,
 * then queues message 10 on the owner's handler after 500 ms.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ScrollHandler extends Handler {
	final CellPage owner;

	ScrollHandler(CellPage owner) {
		this.owner= owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch(msg.what) {
		case 2:
			if (owner.needsRedraw()) {
				owner.invalidate();
			}

			if (owner.isScrolling) {
				if (owner.scroller.isFinished()) {
					// Clearing the flag here is the only place this handler stops applying scroll
					// offsets.
					owner.isScrolling = false;
				} else {
					if (owner.scroller.computeScrollOffset()) {
						owner.scrollToX(owner.scroller.getCurrX());
					}
				}
			}
			break;

			// single click
		case 5:
			int x = msg.getData().getInt("clickx");
			int y = msg.getData().getInt("clicky");
			Log.e("click", "single click111");
			owner.onSingleClick(x, y);
			owner.handler.sendEmptyMessageDelayed(10, 500);
			break;
		}
	}
}
