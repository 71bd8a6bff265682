/*
 * Public holder for a wallpaper's picture link, smaller picture link and id.
 */
package com.obdeLor.phone8.data;

public class WallpaperLink {
	
	public String picUrl;
	public String smallPicUrl;
	public String picId;
}
