/*
 * Lists the activity's shownApps with a title, an icon, a visibility marker and a hidden checkbox
 * whose state comes from HiddenAppManager. Rows are recycled through a HideAppViewHolder kept in
 * the view tag. The checkbox tag points at the same holder, so the shared check listener can find
 * the bound app. The activity's checkChangesByUser flag brackets the code that sets the checkbox.
 */
package com.obdeLor.phone8;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.HiddenAppManager;

class HideAppAdapter extends BaseAdapter {

	final HideAppActivity activity;

	HideAppAdapter(HideAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null shownApps is shown as zero rows.
		return (activity.shownApps != null) ? activity.shownApps.size() : 0;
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
		HideAppViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.hide_app_list_item, null);
			holder = new HideAppViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.app_title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.visibleIcon = convertView.findViewById(R.id.visible_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.hidden_checkbox);
			// The listener is attached only when a view is first inflated, because recycled views
			// already carry it.
			holder.checkBox.setOnCheckedChangeListener(activity.checkedChangeListener);
			convertView.setTag(holder);
		} else {
			holder = (HideAppViewHolder) convertView.getTag();
		}
		AppInfo appInfo = (AppInfo) activity.shownApps.get(position);
		holder.appInfo = appInfo;
		holder.titleView.setText(appInfo.title);
		holder.checkBox.setTag(holder);
		// A null icon leaves whatever bitmap the recycled view showed before.
		if (appInfo.icon != null) {
			holder.iconView.setImageBitmap(appInfo.icon);
		}
		// keep the check listener from reacting while the row is bound
		activity.checkChangesByUser = false;
		// setChecked must be called between the two checkChangesByUser writes. Otherwise binding a
		// row would hide or show the app.
		if(HiddenAppManager.getInstance().isHidden(appInfo.activityName)) {
			holder.visibleIcon.setVisibility(View.INVISIBLE);
			holder.checkBox.setChecked(true);
        } else {
        	holder.visibleIcon.setVisibility(View.VISIBLE);
        	holder.checkBox.setChecked(false);
        }
		// In hidden mode the marker is removed from the layout entirely, overriding the VISIBLE or
		// INVISIBLE value set just above.
		if(activity.hiddenMode) {
			holder.visibleIcon.setVisibility(View.GONE);
		}			
		activity.checkChangesByUser = true;

		return convertView;
	}

}
