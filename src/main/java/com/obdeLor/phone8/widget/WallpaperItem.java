/*
 * Launcher icon for the wallpaper app named by WallpaperConfig. It launches that app when
 * installed, otherwise opens its store page, and while the app is not installed it draws a
 * download mask over the normal icon. The install check runs on every click and every draw, so the
 * mask goes away on the first redraw after installation without rebuilding the item.
 */
package com.obdeLor.phone8.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.data.WallpaperConfig;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.Locale;

public class WallpaperItem extends AppIconItem {

    /**
     * Static, so the mask is decoded once and shared by every instance. The first construction
     * fills it, and drawContent relies on that.
     */
    private static Bitmap maskBitmap;

    public WallpaperItem(Context context, AppInfo appInfo) {
        super(context, appInfo);
        loadResources(context);
    }

    private void loadResources(Context context) {
        maskWidth = ScreenUtils.getMaskWidth();
        maskHeight = ScreenUtils.getMaskHeight();

        icon = ThemeManager.getInstance().getIcon(R.drawable.app_wallpaper);

        appInfo.icon = icon;
        BitmapDrawable drawable = null;
        if (maskBitmap == null) {
            drawable = (BitmapDrawable) this.context.getResources().getDrawable(R.drawable.mask_download);
            maskBitmap = drawable.getBitmap();
        }
    }

    @Override
    public void onClick(int rawX, int rawY) {
    	if (listener.isEditable()) {
            return;
        }
    	String wallpaperPkgName = WallpaperConfig.getWallpaperPackage();
    	
    	if (PrefsUtil.isAppInstalled(context, wallpaperPkgName)) {
    		AppInfo.launchByPackage(context, wallpaperPkgName);
    		AdClickTracker.trackAdClick(wallpaperPkgName);
    		if (enterAnim != 0 && exitAnim != 0) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                
            }
            listener.lockTouch(this);
    		AdClickTracker.recordEvent("WALLPAPER_CLICK");
    	} else {
    		// The hl parameter carries the default locale's toString, so a US English locale ends
    		// the URL with &hl=en_US.
    		String marketUrl = "https://play.google.com/store/apps/details?id="
    	            + wallpaperPkgName +"&hl"
    	            + "=" + Locale.getDefault().toString();
    		Uri contentUrl = Uri.parse(AdClickTracker.buildAdClickUrl(marketUrl, wallpaperPkgName));
    		Intent viewIntent = new Intent();
            viewIntent.setAction(Intent.ACTION_VIEW);
            viewIntent.setData(contentUrl);
            // NEW_TASK lets startActivity work even when context is not an Activity.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewIntent);
            listener.lockTouch(this);
            AdClickTracker.recordEvent("WALLPAPER_CLICK_BEFORE_INSTALLED");
    	}
    }

    @Override
    public void drawContent(Canvas canvas, Rect rect, boolean showLabel) {
        super.drawContent(canvas, rect, showLabel);
        
        String wallpaperPkgName = WallpaperConfig.getWallpaperPackage();
        if (PrefsUtil.isAppInstalled(context, wallpaperPkgName)) {
        	return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Scales the whole mask onto touchBounds rather than onto the passed rect.
        Rect src = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        canvas.drawBitmap(maskBitmap, src, touchBounds, paint);
    }

}
