/*
 * Holds ad placement settings: five on/off switches that start false, and wallpaper and theme
 * positions that start at 6. Only the wallpaper and theme values have getters, and nothing in the
 * class changes any field after construction.
 */
package com.obdeLor.phone8.data;

public class AdRule {
    private boolean classifyRecommendEnabled = false;
    private boolean lockEnabled = false;
    private boolean reserved = false;
    private boolean searchEnabled = false;
    private boolean themeEnabled = false;
    private int themeLocation = 6;
    private boolean wallpaperEnabled = false;
    private int wallpaperLocation = 6;

    public boolean isWallpaperAdEnabled() {
        return this.wallpaperEnabled;
    }

    public boolean isThemeAdEnabled() {
        return this.themeEnabled;
    }

    public int getWallpaperAdPosition() {
        return this.wallpaperLocation;
    }

    public int getThemeAdPosition() {
        return this.themeLocation;
    }

    @Override
    public String toString() {
        // Labels use snake_case keys such as classify_recommend and wallpaper_location, and
        // reserved is left out of the text.
        return "AdRule [search=" + this.searchEnabled + ", classify_recommend=" + this.classifyRecommendEnabled + ", lock=" + this.lockEnabled + ", wallpaper=" + this.wallpaperEnabled + ", theme=" + this.themeEnabled + ", wallpaper_location=" + this.wallpaperLocation + ", theme_location=" + this.themeLocation + "]";
    }
}
