/*
 * Opens ThemeDetailActivity for a tapped theme row, passing the row's themeId under themeIdKey. A
 * THEME_DETAIL event is recorded before the activity starts. Views with no holder tag are ignored.
 */
package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.utils.AdClickTracker;

class ThemeItemClickListener implements View.OnClickListener
{
  final ThemeActivity activity;
  
  ThemeItemClickListener(ThemeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    ThemeViewHolder holder = (ThemeViewHolder)v.getTag();
    if (holder != null)
    {
      Intent intent = new Intent(activity, ThemeDetailActivity.class);
      intent.putExtra(ThemeActivity.themeIdKey, holder.item.themeId);
      AdClickTracker.recordEvent("THEME_DETAIL");
      activity.startActivity(intent);
    }
  }
}
