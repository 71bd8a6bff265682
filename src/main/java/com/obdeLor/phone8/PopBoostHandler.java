package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;

import com.obdeLor.phone8.utils.PrefsUtil;

class PopBoostHandler extends Handler {
	
	final PopBoostActivity activity;

	PopBoostHandler(PopBoostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what != activity.MSG_CLOSE)
			sendEmptyMessageDelayed(activity.MSG_CLOSE, 4000L);
		if (message.what == activity.MSG_CLOSE) {
			this.activity.finish();
			if (PrefsUtil.getInt(activity, "SHOW_GUIDE_TOUCH", 0) == 0)
				PrefsUtil.putInt(activity, "SHOW_GUIDE_TOUCH", 1);
		}
	}
}
