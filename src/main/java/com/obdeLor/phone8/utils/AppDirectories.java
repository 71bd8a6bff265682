/*
 * Defines the app's folder layout: a root of <storage>/Android/data/<package>, with cache, img,
 * theme, temp and file folders below it. Each getter rebuilds its path from the current storage
 * state on every call. createDirectories makes all six folders, parents included.
 */
package com.obdeLor.phone8.utils;

import android.os.Environment;

import com.obdeLor.phone8.LaucherApplication;

import java.io.File;

public class AppDirectories {
    /**
     * Relative segment between the storage root and the package folder; changing it moves every
     * path these methods return.
     */
    public static String externalDataPath = "Android/data";

    /**
     * Create directories.
     */
    public static
    void createDirectories() {
        new File(getAppRootDir()).mkdirs();
        new File(getCacheDir()).mkdirs();
        new File(getImgDir()).mkdirs();
        new File(getThemeDir()).mkdirs();
        new File(getTempDir()).mkdirs();
        new File(getFileDir()).mkdirs();
    }

    /**
     * Gets app root dir.
     *
     * @return the app root dir
     */
    public static
    String getAppRootDir() {
        String packageName = LaucherApplication.getInstance().getPackageName();
        return getExternalRoot() + File.separator + externalDataPath + File.separator + packageName;
    }

    public static
    String getImgDir() {
        return getAppRootDir() + File.separator + "img";
    }

    /**
     * Gets cache dir.
     *
     * @return the cache dir
     */
    public static
    String getCacheDir() {
        return getAppRootDir() + File.separator + "cache";
    }

    public static
    String getThemeDir() {
        return getAppRootDir() + File.separator + "theme";
    }

    public static
    String getTempDir() {
        return getAppRootDir() + File.separator + "temp";
    }

    public static
    String getFileDir() {
        return getAppRootDir() + File.separator + "file";
    }

    private static
    String getExternalRoot() {

        // External storage is used only while it is mounted; otherwise the app's internal files
        // folder is the root. Two calls can therefore return different paths if the storage state
        // changes between them.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
                .toString() : LaucherApplication.getInstance().getFilesDir().toString();
    }
}
