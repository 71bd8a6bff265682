/*
 * Builds Android share intents. shareViaChooser makes one ACTION_SEND text intent for each app
 * that can take text, skipping bluetooth targets. It gives mail and zxing matches an empty text
 * and all others the share text, then shows one chooser for all of them. shareToApp finds the
 * first app whose package or activity name contains a filter and opens a chooser limited to that
 * package, attaching an image file when a path is given. isPackageInstalled checks whether a
 * package name is known to the package manager.
 */
package com.obdeLor.phone8.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareHelper {
    public static String facebookPackage = "com.facebook.katana";
    public static String twitterPackage = "com.twitter.android";
    public static String googlePlusPackage = "com.google.android.apps.plus";
    public static String shareText =
            "Share OS9 Launcher APP The BEST os style laucner Ever and Top Rated on Google Play-OS9 Launcher! GET IT NOW! https://play.google.com/store/apps/details?id=com.example.homeapp";

    /**
     * title is sent as EXTRA_SUBJECT only to apps outside the mail and zxing cases; those two get
     * an empty EXTRA_TEXT.
     */
    public static void shareViaChooser(Context ctx, String title, String subject, String imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = ctx.getPackageManager();
        // The query finds every activity that takes plain-text ACTION_SEND. An empty result shows
        // nothing and starts nothing.
        List resInfo = pm.queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()) {
            List intentList = new ArrayList();
            for (Iterator iterator = resInfo.iterator(); iterator.hasNext(); ) {
                ResolveInfo ri = (ResolveInfo)iterator.next();
                Intent targetedIntent = new Intent(Intent.ACTION_SEND);
                targetedIntent.setType("text/plain");
                ActivityInfo activityInfo = ri.activityInfo;
                // Matching is by substring on package and activity names. For example, any package
                // name containing "gm" goes to the empty-text branch.
                if (!activityInfo.packageName.contains("bluetooth") && !activityInfo.name.contains("bluetooth")) {
                    if (activityInfo.packageName.contains("gm") || activityInfo.name.contains("mail")) {
                        targetedIntent.putExtra(Intent.EXTRA_TEXT, "");
                    } else if (activityInfo.packageName.contains("zxing")) {
                        targetedIntent.putExtra(Intent.EXTRA_TEXT, "");
                    } else {
                        targetedIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                        targetedIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    }
                    targetedIntent.setPackage(activityInfo.packageName);
                    intentList.add(targetedIntent);
                }
            }
            // The first kept intent becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS, so each kept app appears once.
            Intent chooserIntent = Intent.createChooser((Intent)intentList.remove(0), "Select app to share");
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[])intentList.toArray(new Parcelable[]{}));
                try {
                    ctx.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no activity can handle the chooser, instead of letting the
                    // exception reach the caller.
                    Toast.makeText(ctx, "Can't find share component to share", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static void shareToApp(Context ctx, String filter, String title, String subject, String imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A non-empty imageFile switches the type to image/jpeg, so the query finds only apps that
        // accept JPEG images.
        if (imageFile != null && !imageFile.equals("")) {
            intent.setType("image/jpeg");
        } else {
            intent.setType("text/plain");
        }
        PackageManager pm = ctx.getPackageManager();
        List resInfo = pm.queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()) {
            boolean found = false;
            Iterator iterator = resInfo.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ResolveInfo ri = (ResolveInfo)iterator.next();
                // Names are lowercased before matching, so filter must be lowercase to match. For
                // example, "facebook" matches "com.facebook.katana".
                if (!(ri.activityInfo.packageName.toLowerCase().contains(filter)
                        || ri.activityInfo.name.toLowerCase().contains(filter))) {
                    continue;
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                if (imageFile != null && !imageFile.equals("")) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageFile)));
                }
                intent.setPackage(ri.activityInfo.packageName);
                found = true;
                break;
            } while (true);
            // If no app matched, nothing is started and the call returns silently.
            if (!found) {
                return;
            }
            // setPackage limits the chooser to the one matched package.
            ctx.startActivity(Intent.createChooser(intent, "Select"));
        }
    }

    /**
     * Returns false for a null or empty name without querying. GET_UNINSTALLED_PACKAGES also
     * counts apps that were removed but kept their data.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        boolean retval = false;
        if (packageName != null && !"".equals(packageName)) {
            try {
                ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                retval = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return retval;
    }
}
