package com.obdeLor.phone8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherActionReceiver extends BroadcastReceiver {
	
	final Launcher launcher;

	LauncherActionReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Launcher.ACTION_RESET))
			launcher.handler.sendEmptyMessage(4);
	}
}
