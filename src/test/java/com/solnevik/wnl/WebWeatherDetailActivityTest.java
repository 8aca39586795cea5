/*
 * Tests WebWeatherDetailActivity with a StubServerRule serving weather.json. A screen opened for
 * an abroad code loads the world-weather page. After that page reports it has finished loading,
 * the app calls initDate with the city's converted data. worldPage plays the engine's start and
 * finish callbacks, polls for that call and returns its JSON. The second test walks three web
 * screens and checks that each has only its own title bar, whose share and back buttons work.
 */
package com.solnevik.wnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.ui.widget.picker.CityPickerView;
import com.solnevik.wnl.webview.YLWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The weather page: an abroad city's page gets the converted feed; the title's picker switches
 * cities, also to one abroad. The web screens' title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebWeatherDetailActivityTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Before
    public void start() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "com.solnevik.wnl", "2.0.0", 2);
        ReflectionHelpers.setStaticField(LocationProvider.class, "instance", null); // one per app
        stub.data("weather.json", new String(Files.readAllBytes(Paths.get("stubs/server/data/weather.json")),
                StandardCharsets.UTF_8));
    }

    @Test
    public void abroadPageGetsTheFeedInCelsiusAndWindLevelsThenThePickerLoadsADomesticCityAndOneAbroad() throws Exception {
        // createWeather with the abroad code A0101 makes the screen load the world-weather page
        // checked in worldPage.
        WebWeatherDetailActivity page = Robolectric.buildActivity(WebWeatherDetailActivity.class,
                BaikeRequest.createWeather(RuntimeEnvironment.getApplication(), "A0101").getIntent()).setup().get();
        JSONObject city = worldPage(page);
        // The worked conversions: (68-32)*5/9 = 20°C, and 11.2 mph ≈ 5.0 m/s, which gives level 3.
        assertEquals("68°F", 20, city.getIntValue("temp"));
        assertEquals("11.2 mph", 3, city.getIntValue("fengsu"));
        assertEquals("200°", "南风", city.getString("fengxiang"));
        assertEquals("the city table's name", "东京", city.getString("cityName"));
        assertEquals("东京", title(page));

        page.findViewById(R.id.title).performClick();
        // Tapping the title shows the city picker; confirming hides its panel again.
        assertTrue(page.cityPicker.isShown());
        ((CityPickerView) page.findViewById(R.id.picker_city)).restoreValue("101020100");
        page.findViewById(R.id.city_confirm).performClick();
        assertEquals(View.INVISIBLE, page.cityPicker.panelView.getVisibility());
        // A domestic code loads the weather page directly with cityid, with no initDate step, and
        // the code is saved to the card config.
        assertEquals("http://www.calendar.example/weather/index.html?cityid=101020100", WebPageTest.reply(page));
        assertEquals("上海", title(page));
        assertEquals("101020100", AppContext.getCardConfig().getStringValue("card_weather_city_code", null));

        page.findViewById(R.id.title).performClick(); // a city abroad from the picker: 国外, 英国, 伦敦
        ((CityPickerView) page.findViewById(R.id.picker_city)).restoreValue("A0201");
        page.findViewById(R.id.city_confirm).performClick();
        city = worldPage(page);
        assertEquals("伦敦", city.getString("cityName"));
        // (52-32)*5/9 = 11.1, which comes back as 11.
        assertEquals("52°F", 11, city.getIntValue("temp"));
        assertEquals("伦敦", title(page));
    }

    @Test
    public void theWebScreensShowOneTitleBarWhoseBackAndShareWork() {
        Application app = RuntimeEnvironment.getApplication();
        // All three screens are set up before any is checked; WebLoginActivity is built without an
        // intent.
        ActivityController<?>[] screens = {
                Robolectric.buildActivity(WebActivity.class, BaikeRequest.createDefault(app, WebPageTest.PAGE).getIntent()).setup(),
                Robolectric.buildActivity(WebLoginActivity.class).setup(),
                Robolectric.buildActivity(WebWeatherDetailActivity.class, BaikeRequest.createWeather(app, "A0101").getIntent()).setup()};
        for (ActivityController<?> screen : screens) {
            Activity page = screen.get();
            String name = page.getClass().getSimpleName();
            // Without a framework action bar, the only bar is the layout's own, holding
            // action_share and action_back.
            assertNull(name, page.getActionBar());
            page.findViewById(R.id.action_share).performClick();
            assertTrue(name, ShadowDialog.getLatestDialog().isShowing()); // the share board
            ShadowDialog.getLatestDialog().dismiss();
            page.findViewById(R.id.action_back).performClick();
            assertTrue(name, page.isFinishing());
            // Each finished screen is taken through pause, stop and destroy before the next one is
            // checked.
            screen.pause().stop().destroy();
        }
    }

    /** The page reports its load done; returns the city JSON the app hands the world-weather page. */
    private static JSONObject worldPage(WebWeatherDetailActivity page) throws Exception {
        YLWebView view = WebPageTest.view(page);
        String world = "http://www.maker.example/wnl_worldWeather/index.html";
        // The first load must be the world page; the two callbacks below then report that load as
        // started and finished.
        assertEquals(world, shadowOf(view).getLastLoadedUrl());
        WebViewClient engine = shadowOf(view).getWebViewClient(); // what the engine reports of the load
        engine.onPageStarted(view, world, null);
        engine.onPageFinished(view, world);
        String js = "";
        // initDate follows an asynchronous feed fetch, so the reply is polled up to 250 times, 20
        // ms apart.
        for (int i = 0; i < 250 && !js.startsWith("javascript:initDate("); i++) {
            Thread.sleep(20);
            js = WebPageTest.reply(page);
        }
        assertTrue(js, js.startsWith("javascript:initDate("));
        // 20 is the length of javascript:initDate(; the argument is a bare JSON object, so only
        // the closing parenthesis is trimmed.
        return JSONObject.parseObject(js.substring(20, js.length() - 1));
    }

    private static String title(WebWeatherDetailActivity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }
}
