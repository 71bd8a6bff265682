/*
 * Fades in and tears down a Touch3DLayer's background through timed messages on the layer's
 * handler. Message 1 raises the background alpha by 10 every 5 ms and shows the menu at full
 * opacity. Message 20 hides the layer, resets the alpha to 0 and removes its child views.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FadeHandler extends Handler{
	final Touch3DLayer layer;

	FadeHandler(Touch3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1){
			// Starting from 0, alphas 0, 10, …, 250 are applied. The next value is 260, so the
			// else branch snaps the alpha to 255 and opens the menu.
			if(this.layer.backgroundAlpha < 255){
				this.layer.getBackground().setAlpha(this.layer.backgroundAlpha);
				this.layer.backgroundAlpha +=  10;
				this.layer.handler.sendEmptyMessageDelayed(1, 5);
			}else{

				this.layer.getBackground().setAlpha(255);
				this.layer.showMenu();
			}
		}else if(msg.what == 20){
			this.layer.setVisibility(View.GONE);
			this.layer.getBackground().setAlpha(0);
			this.layer.backgroundAlpha = 0;

			if(this.layer.menuLayout != null){
				this.layer.menuLayout.clearAnimation();
			}
			this.layer.removeAllViews();
		}
	}

}
