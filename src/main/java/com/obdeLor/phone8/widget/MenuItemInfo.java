/*
 * One menu entry: the action MenuItemClickListener dispatches on, plus a title, a data string and
 * an icon resource.
 */
package com.obdeLor.phone8.widget;

class MenuItemInfo {
	MenuAction action;
	String title;
	String data;
	int iconResId;
	final Touch3DLayer layer;

	public MenuItemInfo(Touch3DLayer touch3dlayer,MenuAction action, String title, String data, int iconResId){
        this.layer = touch3dlayer;
		this.action = action;
		this.title = title;
		this.data = data;
		this.iconResId = iconResId;
	}
}
