/*
 * Runs LocationHelper.lookupByGoogleApi on its own thread, so its blocking network calls and
 * fallback stay off the caller's thread.
 */
package com.obdeLor.phone8.data;

class LocationLookupThread extends Thread {
    final LocationHelper helper;

    LocationLookupThread(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.lookupByGoogleApi();
    }
}
