package com.obdeLor.phone8.widget;

/**
 * What a container offers its items: edit state, grid placement, add, remove and selection.
 */
public interface WidgetContainerCallback {
	public boolean isEditable();
	public void refresh();
	public void showTouch3DMenu(int x, int y);
	public void addItem(AppIconItem item);
	public void removeItem(AppIconItem item);
	public void updateBadge(int count, String pkg);
	public void lockTouch(AppIconItem item);
	public void lockPage(AppIconItem item);
	public void setSelectedItem(AppIconItem item);
	public void setAdItem(VShareItem adItem);
}
