/*
 * Feeds SettingWeatherActivity's saved-city list, with one row per entry in the activity's shared
 * cities list. Each row shows the city name and a delete icon. Rows are reused through a
 * SavedCityViewHolder kept as the view's tag. Each bind attaches a CityDeleteClickListener for
 * that position, which deletes the entry and asks the activity's handler to refill cities.
 */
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

class SavedCityListAdapter extends BaseAdapter
{
  final SettingWeatherActivity activity;
  private LayoutInflater inflater;
  
  public SavedCityListAdapter(SettingWeatherActivity activity, Context context)
  {
    this.activity = activity;
    inflater = LayoutInflater.from(context);
  }
  
  @Override
  public int getCount()
  {
    // Reads the shared list live, so the count follows each refill done by the activity's handler.
    return activity.cities.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Returns the boxed position, not the city entry.
    return Integer.valueOf(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    SavedCityViewHolder holder;
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.item_weather_city, null);
      holder = new SavedCityViewHolder(activity);
      holder.title = ((TextView)convertView.findViewById(R.id.weather_city_text));
      holder.deleteButton = ((ImageView)convertView.findViewById(R.id.weather_city_delete));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SavedCityViewHolder)convertView.getTag();
    }
    holder.title.setText(((WeatherInfo)activity.cities.get(position)).city);
    // A new listener is set on every bind because a recycled row may now stand for a different
    // position; reusing the old one would delete the wrong city.
    holder.deleteButton.setOnClickListener(new CityDeleteClickListener(this, position));
    return convertView;
  }
}
