/*
 * Drives WeatherNativeActivity under Robolectric against a StubServerRule that serves
 * weather.json, and also calls WeatherProvider and WeatherUtils directly for an abroad city. Each
 * screen test first stores a city code in the card config through open, then builds the activity.
 * Because the forecast arrives asynchronously, each screen test then blocks in await until the
 * content is visible with the expected current temperature. start must run first: it initialises
 * AppContext, clears the LocationProvider and AdManager singletons and registers the weather data
 * with the server rule. Assertions read views by id through text, and private view fields through
 * ReflectionHelpers.
 */
package com.solnevik.wnl;

import static com.solnevik.wnl.ENDetailActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ad.AdManager;
import com.solnevik.common.AppContext;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.preferences.OnlineConfigManager;
import com.solnevik.ui.widget.picker.CityPickerView;
import com.solnevik.wnl.weather.view.WeatherForecastForDay;
import com.solnevik.wnl.weather.view.WeatherForecastForHour;
import com.solnevik.wnl.weather.view.WeatherImages.WeatherResult.WeatherDetail;
import com.solnevik.wnl.weather.view.WeatherProvider;
import com.solnevik.wnl.weather.view.WeatherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** The weather screen and the abroad weather against the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the share draws the screen
public class WeatherNativeActivityTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppContext must be initialised before anything reads the card config or the device id,
        // and both open and the activity read them.
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        ReflectionHelpers.setStaticField(LocationProvider.class, "instance", null); // one per app
        // Clearing AdManager's static instance before initAdManager makes this test's ad manager
        // bind to this test's application, not to one kept from an earlier test.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        AdManager.initAdManager(app);
        // The path is relative to the working directory, so the tests must run from the module
        // root; read throws if the file is missing.
        stub.data("weather.json", read("stubs/server/data/weather.json"));
    }

    @Test
    public void locatedAndPickedCitiesShowTheirOwnForecastsAndThePickIsKept() throws Exception {
        // The located city code goes into the location preferences, and open("") leaves the card
        // config city empty, so the 北京 asserted below can only come from this code.
        app.getSharedPreferences("location_com.solnevik.wnl", Context.MODE_PRIVATE).edit()
                .putString("location_citycode", "101010100").commit();
        final WeatherNativeActivity page = open("");
        // "26" is the current temperature this city gets from weather.json; await returns only
        // once it is on screen.
        await(page, "26");
        assertEquals("北京", text(page, R.id.title));
        assertEquals("晴", text(page, R.id.weather));
        // The forecast views keep their parsed data in a private weatherData field; reading it
        // checks 24 hourly and 7 daily entries, whatever number of rows is drawn.
        WeatherDetail hours = ReflectionHelpers.getField(page.findViewById(R.id.forecast_hour), "weatherData");
        WeatherDetail days = ReflectionHelpers.getField(page.findViewById(R.id.forecast_day), "weatherData");
        assertEquals(24, hours.fch.size());
        assertEquals(7, days.fcd.size());

        // The city check opens the picker panel; its cancel label's red channel must stay below
        // 0x80, so the text is dark enough to read on white.
        page.findViewById(R.id.city_check).performClick();
        assertTrue("取消 dark on the white panel", Color.red(((TextView) page.findViewById(R.id.cancel)).getCurrentTextColor()) < 0x80);
        ((CityPickerView) page.findViewById(R.id.citypicker)).restoreValue("101020100");
        page.findViewById(R.id.complete).performClick();
        await(page, "21");
        assertEquals("上海", text(page, R.id.title));
        assertEquals("小雨", text(page, R.id.weather));
        // The pick is saved under the same card config key that open writes, so the chosen city is
        // kept for the next start.
        assertEquals("101020100", AppContext.getCardConfig().getStringValue("card_weather_city_code", null));
        // The car restriction tile is hidden for 上海, while 北京 shows 尾号3、8 in a later test.
        assertEquals("no car restriction in this city", View.INVISIBLE, page.findViewById(R.id.index_icon4).getVisibility());
    }

    @Test
    public void cityTheServerDoesNotKnowOffersRetryWithoutThePreviousCitysWeather() throws Exception {
        // Starting from 北京 provides a previous city whose forecast could otherwise stay on screen
        // after the failed load.
        final WeatherNativeActivity page = open("101010100");
        await(page, "26");
        page.findViewById(R.id.city_check).performClick();
        ((CityPickerView) page.findViewById(R.id.citypicker)).restoreValue("101030100");
        page.findViewById(R.id.complete).performClick();
        // A failed load has no temperature to wait for, so the retry layout becoming visible is
        // the signal.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.retry_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("天津", text(page, R.id.title));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.loading_layer).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.content_root_li).getVisibility());
    }

    @Test
    public void lifeIndexCarRestrictionShareAndAdStartFromTheScreen() throws Exception {
        stub.data("online_config.json", read("stubs/server/data/online_config.json"));
        // waitForCompletion blocks until the online config fetch ends, so the config is already
        // loaded when the activity is built.
        OnlineConfigManager.getInstance().updateOnlineConfig(app).waitForCompletion();
        final WeatherNativeActivity page = open("101010100");
        await(page, "26");

        // Each index tile starts a web screen whose url extra carries the city id; the life index
        // also carries tabid=1.
        page.findViewById(R.id.index_icon2).performClick();
        assertEquals("http://www.calendar.example/weather/lifeindex.html?cityid=101010100&tabid=1",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        assertEquals("尾号3、8", ((TextView) page.findViewById(R.id.index_icon4).findViewById(R.id.content)).getText().toString());
        page.findViewById(R.id.index_icon4).performClick();
        assertEquals("http://www.calendar.example/weather/carlimit.html?cityid=101010100",
                shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // The ad is attached asynchronously; the test waits until a view tagged ad_view is inside
        // device_line1.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.device_line1).findViewWithTag("ad_view") != null;
            }
        });

        // FileProvider keeps the roots of the first test that shared; each test has its own folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
        page.findViewById(R.id.share).performClick();
        // The share board is the first child of the dialog's content view, and the test taps its
        // child 2. The started activity is a chooser whose EXTRA_INTENT holds the actual send
        // intent.
        ViewGroup board = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        board.getChildAt(2).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The expected text joins 北京's temperature range, weather, wind level, humidity and air
        // index. Passing shared as the message prints the full text on failure.
        assertTrue(shared, shared.contains("北京，17°C~29°C，晴，西南风3级，湿度35%，空气指数72，良"));
    }

    @Test
    public void abroadCityFeedTurnsIntoCelsiusAndWindLevels() {
        // getAbroadWeather runs synchronously on the test thread. It returns the parsed feed with
        // citycode added, or null for a code the server does not know.
        JSONObject json = WeatherProvider.getAbroadWeather("A0101");
        assertEquals("A0101", json.getString("citycode"));
        JSONObject channel = json.getJSONObject("query").getJSONObject("results").getJSONObject("channel");
        JSONObject wind = channel.getJSONObject("wind");
        // parseTempF2C turns the feed's Fahrenheit strings into whole Celsius; the current 68°F
        // gives (68-32)*5/9 = 20.
        assertEquals(20, WeatherUtils.parseTempF2C(channel.getJSONObject("item").getJSONObject("condition").getString("temp")));
        JSONObject first = channel.getJSONObject("item").getJSONArray("forecast").getJSONObject(0);
        assertEquals(22, WeatherUtils.parseTempF2C(first.getString("high")));
        assertEquals(16, WeatherUtils.parseTempF2C(first.getString("low")));
        // windSpeedToLevel takes mph: 11.2 × 0.44704 ≈ 5.0 m/s, which the test expects to map to
        // level 3.
        assertEquals("11.2 mph is 5.0 m/s", 3, WeatherUtils.windSpeedToLevel(wind.getFloatValue("speed")));
        // The feed's 200° maps to 南风; 350° maps to 北风, so angles just short of 360 count as north.
        assertEquals("南风", WeatherUtils.parseWindDirection(wind.getIntValue("direction")));
        assertEquals("北风", WeatherUtils.parseWindDirection(350));
        assertNull("a city the server does not know", WeatherProvider.getAbroadWeather("A9999"));
    }

    private WeatherNativeActivity open(String cityCode) {
        // The code must be saved before buildActivity, because setup runs the creation and first
        // resume that load the weather.
        AppContext.getCardConfig().putString("card_weather_city_code", cityCode).save();
        return Robolectric.buildActivity(WeatherNativeActivity.class).setup().get();
    }

    /** Waits until the screen shows weather with the given temperature now. */
    private static void await(final WeatherNativeActivity page, final String temperature) throws Exception {
        // Both checks are needed: visibility alone would pass on a previous city's content, while
        // the temperature tells which city's data arrived.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.content_root_li).getVisibility() == View.VISIBLE
                        && temperature.equals(text(page, R.id.temp));
            }
        });
        // By the time the content shows, the loading layer must already be hidden.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.loading_layer).getVisibility());
    }

    private static String text(WeatherNativeActivity page, int id) {
        // The id must name a TextView; any other view makes the cast throw ClassCastException.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String read(String path) throws Exception {
        // Decoding the bytes as UTF-8 keeps the Chinese text intact.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
