/*
 * Shows the latest-version string as a toast over the settings activity; UpdateCheckListener posts
 * it to that activity's handler.
 */
package com.obdeLor.phone8;

import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;

class LatestVersionToast
  implements Runnable
{
  final UpdateCheckListener host;
  
  LatestVersionToast(UpdateCheckListener listener)
  {
    host = listener;
  }
  
  @Override
  public void run()
  {
    Toast.makeText(host.activity, host.activity.getString(R.string.setting_latest_version), 2000).show();
  }
}
