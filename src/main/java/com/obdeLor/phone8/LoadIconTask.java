package com.obdeLor.phone8;

import android.os.AsyncTask;

class LoadIconTask extends AsyncTask {
	
	final ResolverActivity activity;

	LoadIconTask(ResolverActivity activity) {
		this.activity = activity;
	}

	protected ResolveListItem loadIcons(ResolveListItem... items) {
		ResolveListItem item = items[0];
		if (item.icon == null)
			item.icon = activity.loadIcon(item.resolveInfo);
		return item;
	}

	protected void refreshList(ResolveListItem item) {
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadIcons((ResolveListItem[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		refreshList((ResolveListItem) result);
	}
}
