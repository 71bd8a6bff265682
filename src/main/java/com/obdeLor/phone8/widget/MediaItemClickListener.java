/*
 * Handles a tap on a media search result whose view tag is a MediaResultItem. The tap is counted
 * as MEDIA_SEARCH. itemType 1 shares the file at path through a chooser; any other value opens it
 * with ACTION_VIEW. Both routes require an existing file that is not a directory.
 */
package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdeLor.phone8.utils.AdClickTracker;

import java.io.File;

class MediaItemClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    MediaItemClickListener(SearchPage searchPage) {
        super();
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        MediaResultItem item = (MediaResultItem) (v.getTag());
        Log.v("onclickItem", ">>>>");
        if (item != null) {
            AdClickTracker.recordEvent("MEDIA_SEARCH");
            // itemType 1 selects sharing; every other value selects viewing.
            if (item.itemType == 1) {
                // share
                File file = new File(item.path);
                // A missing path or a directory gives a short "failed" toast and no share.
                if (file.exists() && !file.isDirectory()) {
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType(item.mimeType);
                    searchPage.getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
                } else {
                    Toast.makeText(searchPage.getContext(), "failed", Toast.LENGTH_SHORT).show();
                }

            } else {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is set because the page's context need not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(item.path);
                // Unlike the share branch, a missing file or a directory returns silently here.
                if (file.exists() && !file.isDirectory()) {

                    intent.setDataAndType(Uri.fromFile(file), item.mimeType);
                    // Any exception, for example when no app handles the MIME type, is logged and
                    // shown as a "failed" toast.
                    try {
                        searchPage.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(searchPage.getContext(), "failed", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

}
