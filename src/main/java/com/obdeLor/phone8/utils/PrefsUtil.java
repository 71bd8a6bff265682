/*
 * Wraps the default SharedPreferences in typed getters that return the caller's default for a
 * missing key, and setters that write through apply. It also gathers the device and package facts
 * that requests send. isFirstRun and setFirstRun share one key. Several device lookups give "" or
 * 0 instead of null when nothing is found.
 */
package com.obdeLor.phone8.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obdeLor.phone8.LaucherApplication;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormatSymbols;
import java.util.Collections;

/**
 * The app's preferences (the default SharedPreferences) and the device facts that the request
 * builders send.
 */
public class PrefsUtil {
    private static final String TAG = PrefsUtil.class.getSimpleName();

    /**
     * Never written until setFirstRun runs, so a missing key reads as a first run.
     */
    private static final String KEY_FIRST_RUN = "first_run";

    /**
     * getRootFlag checks these in order and stops at the first path that exists.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once, so a get right after sees the value,
        // while the disk write runs in the background and reports no failure.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // A key stored under another type throws ClassCastException here instead of returning
        // defValue.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * True until setFirstRun stores false.
     */
    public static boolean isFirstRun(Context context) {
        return getBoolean(context, KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, KEY_FIRST_RUN, firstRun);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null name is answered without asking the package manager.
        if (packageName == null) {
            return false;
        }
        try {
            // Flags 0 fetch only the basic record; the lookup is used just to see whether it
            // throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // All three must hold: no ConnectivityManager, no active network, a network still
        // connecting, or a mobile network each give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first IPv4 address of a network interface other than loopback, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating the interfaces is logged, and the method falls through
            // to "".
            Log.e(TAG, "getIpAddress " + e.getMessage());
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Callers always get a string, "" when the setting is absent.
        return id == null ? "" : id;
    }

    /**
     * 1 when an su binary is found in one of the usual places, else 0.
     */
    public static int getRootFlag() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * The root flag as text, "1" or "0", for request parameters.
     */
    public static String isRooted() {
        return String.valueOf(getRootFlag());
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Both a failed lookup and a missing versionName give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        // Uses the application instance, so callers need no Context of their own.
        return getVersionCode(LaucherApplication.getInstance());
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Reads this app's own package. The null returned on failure is turned by both callers
            // into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo " + e.getMessage());
            return null;
        }
    }

    public static String getLanguage(Context context) {
        // Only the language code, such as "en", with no region.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Total memory in bytes.
     */
    public static long getRamSize() {
        ActivityManager am = (ActivityManager) LaucherApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * Width and height in pixels, as "720x1280".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 px display gives "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The maker, the model and the screen density, as "maker/model/dpi".
     */
    public static String getExtraInfo(Context context) {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The package of the activity that answers HOME; while no default is chosen that is the
     * system's chooser.
     */
    public static String getDefaultLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the answer to activities in CATEGORY_DEFAULT. GuidingService
        // compares the result with its own package to see whether this app became the default.
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ri == null || ri.activityInfo == null) {
            // "" never equals a package name, so a failed lookup counts as no default.
            return "";
        }
        return ri.activityInfo.packageName;
    }

    /**
     * The full weekday name for a Calendar.DAY_OF_WEEK value, in the default locale.
     */
    public static String getWeekdayName(int dayOfWeek) {
        // getWeekdays leaves index 0 empty and puts Sunday at 1, matching Calendar's values, so
        // Calendar.MONDAY (2) gives "Monday" in an English locale.
        return DateFormatSymbols.getInstance().getWeekdays()[dayOfWeek];
    }
}
