package com.obdeLor.phone8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.WeatherInfo;

/**
 * Lists the activity's cities, one row per city, each with its own delete button.
 */
class SavedCityListAdapter extends BaseAdapter
{
  final SettingWeatherActivity activity;
  private LayoutInflater inflater;
  
  public SavedCityListAdapter(SettingWeatherActivity paramSettingWeatherActivity, Context paramContext)
  {
    activity = paramSettingWeatherActivity;
    inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public int getCount()
  {
    return activity.cities.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    // Items are positions, not WeatherInfo objects; rows read activity.cities directly.
    return Integer.valueOf(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SavedCityViewHolder localCityViewHolder2;
    if (paramView == null)
    {
      // Inflated without a parent, so the layout params of the row's root are not applied.
      paramView = inflater.inflate(R.layout.item_weather_city, null);
      localCityViewHolder2 = new SavedCityViewHolder(activity);
      localCityViewHolder2.title = ((TextView)paramView.findViewById(R.id.weather_city_text));
      localCityViewHolder2.deleteButton = ((ImageView)paramView.findViewById(R.id.weather_city_delete));
      paramView.setTag(localCityViewHolder2);
    }
    else
    {
      localCityViewHolder2 = (SavedCityViewHolder)paramView.getTag();
    }
    localCityViewHolder2.title.setText(((WeatherInfo)activity.cities.get(paramInt)).city);
    // A new listener on every bind, so a recycled row deletes the city at its current position,
    // not the first one.
    localCityViewHolder2.deleteButton.setOnClickListener(new CityDeleteClickListener(this, paramInt));
    return paramView;
  }
}
