package com.obdeLor.phone8.widget;

/**
 * What a container offers its items: edit state, folder opening and closing, drop and selection.
 */
public interface WidgetContainerCallback {
	public boolean isEditable();
	public void closeFolder();
	public void showTouch3DMenu(int x, int y);
	public void addItem(AppIconItem item);
	public void openFolder(AppIconItem item);
	public void updateBadge(int count, String pkg);
	public void lockTouch(AppIconItem item);
	public void lockPage(AppIconItem item);
	public void setSelectedItem(AppIconItem item);
	public void setAdItem(VShareItem adItem);
}
