/*
 * Background loop that advances the view's animation every 3 ms until advanceAnimation returns
 * false, then posts animationDoneMessage to the view's handler.
 */
package com.obdeLor.phone8.widget;

class LineGraphicAnimationRunnable implements Runnable {
	final LineGraphicView view;
	
	LineGraphicAnimationRunnable(LineGraphicView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (view.advanceAnimation()){
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		view.animationHandler.sendEmptyMessage(view.animationDoneMessage);
	}
}
