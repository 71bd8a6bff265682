/*
 * Receives the city load thread's signals on the handler's thread. Code 6 redraws the list through
 * the activity. Code 7 shows a toast asking the user to try again later, then calls
 * CityDatabase.isReady().
 */
package com.obdeLor.phone8;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdeLor.phone8.data.CityDatabase;

class CityListHandler extends Handler {

    final CityListActivity activity;

    CityListHandler(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // city list loaded
            case 6:
                activity.refreshList();
                break;
            // loading the city list failed
            case 7:
                Toast.makeText(activity, "Please Waiting for Download City infomation……try again later", Toast.LENGTH_SHORT).show();
                CityDatabase.getInstance().isReady();
                break;
        }
    }
}
