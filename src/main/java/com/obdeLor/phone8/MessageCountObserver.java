package com.obdeLor.phone8;

import android.database.ContentObserver;
import android.os.Handler;

class MessageCountObserver extends ContentObserver {
	
	final Launcher launcher;

	public MessageCountObserver(Launcher launcher, Handler handler) {
		super(handler);
		this.launcher = launcher;
	}

	@Override
	public void onChange(boolean selfChange) {
		int smsCount = launcher.getUnreadSmsCount();
		int mmsCount = launcher.getUnreadMmsCount();
		launcher.workspace.setMessageCount(mmsCount + smsCount);
	}
}
