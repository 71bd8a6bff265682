/*
 * Runs the weather features under Robolectric with one local server for the class: the launcher's
 * weather tile, the detail pages, the city list's search and the weather settings. Before each
 * test, the WeatherManager, LocationHelper and CityDatabase singletons are cleared by reflection
 * and the city database status is reset, so every test starts from a fresh load; after each test,
 * LauncherTest.stopAll runs. Tests steer the location through LocationHelper or a shadowed GPS
 * location, and they stop and restart the server to make fetches fail. They use waitFor because
 * weather, location and the city database arrive later than the calls that ask for them.
 */
package com.obdeLor.phone8;

import static com.obdeLor.phone8.StubServerRunner.layout;
import static com.obdeLor.phone8.StubServerRunner.text;
import static com.obdeLor.phone8.StubServerRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.CityDatabase;
import com.obdeLor.phone8.data.CityDbLoader;
import com.obdeLor.phone8.data.ForecastInfo;
import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.LocationInfo;
import com.obdeLor.phone8.data.WeatherInfo;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.widget.AppIconItem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The weather tile, its detail pages, the city list and the weather settings, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Shared by every test; some tests stop it to make a request fail and then start it again on
     * the same runner.
     */
    private static StubServerRunner server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServerRunner.started();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /**
     * The singletons outlive a test: each would keep the database and the server address of an
     * earlier one.
     */
    @Before
    public void forgetEarlierTests() throws Exception {
        for (Class<?> c : new Class<?>[] { WeatherManager.class, LocationHelper.class, CityDatabase.class }) {
            // Each class needs a field named exactly instance, or getDeclaredField throws and
            // every test fails in setup; the null target works because the field is static.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Back to 0, so a database loaded by an earlier test doesn't count; the tests wait for
        // status 1 after asking for a load.
        CityDatabase.status = 0;
    }

    @After
    public void tearDown() throws InterruptedException {
        LauncherTest.stopAll();
    }

    private static String fahrenheit(String celsius) {
        // Whole Celsius string times 1.8 plus 32, cut toward zero by the int cast, then the
        // Fahrenheit sign: "20" gives 68, and "-1" gives 30.2 and so 30. Non-numeric input throws
        // NumberFormatException.
        return (int) (Integer.parseInt(celsius) * 1.8 + 32) + "\u2109";
    }

    /** The tile's label as the home screen draws it. */
    private static String label(Launcher launcher, AppIconItem tile) {
        // Draws the whole window into a throwaway bitmap of its size, so the tile has been drawn
        // with its current data before fitLabel is asked for the text; the window must already
        // have a size, because createBitmap rejects a zero width or height.
        View root = launcher.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Paint paint = new Paint();
        paint.setTextSize(1);
        return tile.fitLabel(paint);
    }

    private static boolean logged(String tag, String start) {
        // Searches Robolectric's captured log for a message that starts with the prefix; returns
        // false when the tag has no entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /** Gives the device a GPS fix at the place. */
    private static void locateAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamps the location with the current time, so it is as new as the test.
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Enables the GPS provider and gives it this last known location on the shadowed
        // LocationManager.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Types a name into the city list, waits for its one match and picks it. */
    private static void choose(CityListActivity list, String name, String city) throws Exception {
        ((EditText) list.findViewById(R.id.search_text)).setText(name);
        // The filter runs after typing, so the test waits for exactly one match and then lays out
        // the window so the list has a child row to click.
        waitFor(name, () -> list.filteredCities.size() == 1);
        layout(list.getWindow().getDecorView());
        View row = ((ListView) list.findViewById(R.id.list)).getChildAt(0);
        assertEquals(city, text(row, R.id.title));
        row.performClick();
        // Picking a city closes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void tileShowsServerWeatherAndDetailPagesSwipeBetweenCities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server's IP lookup places the device in New York too; a US city first gives ℉.
        LocationHelper.getInstance().setCurrentInfo(app, "New York", "United States");
        Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
        AppIconItem tile = LauncherTest.find(launcher, AppInfo.WEATHER_KEY);
        // Once the weather arrives, the tile's label is the temperature, ending in the Fahrenheit
        // sign for a US city.
        waitFor("the tile's temperature", () -> label(launcher, tile).endsWith("\u2109"));
        WeatherInfo ny = WeatherManager.getInstance().getWeatherInfo("New York", "United States");
        assertEquals(fahrenheit(ny.tempC), label(launcher, tile));
        WeatherInfo shown = WeatherManager.getInstance().getCurrentWeatherInfo(app);
        assertEquals(ny.typeCode, shown.typeCode);
        // Compares one pixel at (48, 48) of the resource icon for the weather code with the same
        // pixel of the shown icon, which is enough to tell the weather icon from another one.
        Bitmap icon = BitmapFactory.decodeResource(app.getResources(), WeatherManager.getInstance().getIconResId(ny.typeCode));
        assertEquals(icon.getPixel(48, 48), shown.icon.getPixel(48, 48));

        LauncherTest.tap(launcher, tile);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), intent.getComponent().getClassName());
        // A second city with no weather gives the detail screen two pages.
        WeatherManager.getInstance().saveNoData("Paris", "France");
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        // Lays out the screen before its pages' views are read and the pager is swiped.
        layout(detail.getWindow().getDecorView());

        assertEquals(2, detail.pageItems.size());
        assertEquals("New York", detail.cityTitle.getText().toString());
        View page = detail.pageItems.get(0).getRootView();
        assertEquals(fahrenheit(ny.tempC), text(page, R.id.weather_today_tmp));
        // The range reads low~high, each end converted to Fahrenheit.
        assertEquals(fahrenheit(ny.tempLow) + "~" + fahrenheit(ny.tempHigh), text(page, R.id.weather_today_tmp_scale));
        assertEquals(ny.humidity + "%", text(page, R.id.weather_humidity_text));
        assertEquals(ny.visibility + "km", text(page, R.id.weather_visibility_text));
        assertEquals(ny.windSpeed + "km/h", text(page, R.id.wind_power_text));
        // Wind, sunrise, sunset and update time depend on the server's data and the clock, so only
        // their form is checked by pattern.
        assertTrue(text(page, R.id.wind_direction_text).matches("(North|South)?(east|west)?|East|West|Unknown"));
        assertTrue(text(page, R.id.weather_sunrise_text).matches("\\d+:\\d\\d am"));
        assertTrue(text(page, R.id.weather_sunset_text).matches("\\d+:\\d\\d pm"));
        assertTrue(text(page, R.id.weather_update_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Five forecast days, one item each.
        assertEquals(5, ((ViewGroup) page.findViewById(R.id.item_frame_ly)).getChildCount());
        // The graph labels each day's low and high once its line is drawn.
        ViewGroup graph = (ViewGroup) page.findViewById(R.id.line_graphic);
        // Five days with a low and a high label each make at least ten children; the line is drawn
        // after the page, so the labels need a wait.
        waitFor("the graph's labels", () -> graph.getChildCount() >= 10);
        String high = ((com.obdeLor.phone8.data.ForecastInfo) ny.forecastList.get(0)).high;
        // Child 1 holds the first day's high in Fahrenheit with a degree sign: a high of "20"
        // reads 68°.
        assertEquals((int) (Integer.parseInt(high) * 1.8 + 32) + "\u00b0", ((TextView) graph.getChildAt(1)).getText().toString());

        // The page of the city with no weather yet asks for it; a swipe shows it.
        TextView parisTemp = detail.pageItems.get(1).currentTempText;
        // Paris's page had no data, so its own fetch fills the temperature; the Fahrenheit sign
        // shows that the fetch has arrived.
        waitFor("the Paris page", () -> parisTemp.getText().toString().endsWith("\u2109"));
        // Its fetch leaves the current city's weather, which the tile shows, as it was.
        WeatherManager.getInstance().getCurrentWeatherInfo(app);
        // After the Paris fetch, the forecast list still matches New York's day by day.
        ArrayList forecast = WeatherManager.getInstance().getForecastList();
        assertEquals(ny.forecastList.size(), forecast.size());
        for (int i = 0; i < forecast.size(); i++) {
            assertEquals(((ForecastInfo) ny.forecastList.get(i)).high, ((ForecastInfo) forecast.get(i)).high);
        }
        View pager = detail.findViewById(R.id.weather_page);
        long t = SystemClock.uptimeMillis();
        // A leftward drag of 200 pixels over 60 ms, all with the same down time t, turns to the
        // second page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 260, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 60, 300, 0));
        assertEquals("Paris", detail.cityTitle.getText().toString());
        // The pager has scrolled right, away from the first page.
        assertTrue(pager.getScrollX() > 0);

        // A failed load shows the no-data icon; the next load of the same weather puts its icon
        // back on the tile.
        LocationHelper.getInstance().setCurrentInfo(app, "Atlantis", "Nowhere");
        // An unknown city makes the fetch fail; shown is the same WeatherInfo read earlier, so its
        // icon changing shows the object is updated in place rather than replaced.
        WeatherManager.getInstance().updateCurrentWeather(launcher, launcher.handler, 6);
        Bitmap noData = BitmapFactory.decodeResource(app.getResources(), R.drawable.weather_nodata);
        waitFor("the no-data icon", () -> shown.icon.getPixel(48, 48) == noData.getPixel(48, 48));
        LocationHelper.getInstance().setCurrentInfo(app, "New York", "United States");
        WeatherManager.getInstance().updateCurrentWeather(launcher, launcher.handler, 6);
        // Loading New York again puts the weather icon back in that same object.
        waitFor("the weather icon", () -> shown.icon.getPixel(48, 48) == icon.getPixel(48, 48));
    }

    @Test
    public void refreshIconFetchesTheCityAgain() throws Exception {
        // The server is offline from the start, so the first fetch for Tokyo fails and the page
        // shows the no-source text.
        server.stop();
        WeatherManager.getInstance().saveNoData("Tokyo", "Japan");
        // Built with no intent; page 0 is Tokyo's.
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        WeatherPageView page = detail.pageItems.get(0);
        waitFor("the failed fetch", () -> page.tempScaleText.getText().toString()
                .equals(detail.getString(R.string.weather_no_source)));

        server.start();
        // With the server back, the refresh icon fetches the city again; no US city is involved,
        // so Tokyo shows in Celsius.
        page.refreshIcon.performClick();
        waitFor("the fetched weather", () -> page.currentTempText.getText().toString().endsWith("\u2103"));
        WeatherInfo tokyo = WeatherManager.getInstance().getWeatherInfo("Tokyo", "Japan");
        assertEquals(tokyo.tempC + "\u2103", page.currentTempText.getText().toString());
        assertEquals(tokyo.humidity + "%", text(page.getRootView(), R.id.weather_humidity_text));
        // No animation stays on the refresh icon once the fetch is done.
        assertNull(page.refreshIcon.getAnimation());
    }

    @Test
    public void unknownCityTileOpensTheCityListWhichSearchesAndAdds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits until the city database address is saved in preferences before the server is
        // stopped.
        waitFor("the city database address", () -> PrefsUtil.getString(app, CityDbLoader.cityDbUrlKey, null) != null);
        // Offline at start: the location lookup finds no city.
        server.stop();
        Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
        // This log line marks the HTTP location lookup as having run while the server is offline;
        // only then is the server started again.
        waitFor("the location lookup", () -> logged("Location", "doGetLocationWithHttp!!!"));
        server.start();

        // The first tap fetches the city database; once it is in, a tap opens the city list.
        AppIconItem tile = LauncherTest.find(launcher, AppInfo.WEATHER_KEY);
        LauncherTest.tap(launcher, tile);
        waitFor("the city database", () -> CityDatabase.status == 1);
        // The first tap starts no activity.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // A page takes no second tap within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LauncherTest.tap(launcher, tile);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());

        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        ((EditText) list.findViewById(R.id.search_text)).setText("Par");
        // "Par" finds one city and "Atlantis" none; choose then types "par" in lower case and
        // still gets Paris.
        waitFor("a match", () -> list.filteredCities.size() == 1);
        ((EditText) list.findViewById(R.id.search_text)).setText("Atlantis");
        waitFor("no match", () -> list.filteredCities.isEmpty());
        choose(list, "par", "Paris");

        // The chosen city is added to the weather cities but doesn't become the current one, which
        // stays Unknown.
        WeatherInfo added = (WeatherInfo) WeatherManager.getInstance().getAllCityWeather().get(0);
        assertEquals("Paris", added.city);
        assertEquals("France", added.country);
        assertEquals("Unknown", LocationHelper.getInstance().getCurrentInfo(app).city);
    }

    @Test
    public void searchesWhileTheCityDatabaseDownloadsStartOneDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the city database address", () -> PrefsUtil.getString(app, CityDbLoader.cityDbUrlKey, null) != null);
        // The city list searches again on each letter typed.
        for (String key : new String[] { "p", "pa", "par" }) {
            assertNull(CityDatabase.getInstance().search(key));
        }
        waitFor("the city database", () -> CityDatabase.status == 1);
        // Counts the download requests in the HttpHelper log: the three searches must lead to a
        // single download.
        int downloads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpHelper")) {
            if (item.msg.startsWith("downloadFile url=")) {
                downloads++;
            }
        }
        assertEquals(1, downloads);
        // Once the database is loaded, the same search returns Paris.
        assertEquals("Paris", ((LocationInfo) CityDatabase.getInstance().search("par").get(0)).city);
    }

    @Test
    public void settingsSetCityAndUnitDeleteACityAndAddOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the city database address", () -> PrefsUtil.getString(app, CityDbLoader.cityDbUrlKey, null) != null);
        // Tokyo is added before the settings open, so it is the first row of their city list.
        WeatherManager.getInstance().saveNoData("Tokyo", "Japan");
        ActivityController<SettingWeatherActivity> controller = Robolectric.buildActivity(SettingWeatherActivity.class).setup();
        SettingWeatherActivity settings = controller.get();
        View root = settings.getWindow().getDecorView();
        // The defaults are no current city and Celsius.
        assertEquals("Unknown", text(root, R.id.location_city_text));
        assertEquals("\u2103", text(root, R.id.temperature_unit_text));

        // The current city comes from the city list; the first US city also switches to \u2109.
        settings.findViewById(R.id.location_layout).performClick();
        // The first click only starts the database load and opens nothing; the second click opens
        // the city list marked to set the current city.
        waitFor("the city database", () -> CityDatabase.status == 1);
        settings.findViewById(R.id.location_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("SET_CURRENT_CITY", false));
        choose(Robolectric.buildActivity(CityListActivity.class, intent).setup().get(), "chic", "Chicago");
        // Pausing and resuming makes the settings read the new values again.
        controller.pause().resume();
        assertEquals("Chicago", text(root, R.id.location_city_text));
        assertEquals("\u2109", text(root, R.id.temperature_unit_text));

        // Back to \u2103, which a later US city keeps.
        settings.findViewById(R.id.temperature_unit_layout).performClick();
        // In the unit screen, the second row picks Celsius.
        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        layout(select.getWindow().getDecorView());
        ((ListView) select.findViewById(R.id.list)).getChildAt(1).performClick();
        // The database is loaded now, so a single click opens the city list.
        settings.findViewById(R.id.location_layout).performClick();
        choose(Robolectric.buildActivity(CityListActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get(), "new y", "New York");
        controller.pause().resume();
        assertEquals("New York", text(root, R.id.location_city_text));
        assertEquals("\u2103", text(root, R.id.temperature_unit_text));

        // The pages follow the unit: the current city's page comes first.
        boolean[] fetched = { false };
        // Waits for New York's weather through a handler that only sets a flag, so the detail
        // screen below has data to show.
        WeatherManager.getInstance().updateCityWeather("New York", "United States", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fetched[0] = true;
            }
        }, 1);
        waitFor("the New York weather", () -> fetched[0]);
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        WeatherInfo ny = WeatherManager.getInstance().getWeatherInfo("New York", "United States");
        // The current city's page comes first and shows Celsius.
        assertEquals("New York", detail.cities.get(0).city);
        assertEquals(ny.tempC + "\u2103", detail.pageItems.get(0).currentTempText.getText().toString());

        // Delete Tokyo, listed before the settings opened.
        ListView cities = (ListView) settings.findViewById(R.id.weather_city_list);
        // Lays out the window so the list has child rows to read and click.
        layout(root);
        View tokyo = cities.getChildAt(0);
        assertEquals("Tokyo", text(tokyo, R.id.weather_city_text));
        tokyo.findViewById(R.id.weather_city_delete).performClick();
        // The row's delete button removes Tokyo from the settings list and from the stored weather
        // cities.
        waitFor("the deletion", () -> settings.cities.size() == 2);
        for (Object city : WeatherManager.getInstance().getAllCityWeather()) {
            assertFalse("Tokyo".equals(((WeatherInfo) city).city));
        }

        // The last row adds a location: the city list opens and the settings close.
        layout(root);
        // The row after the last city, at index cities.size(), adds a location.
        cities.getChildAt(settings.cities.size()).performClick();
        Intent add = shadowOf(settings).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.getBooleanExtra("SET_CURRENT_CITY", false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void startLocatesTheDeviceAndMakesItTheCurrentCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Coordinates in Paris.
        locateAt(48.85, 2.35);
        Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());
        // The current city is set from the location without any call from the test.
        waitFor("the located city", () -> "Paris".equals(LocationHelper.getInstance().getCurrentInfo(app).city));
        LocationInfo current = LocationHelper.getInstance().getCurrentInfo(app);
        assertEquals("France", current.country);
        // The short country code is saved in preferences as well.
        assertEquals("FR", PrefsUtil.getString(app, "key_location_country_short_name", null));
        // Its weather reaches the tile.
        AppIconItem tile = LauncherTest.find(launcher, AppInfo.WEATHER_KEY);
        // France gives Celsius on the tile.
        waitFor("the tile's temperature", () -> label(launcher, tile).endsWith("\u2103"));
        WeatherInfo paris = WeatherManager.getInstance().getWeatherInfo("Paris", "France");
        assertEquals(paris.tempC + "\u2103", label(launcher, tile));
    }

    @Test
    public void aFixWithNoAddressIsLocatedByIp() throws Exception {
        // Mid-Pacific, where the geocoder finds no address; the server's IP lookup gives New York.
        locateAt(0, -140);
        boolean[] located = { false };
        LocationHelper.getInstance().requestLocation(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Counts only a message whose what is 5, the value handed to requestLocation.
                located[0] = msg.what == 5;
            }
        }, 5);
        waitFor("the location", () -> located[0]);
        // The city comes from the IP lookup and is saved.
        assertEquals("New York", LocationHelper.getInstance().getSavedInfo(RuntimeEnvironment.getApplication()).city);
    }
}
