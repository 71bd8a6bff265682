package com.obdeLor.phone8;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	
	final Launcher launcher;

	PopupDismissListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.launcher.locationDialog = null;
	}
}
