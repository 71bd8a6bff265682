package com.obdeLor.phone8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.WallpaperConfig;
import com.obdeLor.phone8.utils.AdClickTracker;

import java.util.Iterator;
import java.util.List;

class PackageChangeReceiver extends BroadcastReceiver {
	
	final Launcher launcher;

	PackageChangeReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (launcher.needsRefresh) {
			String action = intent.getAction();
			String packageName = intent.getData().toString()
					.replace("package:", "");
			if ((packageName == null) || (packageName.length() == 0))
				return;
			if ((action.equals("android.intent.action.PACKAGE_INSTALL"))
					|| (action
							.equals("android.intent.action.PACKAGE_ADDED"))) {
				List<AppInfo> apps = AppDataManager.getInstance()
						.loadAppsForPackage(this.launcher, packageName);
				Iterator<AppInfo> iterator = apps.iterator();
				while (iterator.hasNext()) {
					AppInfo appInfo = iterator.next();
					// the wallpaper package is tracked instead of being added to the workspace
					if (appInfo.packageName
							.equals(WallpaperConfig.getWallpaperPackage())) {
						AdClickTracker.recordEvent("WALLPAPER_INSTALLED");
					} else {
						launcher.workspace
								.addItemAtEnd(appInfo);
						AppDataManager.getInstance().saveApp(appInfo);
					}
				}
				if (apps.size() > 0)
					launcher.workspace.refreshAfterChange();
				return;
			}
			if ((action.equals("android.intent.action.PACKAGE_REMOVED"))
					&& (!packageName.equals(WallpaperConfig.getWallpaperPackage()))) {
				AppDataManager.getInstance().removePackage(packageName);
				launcher.workspace.removeItemByPackage(packageName);
				launcher.workspace.refreshAfterChange();
			}
		}
	}
}
