/*
 * Runs CityDbLoader.fetchCityDbUrl with the given context on its own thread, so the network call
 * stays off the caller's thread.
 */
package com.obdeLor.phone8.data;

import android.content.Context;

class CityDbThread extends Thread {
    final CityDbLoader loader;
    final Context context;

    CityDbThread(CityDbLoader loader, Context ctx) {
        this.loader = loader;
        this.context = ctx;
    }

    @Override
    public void run() {
        this.loader.fetchCityDbUrl(context);
    }
}
