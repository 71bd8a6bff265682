package com.obdeLor.phone8;

import android.content.Intent;
import android.view.View;

import com.obdeLor.phone8.utils.AdClickTracker;

class ThemeItemClickListener implements View.OnClickListener
{
  final ThemeActivity activity;
  
  ThemeItemClickListener(ThemeActivity paramThemeActivity)
  {
    activity = paramThemeActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Rows without a ThemeViewHolder tag are ignored; otherwise the detail screen opens with the
    // item's id under themeIdKey.
    ThemeViewHolder localTag = (ThemeViewHolder)paramView.getTag();
    if (localTag != null)
    {
      Intent localIntent = new Intent(activity, ThemeDetailActivity.class);
      localIntent.putExtra(ThemeActivity.themeIdKey, localTag.item.themeId);
      AdClickTracker.openAdUrl("THEME_DETAIL");
      activity.startActivity(localIntent);
    }
  }
}
