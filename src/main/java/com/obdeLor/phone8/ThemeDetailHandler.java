package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.PrefsUtil;

/**
 * Runs ThemeDetailActivity updates on the handler's thread for messages 1, 2, 3 and 5; other codes
 * are ignored.
 */
class ThemeDetailHandler extends Handler {
    final ThemeDetailActivity activity;

    ThemeDetailHandler(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case ThemeDetailActivity.msgDownloadDone:
            activity.onDownloadFinished();
            activity.reloadTheme();
            activity.applyTheme();
            break;
        case ThemeDetailActivity.msgLikeDone:
            // The like flag is stored per theme id under the key "<id>|like".
            PrefsUtil.putBoolean(activity, activity.theme.themeId + "|like", true);
            activity.likeButton.setImageResource(R.drawable.heart_blue_2);
            Toast.makeText(activity, R.string.like_success, Toast.LENGTH_SHORT).show();
            activity.canLike = true;
            break;
        // 2 (a theme id outside the theme folder) and 5 (the download failed) put the button
        // back from "Downloading".
        case ThemeDetailActivity.msgLoadFailed:
        case ThemeDetailActivity.msgDownloadFailed:
            Toast.makeText(activity, "Download failed!", Toast.LENGTH_LONG).show();
            activity.updateButton();
            break;
        default:
            break;
        }
    }
}
