/*
 * Holds only static tables of package names, two names per array, with no methods. The arrays are
 * grouped by name prefix: tools, reading, media, social, shopping, travel, lifestyle, theme, games
 * and system. One separate market array stands apart, and the code that reads these fields does
 * the lookup.
 */
package com.obdeLor.phone8.data;

/**
 * Package names of well-known apps, one array per category group; AppCategory labels each
 * package with its group's category name.
 */
class CategoryPackages {
	/**
	 * The arrays are not final and are visible to the whole package, so any class in it can
	 * replace them or change their entries; a lookup sees whatever they hold at that moment.
	 */
	static String[] toolsFirst = { "com.android.calculator2", "com.google.android.calculator" };
	static String[] toolsSecond = { "com.google.android.apps.translate", "com.android.soundrecorder" };
	static String[] toolsThird = { "com.google.android.apps.docs", "com.dropbox.android" };
	static String[] toolsFourth = { "com.android.documentsui", "com.google.android.keep" };

	static String[] readingFirst = { "com.google.android.apps.books", "com.amazon.kindle" };
	static String[] readingSecond = { "com.google.android.apps.magazines", "flipboard.app" };
	static String[] readingThird = { "com.adobe.reader", "com.medium.reader" };
	static String[] readingFourth = { "com.wattpad.wattpad", "com.quora.android" };

	static String[] mediaFirst = { "com.google.android.youtube", "com.google.android.music" };
	static String[] mediaSecond = { "com.spotify.music", "com.netflix.mediaclient" };
	static String[] mediaThird = { "com.android.gallery3d", "com.google.android.apps.photos" };
	static String[] mediaFourth = { "com.android.camera", "com.android.camera2" };

	/**
	 * Social, shopping and travel have three arrays each, and theme, games and system have two;
	 * tools, reading, media and lifestyle have four.
	 */
	static String[] socialFirst = { "com.facebook.katana", "com.twitter.android" };
	static String[] socialSecond = { "com.whatsapp", "com.instagram.android" };
	static String[] socialThird = { "com.tencent.mm", "com.tencent.mobileqq" };

	static String[] shoppingFirst = { "com.amazon.mShop.android.shopping", "com.ebay.mobile" };
	static String[] shoppingSecond = { "com.taobao.taobao", "com.alibaba.aliexpresshd" };
	static String[] shoppingThird = { "com.walmart.android", "com.etsy.android" };

	static String[] travelFirst = { "com.google.android.apps.maps", "com.ubercab" };
	static String[] travelSecond = { "com.booking", "com.tripadvisor.tripadvisor" };
	static String[] travelThird = { "com.airbnb.android", "com.waze" };

	static String[] lifestyleFirst = { "com.google.android.apps.fitness", "com.yelp.android" };
	static String[] lifestyleSecond = { "com.pinterest", "com.starbucks.mobilecard" };
	static String[] lifestyleThird = { "com.myfitnesspal.android", "com.strava" };
	static String[] lifestyleFourth = { "com.tinder", "com.getsomeheadspace.android" };

	static String[] themeFirst = { "com.google.android.apps.wallpaper", "com.zedge.android" };
	static String[] themeSecond = { "com.vsun.oswallpaperhd", "com.teslacoilsw.launcher" };

	static String[] gamesFirst = { "com.king.candycrushsaga", "com.supercell.clashofclans" };
	static String[] gamesSecond = { "com.rovio.angrybirds", "com.kiloo.subwaysurf" };

	/**
	 * Settings, store, contacts and dialer make up the system group, split over two arrays of two.
	 */
	static String[] systemFirst = { "com.android.settings", "com.android.vending" };
	static String[] systemSecond = { "com.android.contacts", "com.android.dialer" };

	/**
	 * Market has no numbered split, so code that walks the First to Fourth arrays of a group has
	 * to read it on its own.
	 */
	static String[] market = { "com.vshare.market.lite", "com.appvv.v8.market" };
}
