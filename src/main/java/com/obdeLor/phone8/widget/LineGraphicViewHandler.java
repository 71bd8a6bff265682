/*
 * Receives the message posted when the background animation loop ends and, on this handler's
 * thread, adds the graph's labels.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;

class LineGraphicViewHandler extends Handler {
	final LineGraphicView view;

	LineGraphicViewHandler(LineGraphicView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Only animationDoneMessage runs the label pass for indices 0 to 4.
		if (message.what == view.animationDoneMessage) {
			for (int i = 0; i < 5; i++)
				view.addLabels(i);
		}
	}
}
