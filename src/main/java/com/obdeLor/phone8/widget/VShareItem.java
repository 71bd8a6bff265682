/*
 * Launcher icon item for a promoted market app whose icon, label and target come from a remote
 * feed. Construction loads the cached settings and icon from preferences and disk. checkUpdate
 * starts a MarketUpdateTask at most once a day after a stamped refresh, and that task reports back
 * through the UpdateHandler created here. Clicks launch the app when it is installed and open its
 * market URL otherwise. Icons get a common background when the app is installed and a download
 * mask when it is not.
 */
package com.obdeLor.phone8.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class VShareItem extends AppIconItem {

    protected static String TAG = VShareItem.class.getSimpleName();

    /**
     * Must match the literal used by MarketUpdateTask and UpdateHandler, which write the stamp
     * this key reads.
     */
    private final String lastUpdateKey = "last_update_market";

    /**
     * Message code that MarketUpdateTask sends and UpdateHandler acts on; both read it from this
     * field.
     */
    protected int updateMessage = 0;

    public Handler handler;
    Context appContext;

    /**
     * Deletes any existing file and writes the bitmap as PNG, where the quality argument has no
     * effect. Write failures are only printed, and the input bitmap is returned either way, so
     * callers' null checks reflect the input, not whether the file was written.
     */
    public static Bitmap saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        try {
            if (file.exists())
                file.delete();
            FileOutputStream fos = new FileOutputStream(file);

            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    fos.flush();
                }
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String getMarketImagePath() {
        return AppDirectories.getFileDir() + File.separator + "OS_market.png";
    }

    public static Bitmap applyCommonBackground(Bitmap icon) {

        return AppDataManager.getInstance().composeIcon(icon, ThemeManager.getInstance().getIcon(R.drawable.app_common_bg), false);
    }

    public static String getOriginImagePath() {
        return AppDirectories.getFileDir() + File.separator + "OS_market_origin.png";
    }

    public static Bitmap applyDownloadMask(Bitmap icon) {
        return AppDataManager.getInstance().composeIcon(icon, ThemeManager.getInstance().getIcon(R.drawable.mask_download), true);
    }
    private void loadSettings(Context context) {

        maskWidth = ScreenUtils.getMaskWidth();
        maskHeight = ScreenUtils.getMaskHeight();

        // A composed icon saved by an earlier update wins; otherwise the bundled default icon is
        // composed for the current install state.
        if (new File(getMarketImagePath()).exists()) {
            icon = BitmapFactory.decodeFile(getMarketImagePath());
        } else {

            Bitmap orgIcon = ThemeManager.getInstance().getDefaultIcon(R.drawable.icon_vshare);
            // 下载的用带遮罩的底图
            if (PrefsUtil.isAppInstalled(appContext, AppInfo.getMarketPackage(appContext))) {
                icon = applyCommonBackground(orgIcon);
            } else {
                icon = applyDownloadMask(orgIcon);
            }
        }
        // decodeFile yields null for an unreadable file, and then appInfo keeps whatever icon it
        // came with.
        if (icon != null)
            appInfo.icon = icon;

        // Restores the target stored by the last update, so clicks work before any new fetch.
        appInfo.marketPackage = AppInfo.getMarketPackage(appContext);
        appInfo.splashActivity = AppInfo.getMarketActivity(appContext);
        appInfo.marketUrl = AppInfo.getMarketUrl(appContext);
    }


    public VShareItem(Context context, AppInfo info) {
        super(context, info);
        // The handler binds to this thread's looper. appContext must be set before loadSettings,
        // which reads it for preferences and the install check.
        handler = new UpdateHandler(this);
        appContext = context;
        loadSettings(context);
    }


    @Override
    public void onClick(int rawX, int rawY) {
        // An editable listener swallows the click without being notified.
        if (listener.isEditable()) {
            return;
        }
        if (appInfo != null) {
            // An installed market app is launched directly; the transition cast assumes the
            // context is an Activity.
            if (!TextUtils.isEmpty(appInfo.marketPackage)
                    && PrefsUtil.isAppInstalled(context, appInfo.marketPackage)) {
                AppInfo.launchByPackage(context, appInfo.marketPackage);
                AdClickTracker.trackAdClick(appInfo.marketPackage);
                if (enterAnim != 0 && exitAnim != 0) {
                    ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
                }
            } else {
                // Without a stored URL the click ends here, skipping lockTouch and the click event
                // below.
                if (TextUtils.isEmpty(appInfo.marketUrl)) {
                    return;
                }
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(AdClickTracker.buildAdClickUrl(appInfo.marketUrl, appInfo.marketPackage));
                viewIntent.setData(contentUrl);
                context.startActivity(viewIntent);
                
                // Only the three known launcher packages record a desktop-icon event; any other
                // package records none.
                String currentPackage = context.getPackageName();
	            if (currentPackage.equals(ApiUrls.OS9_PACKAGE)) {
	                AdClickTracker.recordEvent("AD_OS9_DESKTOP_ICON_CLICK");
	            } else if (currentPackage.equals(ApiUrls.I9_PACKAGE)) {
	            	AdClickTracker.recordEvent("AD_I9_DESKTOP_ICON_CLICK");
	            } else if (currentPackage.equals(ApiUrls.I10_PACKAGE)) {
	            	AdClickTracker.recordEvent("AD_I10_DESKTOP_ICON_CLICK");
	            }
            }
        }
        // Also reached when appInfo is null, so the click event is recorded even then.
        listener.lockTouch(this);
        AdClickTracker.recordEvent("VSHAREITEM_CLICK");
    }


    /**
     * Takes only the title and icon from the given info. The package, activity and URL already in
     * this.appInfo are kept as they are before saving.
     */
    public void applyUpdate(AppInfo appInfo) {

        setLabel(appInfo.title);
        icon = saveBitmap(appInfo.icon, getMarketImagePath());
        if (icon != null) {
            this.appInfo.icon = icon;
            setIcon(this.appInfo.icon);

        }
        AppInfo.save(appContext, this.appInfo);
        invalidateSelf();
		AdClickTracker.recordEvent("VSHAREITEM_INSTALL");
    }

    public void checkUpdate(Context context) {
        if (appInfo == null) {
            return;
        }

        String lastUpdate = PrefsUtil.getString(context, lastUpdateKey, null);
        if (lastUpdate != null) {
            // For example, a stamp 23 hours old is under DAY_IN_MILLIS and the check returns; at
            // 25 hours a new task thread starts.
            long updateTime = Long.parseLong(lastUpdate);

            // After a recorded refresh the next try waits a day. Failed downloads never write the
            // time, so they retry on the next call.
            if (new Date().getTime() - updateTime < DateUtils.DAY_IN_MILLIS) {
                return;
            }
        }
        new Thread(new MarketUpdateTask(this, context)).start();

    }

    /**
     * Rebuilds the market icon from the saved origin file, always with the download mask, then
     * saves and redraws. Any exception is printed, and the steps before it stay applied.
     */
    public void applyOriginIcon() {
        try {

            Bitmap orgIcon = BitmapFactory.decodeFile(getOriginImagePath());

            orgIcon = applyDownloadMask(orgIcon);

            icon = saveBitmap(orgIcon, getMarketImagePath());
            if (icon != null) {
                this.appInfo.icon = icon;
                setIcon(this.appInfo.icon);
            }


            AppInfo.save(appContext, this.appInfo);
            invalidateSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
