/*
 * Shows the activity's filteredCities list in a list view, one row per city with its city name,
 * and gives every row the activity's shared click listener. Rows are recycled. A CityViewHolder is
 * made once per inflated view and kept in the view tag, where the click listener reads the bound
 * city back.
 */
package com.obdeLor.phone8;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.LocationInfo;

class CityListAdapter extends BaseAdapter {

	final CityListActivity activity;

	CityListAdapter(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null filteredCities is shown as zero rows.
		return (activity.filteredCities != null) ? activity.filteredCities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.city_list_item, null);
			TextView titleView = (TextView) convertView.findViewById(R.id.title);
			CityViewHolder holder = new CityViewHolder(activity);
			holder.titleView = titleView;
			convertView.setTag(holder);
		}
		LocationInfo city = (LocationInfo) activity.filteredCities.get(position);
		CityViewHolder holder = (CityViewHolder) convertView.getTag();
		if (holder != null) {
			holder.titleView.setText(city.city);
			// Storing the city in the holder lets a click on a recycled view pick the city that
			// view shows now, not the one it showed when it was inflated.
			holder.city = city;
		}
		convertView.setOnClickListener(activity.clickListener);
		return convertView;
	}
}
