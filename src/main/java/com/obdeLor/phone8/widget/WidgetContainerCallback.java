package com.obdeLor.phone8.widget;

/**
 * What a container offers its items: edit state, grid placement, add, remove and selection.
 */
public interface WidgetContainerCallback {
	public boolean isEditable();
	public void refresh();
	public void setGridPosition(int column, int row);
	public void addItem(AppIconItem item);
	public void removeItem(AppIconItem item);
	public void setItemText(int id, String text);
	public void onItemAdded(AppIconItem item);
	public void onItemRemoved(AppIconItem item);
	public void setSelectedItem(AppIconItem item);
	public void setAdItem(VShareItem adItem);
}
