/*
 * Handles a tap on a phone result whose view tag is a PhoneResultItem. The tap is counted as
 * MEDIA_SEARCH, and the item then either reruns the search or places a call.
 */
package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.obdeLor.phone8.utils.AdClickTracker;

class ContactItemClickListener implements View.OnClickListener {
    final SearchPage searchPage;

    ContactItemClickListener(SearchPage searchPage) {
        super();
        this.searchPage = searchPage;
    }

    @Override
    public void onClick(View v) {
        PhoneResultItem item = (PhoneResultItem) (v.getTag());
        Log.v("onclickItem", ">>>>");
        if (item != null) {
            AdClickTracker.recordEvent("MEDIA_SEARCH");
            // kind 1 reruns the search with number as the query. Any other kind dials number with
            // ACTION_CALL, which needs the call-phone permission.
            if (item.kind == 1) {
                searchPage.startSearch(item.number);
            } else {
                Uri uri = Uri.parse("tel:" + item.number);
                Intent call = new Intent(Intent.ACTION_CALL, uri);
                searchPage.getContext().startActivity(call);
            }
        }

    }
}
