package com.obdeLor.phone8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneCallReceiver extends BroadcastReceiver {
	
	final Launcher launcher;

	PhoneCallReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		launcher.workspace.setPhoneCallCount(launcher.getMissedCallCount());
	}
}
