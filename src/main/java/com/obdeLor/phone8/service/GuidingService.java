package com.obdeLor.phone8.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.widget.GuidingWindow;

import java.util.List;

/**
 * Watches the set-home guide: once the home chooser is no longer on top, this app has become the
 * default home, or TIMEOUT has passed, it hides GuidingWindow and stops itself. Message 1 is one
 * check, repeated every CHECK_INTERVAL ms.
 */
public class GuidingService extends Service {
	static final long CHECK_INTERVAL = 500L;
	static final long TIMEOUT = 60000L;
	long startTime;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1)
				return;
			if (isGuideDone()) {
				GuidingWindow.hide();
				stopSelf();
			} else {
				sendEmptyMessageDelayed(1, CHECK_INTERVAL);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startTime = SystemClock.uptimeMillis();
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(1);
		super.onDestroy();
	}

	boolean isGuideDone() {
		if (SystemClock.uptimeMillis() - startTime >= TIMEOUT)
			return true;
		if (getPackageName().equals(PrefsUtil.getDefaultLauncherPackage(this)))
			return true;
		return !isChooserOnTop();
	}

	/**
	 * Both the system chooser and the app's own one are named ResolverActivity.
	 */
	private boolean isChooserOnTop() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null)
			return false;
		return tasks.get(0).topActivity.getClassName().endsWith("ResolverActivity");
	}
}
