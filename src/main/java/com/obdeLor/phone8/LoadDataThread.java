package com.obdeLor.phone8;

import com.obdeLor.phone8.data.AppDataManager;

class LoadDataThread extends Thread {
	final Launcher launcher;

	LoadDataThread(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		synchronized (launcher.appListLock) {
			launcher.appList = AppDataManager.getInstance().loadApps(this.launcher);
		}
		launcher.handler.sendEmptyMessage(1);
	}
}
