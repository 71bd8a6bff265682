package com.obdeLor.phone8;

import android.view.View;

import com.obdeLor.phone8.utils.NotificationHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

class LauncherInitTask implements Runnable {
	
	final Launcher launcher;

	LauncherInitTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.workspace.refreshAllPages();
		launcher.bootView.setVisibility(View.INVISIBLE);
		if (PrefsUtil.isFirstRun(launcher))
			launcher.handler.postDelayed(new DelayedStartTask(this), 2000L);
		PrefsUtil.setFirstRun(launcher, false);
		launcher.registerPackageReceiver();
		launcher.registerSmsObserver();
		launcher.registerCallReceiver();
		launcher.registerNotificationReceiver();
		launcher.registerResetReceiver();
		launcher.needsRefresh = true;
		NotificationHelper.init(launcher);
		launcher.startDeferredWork();
		launcher.reportInBackground();
	}
}
