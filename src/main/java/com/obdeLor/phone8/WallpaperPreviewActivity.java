/*
 * Previews one wallpaper and, on request, sets it as the system wallpaper. initViews reads the
 * picture id and both URLs from the intent and asks a single ImageLoader for the small image and
 * then the full image, both reporting to the same WallpaperPreviewImageCallback. That callback is
 * built with this activity. The set button applies bitmap only once bitmap is non-null and ready
 * is true, then closes the screen.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.io.IOException;

public class WallpaperPreviewActivity extends Activity
    implements
        OnClickListener
{

    ImageView previewImage;
    /**
     * With ready, this gates the set button: onClick does nothing until bitmap is non-null and
     * ready is true.
     */
    Bitmap bitmap;
    ProgressBar progressBar;
    private ImageLoader loader;
    public static String EXTRA_PIC_ID = "picId";
    public static String EXTRA_SMALL_PIC_URL = "smallPicUrl";
    public static String EXTRA_PIC_URL = "picUrl";
    String picUrl;
    private String picId;
    private String smallPicUrl;
    TextView setButton;
    private int statusBarHeight;

    /**
     * First suggests the screen size as the desired wallpaper size, then sets the bitmap. An
     * IOException is only printed, so the caller still shows its success toast and finishes.
     */
    private void setSystemWallpaper(Bitmap wallpaper)
    {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try
        {
            wallpaperManager.suggestDesiredDimensions(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            wallpaperManager.setBitmap(wallpaper);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    boolean ready = false;
    /**
     * Created on the main thread, so anything posted to it runs there.
     */
    Handler handler = new Handler();

    private void initViews()
    {

        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        setButton = (TextView) findViewById(R.id.btn_set);
        setButton.setOnClickListener(this);
        previewImage = (ImageView) findViewById(R.id.pic);
        previewImage.setScaleType(ScaleType.CENTER_CROP);
        picId = getIntent().getStringExtra(EXTRA_PIC_ID);
        smallPicUrl = getIntent().getStringExtra(EXTRA_SMALL_PIC_URL);
        picUrl = getIntent().getStringExtra(EXTRA_PIC_URL);

        Log.e("getWallpaperUrl", "Url=>" + picUrl);

        // The small image is requested before the full one, and both use the same callback. The
        // loader is created only if at least one URL is present; with both URLs null it stays null
        // and the progress bar keeps showing.
        if (smallPicUrl != null) {
            if (loader == null) {
                loader = new ImageLoader();
            }
            loader.loadImage(smallPicUrl, loadCallback);
        }
        if (picUrl != null) {
            if (loader == null) {
                loader = new ImageLoader();
            }
            loader.loadImage(picUrl, loadCallback);
        }
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    DownloadListener loadCallback = new WallpaperPreviewImageCallback(this);

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns 0 if that resource
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_cancel)
        {
            finish();
        }
        else if (id == R.id.btn_set)
        {
            if (bitmap != null && ready) {
                setSystemWallpaper(bitmap);
                Toast.makeText(this, R.string.wallpaper_set_success, Toast.LENGTH_SHORT).show();
                AdClickTracker.recordEvent("WALLPAPER_SET");
                // The screen closes only after a wallpaper has actually been applied; a tap before
                // the image is ready leaves it open.
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_preview_layout);

        // The status bar is made translucent only on KitKat and later, and statusBarHeight is
        // measured only there; on older versions it keeps its default of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarHeight = getStatusBarHeight();
        }
        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (loader != null)
        {
            loader.setImageCallback(null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
    }
}
