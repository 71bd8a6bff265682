/*
 * Reports one menu click off the UI thread. It appends package_name and menu_type to the menu
 * report URL and sends a GET through HttpHelper, ignoring the result.
 */
package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;

class MenuReportThread extends Thread {
	final Touch3DLayer layer;
	final String packageName;
	final String menuType;

	MenuReportThread(Touch3DLayer layer, String packageName, String menuType) {
		this.layer = layer;
		this.packageName = packageName;
		this.menuType = menuType;
	}

	@Override
	public void run() {
		String url = ApiUrls.getMenuReportUrl();
		url += "?package_name=" + packageName;
		url += "&menu_type=" + menuType;
		HttpHelper.httpGet(url);
	}
}
