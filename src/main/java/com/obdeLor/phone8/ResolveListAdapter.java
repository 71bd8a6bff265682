/*
 * Binds ResolverActivity's items list to list rows. Count, item and row content are read straight
 * from that list on each call, so the adapter holds no copy. Each newly inflated row keeps its
 * ResolverViewHolder in its tag for later reuse.
 */
package com.obdeLor.phone8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.launcher4er.Os11launcher.iphone8plus.R;

/**
 * Rows of ResolverActivity: label, subtitle (hidden when there is none) and icon, which
 * LoadIconTask fills in later.
 */
class ResolveListAdapter extends BaseAdapter {
	final ResolverActivity activity;

	ResolveListAdapter(ResolverActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.resolve_list_item, parent, false);
			convertView.setTag(new ResolverViewHolder(convertView));
		}
		ResolverViewHolder holder = (ResolverViewHolder) convertView.getTag();
		ResolveListItem item = activity.items.get(position);
		holder.title.setText(item.label);
		holder.subtitle.setText(item.subtitle);
		// GONE rather than INVISIBLE, so a row without a subtitle leaves no gap; a recycled row
		// shows it again when its new item has one.
		holder.subtitle.setVisibility(item.subtitle == null ? View.GONE : View.VISIBLE);
		holder.icon.setImageDrawable(item.icon);
		return convertView;
	}
}
