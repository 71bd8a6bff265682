/*
 * Runs a city search off the main thread, stores the result in the activity's allCities, then
 * signals the activity's handler.
 */
package com.obdeLor.phone8;

import com.obdeLor.phone8.data.CityDatabase;

class CityLoadThread extends Thread {

    final CityListActivity activity;
    final String query;

    CityLoadThread(CityListActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }


    @Override
    public void run()
    {
        // Holding activity.lock serializes this write with any other code that synchronizes on the
        // same lock.
        synchronized(activity.lock) {
            try {
                activity.allCities = CityDatabase.getInstance().search(query);
            } catch (Exception e) {
                e.printStackTrace();
                activity.cityHandler.sendEmptyMessage(7);
            }
            activity.cityHandler.sendEmptyMessage(6);
        }
    }
}
