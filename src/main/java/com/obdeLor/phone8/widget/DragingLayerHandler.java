/*
 * Drives the drop fling of DragingLayer. Message 3 steps the scroller, applies its current x,
 * redraws the layer and reposts itself after 20 ms. Once the scroller finishes, flinging is
 * cleared and the dragged item is handed to the workspace.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;

class DragingLayerHandler extends Handler {
	final DragingLayer layer;

	DragingLayerHandler(DragingLayer dragingLayer) {
		layer = dragingLayer;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 3:
			if (layer.flinging) {
				if (!layer.scroller.isFinished()) {
					if (layer.scroller.computeScrollOffset())
						layer.applyDropStep(layer.scroller.getCurrX());
					layer.invalidate();
					// Removing any pending 3 before reposting keeps a single tick queued.
					layer.handler.removeMessages(3);
					layer.handler.sendEmptyMessageDelayed(3, 20L);
				} else {
					layer.flinging = false;
					layer.workspace.addItem(layer.dragItem);
					layer.dragItem = null;
				}
			}
			break;
		}
	}
}
