package com.obdeLor.phone8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeLor.phone8.data.TapCounter;
import com.obdeLor.phone8.service.NotificationListenService;

class NotificationReceiver extends BroadcastReceiver {
	
	final Launcher launcher;

	NotificationReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(NotificationListenService.ACTION_SHOW)) {
			int what = intent.getIntExtra(NotificationListenService.EXTRA_WHAT, 0);
			String tag = intent.getStringExtra(NotificationListenService.EXTRA_TAG);
			TapCounter.getInstance().recordShow(what, tag);
		} else if (action.equals(NotificationListenService.ACTION_CLICK)) {
			int what = intent.getIntExtra(NotificationListenService.EXTRA_WHAT, 0);
			String tag = intent.getStringExtra(NotificationListenService.EXTRA_TAG);
			TapCounter.getInstance().recordClick(what, tag);
		} else if (action.equals(NotificationListenService.ACTION_REFRESH))
			launcher.handler.sendEmptyMessage(3);
		else if (action.equals(Launcher.ACTION_RESET))
			launcher.handler.sendEmptyMessage(4);
	}
}
