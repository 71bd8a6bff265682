/*
 * Shows a toast prompting the user about notifications, on the activity of its
 * NotificationCheckListener.
 */
package com.obdeLor.phone8;

import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;

class OpenNotificationToast
  implements Runnable
{
  final NotificationCheckListener host;
  
  OpenNotificationToast(NotificationCheckListener listener)
  {
    host = listener;
  }
  
  @Override
  public void run()
  {
    String appName = host.activity.getResources().getString(R.string.app_name);
    // The resource string is a format pattern; the app name fills its first placeholder.
    String prompt = String.format(host.activity.getResources().getString(R.string.open_notification_prompt), appName);
    Toast.makeText(host.activity, prompt, 4000).show();
  }
}
