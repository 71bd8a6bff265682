/*
 * Public holder for one wallpaper category's id, picture link, amount and name.
 */
package com.obdeLor.phone8.data;

public class WallpaperCategory {
	public String id;
	public String pictureUrl;
	public String amount;
	public String name;
}
