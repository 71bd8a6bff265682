package com.obdeLor.phone8;

import com.obdeLor.phone8.data.LocationHelper;

import java.util.TimerTask;

class LauncherTimerTask extends TimerTask {

	final Launcher launcher;

	LauncherTimerTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		LocationHelper.getInstance().requestLocation(launcher.handler, 5);
	}
}
