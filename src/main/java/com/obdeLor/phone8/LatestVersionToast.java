package com.obdeLor.phone8;

import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;

/**
 * Shows the setting_latest_version message over the settings activity.
 */
class LatestVersionToast
  implements Runnable
{
  final UpdateCheckListener host;
  
  LatestVersionToast(UpdateCheckListener paramUpdateCheckListener)
  {
    host = paramUpdateCheckListener;
  }
  
  @Override
  public void run()
  {
    String str = host.activity.getString(R.string.setting_latest_version);
    Toast.makeText(host.activity, str, 2000).show();
  }
}
