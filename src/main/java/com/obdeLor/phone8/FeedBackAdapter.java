/*
 * Shows the activity's replies list as chat rows, with one layout for developer replies (type 1)
 * and another for every other type. getViewTypeCount and getItemViewType tell the list which rows
 * may share recycled views, so getView can reuse a convertView without checking its layout. Each
 * inflated view gets a FeedBackViewHolder in its tag, and binding fills in only the content text.
 */
package com.obdeLor.phone8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;

class FeedBackAdapter extends BaseAdapter {

	final FeedBackActivity activity;

	FeedBackAdapter(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.replies.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		FeedBackItem item = (FeedBackItem) activity.replies.get(position);
		// Any type other than 1 maps to view type 0, so the returned values stay within the count
		// of 2 declared above.
		return (1 == item.type) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedBackItem item = (FeedBackItem) activity.replies.get(position);
		FeedBackViewHolder holder = null;
		if (convertView == null) {
			if(1 == item.type) {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.custom_fb_dev_reply, null);
			} else {
				convertView = LayoutInflater.from(activity.context).inflate(R.layout.custom_fb_user_reply, null);
			}
			holder = new FeedBackViewHolder(this);
			holder.contentView = (TextView) convertView.findViewById(R.id.fb_reply_content);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
			holder.failedIcon = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
			holder.dateView = (TextView) convertView.findViewById(R.id.fb_reply_date);
			convertView.setTag(holder);
		} else {
			// Reuse is valid because the list only passes back a view made for the same view type.
			holder = (FeedBackViewHolder) convertView.getTag();
		}
		holder.contentView.setText(item.content);
		return convertView;
	}
}
