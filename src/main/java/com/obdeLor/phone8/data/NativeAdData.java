/*
 * Plain holder for one parsed ad: display text, icon and screenshot size and URL fields kept as
 * the strings received, the landing URL and page, and one tracking URL per event number. parseAds
 * creates and fills it, and the tracking runnables read the event URLs.
 */
package com.obdeLor.phone8.data;

public class NativeAdData{
	public String title;
	public String description;
	public String landingUrl;
	public String cta;
	public double rating;
	public String iconWidth;
	public String iconHeight;
	public String iconUrl;
	public String iconAspectRatio;
	
	public String screenshotsWidth;
	public String screenshotsHeight;
	public String screenshotsUrl;
	public String screenshotsAspectRatio;
	
	public String landingPage;
	public String beaconUrl;
	public String eventUrl1;
	/**
	 * The first three event-8 URLs in order. Each field stays null when the response had fewer
	 * URLs.
	 */
	public String eventUrl81;
	public String eventUrl82;
	public String eventUrl83;
	public String eventUrl18;
	public String eventUrl120;
	
	/**
	 * Lists every field on one line for logging.
	 */
	@Override
	public String toString() {
		return "InMobiAd [title=" + title + ", description=" + description
				+ ", landingURL=" + landingUrl + ", cta=" + cta + ", rating="
				+ rating + ", icon_width=" + iconWidth + ", icon_height="
				+ iconHeight + ", icon_url=" + iconUrl
				+ ", icon_aspectRatio=" + iconAspectRatio
				+ ", screenshots_width=" + screenshotsWidth
				+ ", screenshots_height=" + screenshotsHeight
				+ ", screenshots_url=" + screenshotsUrl
				+ ", screenshots_aspectRatio=" + screenshotsAspectRatio
				+ ", landingPage=" + landingPage + ", beaconUrl=" + beaconUrl
				+ ", url_ET_1=" + eventUrl1 + ", url_ET_8_1=" + eventUrl81
				+ ", url_ET_8_2=" + eventUrl82 + ", url_ET_8_3=" + eventUrl83
				+ ", url_ET_18=" + eventUrl18 + ", url_ET_120=" + eventUrl120
				+ "]";
	}
	
	
}
