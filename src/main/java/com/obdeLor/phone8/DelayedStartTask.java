package com.obdeLor.phone8;

class DelayedStartTask implements Runnable {
	final LauncherInitTask initTask;

	DelayedStartTask(LauncherInitTask initTask) {
		this.initTask = initTask;
	}

	@Override
	public void run() {
		if (this.initTask.launcher.hasResolverActivity()) {
			initTask.launcher.showSetDefaultHomeDialog();
		}
	}
}
