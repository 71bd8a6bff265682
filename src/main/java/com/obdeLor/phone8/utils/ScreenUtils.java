package com.obdeLor.phone8.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import com.obdeLor.phone8.DisplaySettingsActivity;

/**
 * Screen geometry of the home screen, worked out by init from the display metrics and the display
 * settings. Tiles are square: a cell is the square an item's icon fills, and the cells of a row
 * are spread over the page with equal gaps, as FolderInfo.renderPreview lays them out. init runs
 * again after the display settings change, so every getter reflects the stored choices.
 */
public class ScreenUtils {

    /** Page rows, page columns and dock columns while the display settings hold nothing. */
    public static final int DEFAULT_PAGE_ROWS = 5;
    public static final int DEFAULT_PAGE_COLUMNS = 4;
    public static final int DEFAULT_DOCK_COLUMNS = 4;

    /** The small, middle and big icon and label sizes as stored: percent of the middle size. */
    public static final int SIZE_SMALL = 85;
    public static final int SIZE_MIDDLE = 100;
    public static final int SIZE_BIG = 115;

    /** The tiles draw their label this many px under the icon and label block. */
    private static final int LABEL_GAP = 20;

    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight;
    private static int touchSlop;
    private static int pageRows;
    private static int pageColumns;
    private static int dockCount;
    private static int iconSize;
    private static int titleFontSize;
    private static int dockHeight;
    private static int workspaceHeight;
    private static int folderWidth;
    private static int folderContentHeight;
    private static int folderTitleHeight;

    public static void init(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        pageRows = PrefsUtil.getInt(context, DisplaySettingsActivity.PREF_PAGE_APP_ROW, DEFAULT_PAGE_ROWS);
        pageColumns = PrefsUtil.getInt(context, DisplaySettingsActivity.PREF_PAGE_APP_COLUMN, DEFAULT_PAGE_COLUMNS);
        dockCount = PrefsUtil.getInt(context, DisplaySettingsActivity.PREF_DOCK_APP_COLUMN, DEFAULT_DOCK_COLUMNS);
        int iconPercent = PrefsUtil.getInt(context, DisplaySettingsActivity.PREF_ICON_SIZE, SIZE_MIDDLE);
        int labelPercent = PrefsUtil.getInt(context, DisplaySettingsActivity.PREF_LABEL_SIZE, SIZE_MIDDLE);

        // At the middle sizes a label is 10 dp and an icon 15% of the screen width.
        titleFontSize = Math.round(10 * dm.density * labelPercent / 100f);
        iconSize = screenWidth * 15 * iconPercent / 10000;
        // The dock is one row: the icon with its label under it.
        dockHeight = iconSize + titleFontSize + 2 * LABEL_GAP;
        // The grid fills the screen between the status bar and the dock.
        workspaceHeight = screenHeight - statusBarHeight - dockHeight;
        // On a short screen with many rows the icons shrink until icon and label fit a row.
        iconSize = Math.min(iconSize, workspaceHeight / pageRows - titleFontSize - LABEL_GAP);
        computeFolderMetrics();
    }

    /**
     * The open folder is a square of four fifths of the screen width holding 3 x 3 cells; the
     * rows keep half the gap between the columns above and below them.
     */
    public static void computeFolderMetrics() {
        folderWidth = screenWidth * 4 / 5;
        int gap = (folderWidth - 3 * iconSize) / 4;
        folderContentHeight = folderWidth - gap;
        folderTitleHeight = folderWidth / 6;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /** The wallpaper is not scrolled, so it is suggested at the screen's size. */
    public static int getWallpaperWidth() {
        return getScreenWidth();
    }

    public static int getWallpaperHeight() {
        return getScreenHeight();
    }

    public static int getWorkspaceWidth() {
        return getScreenWidth();
    }

    public static int getWorkspaceHeight() {
        return workspaceHeight;
    }

    public static int getPageWidth() {
        return getWorkspaceWidth();
    }

    public static int getPageHeight() {
        return getWorkspaceHeight();
    }

    public static int getPageContainerHeight() {
        return getWorkspaceHeight();
    }

    public static int getPageRows() {
        return pageRows;
    }

    public static int getPageColumns() {
        return pageColumns;
    }

    public static int getDockCount() {
        return dockCount;
    }

    public static int getDockHeight() {
        return dockHeight;
    }

    /** The side of an icon, scaled by the chosen icon size. */
    public static int getIconWidth() {
        return iconSize;
    }

    public static int getIconHeight() {
        return getIconWidth();
    }

    public static int getItemIconWidth() {
        return getIconWidth();
    }

    public static int getItemIconHeight() {
        return getIconWidth();
    }

    public static int getMaskWidth() {
        return getIconWidth();
    }

    public static int getMaskHeight() {
        return getIconWidth();
    }

    /** A cell is the icon's square; its slot adds the horizontal gap and spans the row height. */
    public static int getCellWidth() {
        return getIconWidth();
    }

    public static int getCellHeight() {
        return getIconWidth();
    }

    /** A folder on the grid shows its preview in one cell. */
    public static int getFolderIconWidth() {
        return getCellWidth();
    }

    public static int getFolderIconHeight() {
        return getCellWidth();
    }

    /** The space between two cells of a row, and at both ends of it. */
    public static int getHorizontalGap() {
        return (getWorkspaceWidth() - pageColumns * getCellWidth()) / (pageColumns + 1);
    }

    /** The delete button and the count badge at the icon's corners. */
    public static int getBadgeSize() {
        return getIconWidth() / 3;
    }

    public static int getCornerIconSize() {
        return getBadgeSize();
    }

    public static int getBadgeTextSize() {
        return getBadgeSize() / 2;
    }

    public static int getCornerRadius() {
        return getIconWidth() * 2 / 9;
    }

    public static int getIconCornerRadius() {
        return getCornerRadius();
    }

    public static int getIconRadius() {
        return getCornerRadius();
    }

    /** The label size in px, scaled by the chosen label size. */
    public static int getTitleFontSize() {
        return titleFontSize;
    }

    /** The percentage inside the boost tile's ring. */
    public static int getRingTextSize() {
        return getIconWidth() / 6;
    }

    /** Calendar text sizes for a 165 px icon, used when the theme sets none. */
    public static int getDefaultCalendarDaySize() {
        return 22;
    }

    public static int getDefaultCalendarDateSize() {
        return 72;
    }

    public static int getTouchSlop() {
        return touchSlop;
    }

    public static int getFolderWidth() {
        return folderWidth;
    }

    public static int getFolderHeight() {
        return getFolderWidth();
    }

    public static int getFolderContentHeight() {
        return folderContentHeight;
    }

    public static int getFolderTitleWidth() {
        return getFolderWidth();
    }

    public static int getFolderTitleHeight() {
        return folderTitleHeight;
    }

    public static int getMenuWidth() {
        return screenWidth * 5 / 9;
    }

    public static int getMenuItemHeight() {
        return screenWidth / 9;
    }

    /**
     * How far above the bottom of an item's slot its 3D-touch menu starts: the menu covers the
     * label and begins just under the icon.
     */
    public static int getMenuTopOffset() {
        return (workspaceHeight / pageRows - getIconWidth()) / 2;
    }

    /** Widths of the two hints of the set-as-home guide. */
    public static int getStep1TextWidth() {
        return screenWidth * 3 / 5;
    }

    public static int getStep2TextWidth() {
        return screenWidth / 2;
    }
}
