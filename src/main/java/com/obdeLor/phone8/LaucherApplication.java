/*
 * Keeps the running Application in a static field and does one-time startup work: API URLs, app
 * directories, screen metrics and loading the city database. getInstance returns null until
 * onCreate has run.
 */
package com.obdeLor.phone8;

import android.app.Application;
import android.util.Log;

import com.obdeLor.phone8.data.CityDbLoader;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.AppDirectories;
import com.obdeLor.phone8.utils.ScreenUtils;

public class LaucherApplication extends Application {

    static LaucherApplication instance;
    boolean ready;

    public static LaucherApplication getInstance() {
        return instance;
    }

    /**
     * The Boolean is unboxed here, so passing null throws NullPointerException.
     */
    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    public boolean getReady() {
        return ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so getInstance already works while they run.
        instance = this;
        ApiUrls.init(this);
        AppDirectories.createDirectories();
        ScreenUtils.init(getApplicationContext());
        CityDbLoader.getInstance().load(instance);
        Log.d("Activity",getClass().getName());
    }

   
}
