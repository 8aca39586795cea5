/*
 * Checks how LocationProvider arrives at a city code. With a fix given by the wnl.location
 * property, the code comes from the shipped city table by province, city and district. With no
 * fix, the code comes from the IP ranges that the StubServerRule server returns. Results come as a
 * CityCodeEvent on the default EventBus or through a LocationCallback. Both feed one queue, which
 * awaitCode drains while advancing Robolectric's main looper.
 */
package com.solnevik.common.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.solnevik.common.AppContext;
import com.solnevik.common.api.http.StubServerRule;
import com.solnevik.common.event.CityCodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProviderTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * The event subscriber and the callback both push into this queue; a blocking queue lets
     * awaitCode poll with a timeout.
     */
    private final BlockingQueue<String> codes = new LinkedBlockingQueue<>();
    private LocationProvider provider;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "com.solnevik.wnl", "2.0.0", 2);
        provider = new LocationProvider(app);
        // Registered once the provider exists and unregistered in stop, so a later test's instance
        // never gets events meant for this one.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // Cleared so a fix set by one test does not reach the next, which depends on having none.
        System.clearProperty("wnl.location");
    }

    @Subscribe
    public void onCityCode(CityCodeEvent event) {
        codes.add(event.cityCode);
    }

    /** The next city code heard, while the main looper runs the location answers as time goes by. */
    private String awaitCode() throws InterruptedException {
        // Gives up after 100 rounds of 500 ms looper time plus a 50 ms poll, which is about 50
        // seconds of simulated time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String code = codes.poll(50, TimeUnit.MILLISECONDS);
            if (code != null) {
                return code;
            }
        }
        throw new AssertionError("no city code");
    }

    @Test
    public void fixIsFoundByItsNamesInTheShippedCityTable() throws Exception {
        // The property holds, in order, latitude, longitude, province, city and district; the
        // names decide the code, and the latitude is kept as given.
        System.setProperty("wnl.location", "22.54,114.06,广东省,深圳市,南山区");
        provider.updateLocation();
        assertEquals("101280601", awaitCode());
        assertEquals("101280601", provider.getLocationCode());
        assertEquals("22.54", provider.getLatitude());
    }

    @Test
    public void withoutAFixTheIpLookUpGivesTheCityAndWithoutThatTheCallbackHearsAFailure() throws Exception {
        // The loopback range maps to a city, so the request made from the test's own address
        // resolves.
        stub.data("ip_cities.json", "{\"127.0.0.0/8\": \"101200101\"}");
        LocationProvider.LocationCallback callback = new LocationProvider.LocationCallback() {
            @Override
            public void onLocationCanceled() {
            }

            @Override
            public void onLocationChanged(Location location, String cityCode) {
                // String.valueOf turns a null city code into "null", so a failed lookup also
                // reaches the queue, which would not accept null.
                codes.add(String.valueOf(cityCode));
            }
        };
        provider.updateLocation(callback, true);
        assertEquals("101200101", awaitCode());
        assertEquals("101200101", provider.getLocationCode());

        // The server knows no city for this address.
        stub.data("ip_cities.json", "{\"10.0.0.0/8\": \"101020100\"}");
        provider.updateLocation(callback, true);
        // The second server knows only a range the loopback address is outside of, so the callback
        // hears null.
        assertEquals("null", awaitCode());
        // A failed lookup leaves the last good code in place.
        assertEquals("kept", "101200101", provider.getLocationCode());
        // Nothing else arrived, so each lookup was reported only once.
        assertNull(codes.poll());
    }
}
