package com.obdeLor.phone8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdeLor.phone8.utils.AppDirectories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads pictures one after another on a worker thread, keeps each file in
 * AppDirectories.getImgDir() so a picture is fetched once, and hands the decoded bitmap to the
 * request's listener on the UI thread.
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();

    /** One worker, so requests finish in the order they were made; it stops when idle. */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean attached = true;

    /**
     * Called on the UI thread: onLoadStart runs at once, onImageLoaded later with the bitmap
     * decoded to the listener's size, or null when the download or the decoding fails.
     */
    public void loadImage(final String url, final DownloadListener listener) {
        if (url == null || listener == null || !attached) {
            return;
        }
        listener.onLoadStart();
        final ImageSize size = listener.getLoaderConfig();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(fetch(url), size);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attached) {
                            listener.onImageLoaded(url, bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * A screen that goes away passes null: the downloads not yet started are dropped and no
     * listener hears from this loader again. A listener attaches it again.
     */
    public void setImageCallback(DownloadListener callback) {
        attached = callback != null;
        if (!attached) {
            executor.getQueue().clear();
        }
    }

    /** The cached file of url, downloaded first when it is not there yet; null on failure. */
    private File fetch(String url) {
        File file;
        try {
            file = new File(AppDirectories.getImgDir(), URLEncoder.encode(url, "UTF-8"));
        } catch (IOException e) {
            return null;
        }
        if (file.exists()) {
            return file;
        }
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "loadImage " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int size;
            while ((size = is.read(buffer)) != -1) {
                os.write(buffer, 0, size);
            }
            os.close();
            is.close();
            // Renamed only when complete, so a broken download never stands in the cache.
            return part.renameTo(file) ? file : null;
        } catch (IOException e) {
            Log.e(TAG, "loadImage " + url + " failed: " + e.getMessage());
            part.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Halves the picture while it stays at least as large as size; for example a 1440x2560 file
     * asked for 720x1280 is decoded at half its size, and one asked for 700x1300 at full size.
     */
    private static Bitmap decode(File file, ImageSize size) {
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (size != null && size.width > 0 && size.height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= size.width
                    && options.outHeight / (sample * 2) >= size.height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            // A file that does not decode is dropped, so the next request downloads it again.
            file.delete();
        }
        return bitmap;
    }
}
