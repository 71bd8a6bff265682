/*
 * Caches a saved-city row's name text and delete icon for reuse by SavedCityListAdapter.
 */
package com.obdeLor.phone8;

import android.widget.ImageView;
import android.widget.TextView;

class SavedCityViewHolder
{
  public ImageView deleteButton;
  public TextView title;
  final SettingWeatherActivity activity;
  
  SavedCityViewHolder(SettingWeatherActivity activity)
  {
    this.activity = activity;
  }
}
