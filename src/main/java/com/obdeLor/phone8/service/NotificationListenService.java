package com.obdeLor.phone8.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

/**
 * Turns the system's notifications into badge broadcasts: a posted one sends ACTION_SHOW and a
 * removed one ACTION_CLICK, each with the notification id as EXTRA_WHAT and its package as
 * EXTRA_TAG. ACTION_REFRESH tells the launcher to clear its counts.
 */
public class NotificationListenService extends NotificationListenerService {
	public static final String ACTION_SHOW = "com.obdeLor.phone8.action.NOTIFICATION_SHOW";
	public static final String ACTION_CLICK = "com.obdeLor.phone8.action.NOTIFICATION_CLICK";
	public static final String ACTION_REFRESH = "com.obdeLor.phone8.action.NOTIFICATION_REFRESH";
	public static final String EXTRA_WHAT = "what";
	public static final String EXTRA_TAG = "tag";

	/**
	 * Whether the user has given this service notification access.
	 */
	public static boolean isEnabled(Context context) {
		String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		if (TextUtils.isEmpty(flat))
			return false;
		ComponentName self = new ComponentName(context, NotificationListenService.class);
		for (String name : flat.split(":")) {
			if (self.equals(ComponentName.unflattenFromString(name)))
				return true;
		}
		return false;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		send(ACTION_SHOW, sbn);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		send(ACTION_CLICK, sbn);
	}

	private void send(String action, StatusBarNotification sbn) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_WHAT, sbn.getId());
		intent.putExtra(EXTRA_TAG, sbn.getPackageName());
		sendBroadcast(intent);
	}
}
