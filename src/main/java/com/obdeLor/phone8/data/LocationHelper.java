/*
 * Finds the user's city and country and saves them to preferences. requestLocation stores a
 * handler and message code, then a LocationLookupThread runs lookupByGoogleApi. That method takes
 * the freshest last-known fix and reverse-geocodes it through the geocode URL. It falls back to
 * the IP-based lookupByHttp when there is no fix, no response, or no saved city and country. The
 * first path that finishes parsing sends the stored message and clears the handler, so each
 * request notifies at most once. getCurrentInfo and setCurrentInfo keep a separate "current_*"
 * pair of values.
 */
package com.obdeLor.phone8.data;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.SettingWeatherActivity;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.HttpHelper;
import com.obdeLor.phone8.utils.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {

    private static LocationHelper instance;
    LocationManager locationManager;
    Geocoder geocoder;
    private String tag = LocationHelper.class.getSimpleName();
    /**
     * A single object that getSavedInfo refills from preferences on every call, so all callers
     * share and see the same instance.
     */
    private LocationInfo savedInfo;
    /**
     * The same reuse applies here for the "current_city" and "current_country" values.
     */
    private LocationInfo currentInfo;
    /**
     * Set by requestLocation and set back to null after the first result message, so null means no
     * caller is waiting.
     */
    private Handler resultHandler;
    /**
     * Message code sent with sendEmptyMessage; it is only meaningful while resultHandler is not
     * null.
     */
    private int resultWhat;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Starts the lookup on a new thread because lookupByGoogleApi blocks on network calls and may
     * then call lookupByHttp.
     */
    private void startGoogleLookup() {
        new LocationLookupThread(this).start();
    }

    /**
     * Blocking network call, reached here only from the lookup thread. It saves only when "error"
     * equals 0 and both country and city are present; country_code is optional. A missing country
     * or city throws JSONException, which is caught and logged.
     */
    private void lookupByHttp() {
        String json = HttpHelper.httpGet(ApiUrls.getIpLocationUrl());
        Log.e("Location", "doGetLocationWithHttp!!!" + json);
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                if (object != null) {
                    if (object.has("error") && object.getInt("error") == 0) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            String country = data.getString("country");
                            if (country != null) {
                                String city = data.getString("city");
                                if (city != null) {
                                    Context ctx = LaucherApplication.getInstance();
                                    PrefsUtil.putString(ctx, "location_city", city);
                                    PrefsUtil.putString(ctx, "location_country", country);

                                    // optString returns an empty string when "country_code" is
                                    // absent, so the stored short name is left untouched rather
                                    // than blanked.
                                    String shortName = data.optString("country_code");
                                    if (!TextUtils.isEmpty(shortName)) {
                                        PrefsUtil.putString(ctx, "key_location_country_short_name", shortName);
                                    }
                                    // The handler is cleared right after sending, so another
                                    // lookup in the same request cannot notify a second time.
                                    if (resultHandler != null) {
                                        resultHandler.sendEmptyMessage(resultWhat);
                                        resultHandler = null;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on LocationLookupThread. It gets a fix, calls the geocoder URL, reads the first
     * result's address components, and then checks the saved values. Each failure path ends in
     * lookupByHttp: no fix, a null response, or a city or country still missing after parsing.
     */
    final void lookupByGoogleApi() {
        String city = null;
        String country = null;
        Context ctx = LaucherApplication.getInstance();
        String url = ApiUrls.getGeocodeUrl();
        LocationFix fix = getLastKnownFix(ctx);
        // getLastKnownFix never returns null. A null provider means no provider had a location,
        // and the coordinates are then 0.
        Log.e("Location", "google location aix!!!" + fix.latitude + "||" + fix.longitude + "||" + fix.provider);
        if (fix.provider != null) {
            // Example: latitude 10.5 and longitude -20.25 add "?latlng=10.5,-20.25&language=en" to
            // the geocode URL.
            url = url + "?latlng=" + fix.latitude + "," + fix.longitude + "&language=en" ;

            Log.e("Location", "google location result url!!!" + url);
            String json = HttpHelper.httpGet(url);
            if (json == null) {
                Log.e("Location", "google location null error!!!");
                lookupByHttp();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray results = jsonObject.getJSONArray("results");
                    // If "results" is empty, getJSONObject(0) throws JSONException. That skips the
                    // notify below, but the saved-value check after the catch still runs.
                    JSONObject firstResult = results.getJSONObject(0);
                    JSONArray addressComponents = firstResult.getJSONArray("address_components");
                    for (int i = 0; i < addressComponents.length(); i++) {
                        // "types" is read as the text of a JSON array, such as
                        // ["locality","political"]. contains therefore tests substrings of that
                        // text, not whole array elements.
                        String types = addressComponents.getJSONObject(i).getString("types");
                        if (types.contains("locality") && types.contains("political")) {
                            city = addressComponents.getJSONObject(i).getString("long_name");
                            // Each matching component overwrites the stored city, so if several
                            // match, the last one wins.
                            PrefsUtil.putString(ctx, "location_city", city);
                        } else if (types.contains("country") && types.contains("political")) {
                            country = addressComponents.getJSONObject(i).getString("long_name");
                            String shortName = addressComponents.getJSONObject(i).getString("short_name");
                            PrefsUtil.putString(ctx, "location_country", country);
                            PrefsUtil.putString(ctx, "key_location_country_short_name", shortName);
                        }
                    }
                    Log.e("Location", "google location!!!" + city + "||" + country);
                    // This is sent even when no component matched, because reaching this point
                    // only needs the JSON to parse.
                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(resultWhat);
                        resultHandler = null;
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Log.e("Location", "google location json error!!!");
                }
                // Reads back from preferences, so a city and country saved by an earlier lookup
                // also count. The IP lookup runs only when either one is still null.
                LocationInfo info = getSavedInfo(ctx);
                if (info.city == null || info.country == null)
                    lookupByHttp();
            }
        } else {
            Log.e("Location", "google location error!!!");
            lookupByHttp();
        }
    }

    /**
     * Fills the shared object from preferences. "Unknown" is used for any value that was never
     * set.
     */
    public LocationInfo getCurrentInfo(Context ctx) {
        if (currentInfo == null)
            currentInfo = new LocationInfo();
        currentInfo.city = PrefsUtil.getString(ctx, "current_city", "Unknown");
        currentInfo.country = PrefsUtil.getString(ctx, "current_country", "Unknown");

        return currentInfo;
    }

    /**
     * A null city or country leaves that field and its stored value unchanged. Non-null values
     * update both the object and preferences.
     */
    public void setCurrentInfo(Context ctx, String city, String country) {
        if (currentInfo == null)
            currentInfo = new LocationInfo();
        if (city != null) {
            currentInfo.city = new String(city);
            PrefsUtil.putString(ctx, "current_city", city);
        }
        if (country != null) {
            currentInfo.country = new String(country);
            PrefsUtil.putString(ctx, "current_country", country);
        }
        // Only on the first call (first_location_for_unit unset), a country of "United States" sets
        // temperature_unit to 0; the flag is then stored as false.
        if (PrefsUtil.getBoolean(ctx, "first_location_for_unit", true)) {
            if (currentInfo.country.equals("United States")) {
                PrefsUtil.putInt(ctx, SettingWeatherActivity.temperatureUnitKey, SettingWeatherActivity.FAHRENHEIT);
            }
            PrefsUtil.putBoolean(ctx, "first_location_for_unit", false);
        }
    }

    /**
     * The handler is stored before the thread starts so the thread can read it. A second call
     * before the first finishes replaces the handler, and only the newest one is notified.
     */
    public void requestLocation(Handler handler, int what) {
        resultHandler = handler;
        resultWhat = what;
        startGoogleLookup();
    }

    /**
     * Fields are null when no lookup has stored them.
     */
    public LocationInfo getSavedInfo(Context ctx) {
        // Both fields come from preferences written by lookupByHttp or lookupByGoogleApi.
        if (savedInfo == null)
            savedInfo = new LocationInfo();
        savedInfo.city = PrefsUtil.getString(ctx, "location_city", null);
        savedInfo.country = PrefsUtil.getString(ctx, "location_country", null);
        return savedInfo;
    }

    /**
     * Providers are checked in order: GPS, then network, then passive. A later provider's
     * coordinates are used when its fix time is newer than time. Disabled providers and providers
     * with no last location are skipped.
     */
    public LocationFix getLastKnownFix(Context ctx) {
        LocationFix fix = new LocationFix(this);
        // This stays 0 unless GPS gave a fix. Without a GPS fix, any network or passive fix with a
        // positive time is accepted.
        long time = 0;
        // Each call also sets the shared locationManager and geocoder fields from the given
        // context.
        locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(ctx);


        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc != null) {
                time = loc.getTime();
                fix.latitude = loc.getLatitude();
                fix.longitude = loc.getLongitude();
                fix.provider = LocationManager.GPS_PROVIDER;
            }
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                if (time < loc.getTime()) {
                    fix.latitude = loc.getLatitude();
                    fix.longitude = loc.getLongitude();
                    fix.provider = LocationManager.NETWORK_PROVIDER;
                }
            }
        }
        if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            Location loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (loc != null) {
                if (time < loc.getTime()) {
                    fix.latitude = loc.getLatitude();
                    fix.longitude = loc.getLongitude();
                    fix.provider = LocationManager.PASSIVE_PROVIDER;
                }
            }
        }
        return fix;
    }
}
