package com.solnevik.wnl.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather of one city as the weather screen, its views and the weather card read it, and the
 * weather icons those views draw, kept as bitmaps by name until the weather screen closes.
 */
public class WeatherImages {

    /** Icon bitmaps by image name (see {@link WeatherCodes#getWeatherImageNameByCode}). */
    public static final Map<String, Bitmap> BitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * Puts the named icon, drawn size by size pixels, into {@link #BitmapCache} unless it is there
     * already. A name with no drawable is left out.
     */
    public static void fillBitmap(Context context, String name, int size) {
        Bitmap cached = BitmapCache.get(name);
        if (cached != null && !cached.isRecycled()) {
            return;
        }
        int res = WeatherCodes.getWeatherImageResource(context, name);
        if (res == 0 || size <= 0) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(res);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        BitmapCache.put(name, bitmap);
    }

    /** The weather of a city: the forecast and the life indexes of the weather server. */
    public static class WeatherBundle {
        public String cityCode;
        /** Codes starting with "A", cities abroad. */
        public boolean isAbroad;
        public WeatherResult weather;
        public DressResult dress;
    }

    /** The forecast reply. */
    public static class WeatherResult {
        public int status;
        public WeatherDetail data;

        public static class WeatherDetail {
            /** When the server made the forecast. */
            public Calendar buildTime;
            public Sun sun;
            /** Today, with the weather now. */
            public WeatherPoint curr;
            /** By day, from yesterday on. */
            public List<WeatherPoint> fcd;
            /** By hour, from this hour on. */
            public List<HourlyForecast> fch;
            public Aqi aqi;
            public Limit limit;

            public static class WeatherPoint {
                public Calendar date;
                public int weatherCode;
                public int minTemp;
                public int maxTemp;
                public int currentTemp;
                /** The temperature it feels like. */
                public int tigan;
                public int humidity;
                public String windDirection;
            }

            public static class HourlyForecast {
                public Date hour;
                public int hourTemp;
                public int weatherCode;
            }

            public static class Sun {
                public Date sunriseTime;
                public Date sunsetTime;
            }

            /** Air quality: the index as integer text, its grade and PM2.5. */
            public static class Aqi {
                public String index;
                public String grade;
                public String pm25;
            }

            /** The car restriction: today's plate end numbers and its page. */
            public static class Limit {
                public boolean hasResult;
                public int[] limitNum;
                public String landUrl;
            }
        }
    }

    /** The life index reply: dressing, flu and sport advice and their page. */
    public static class DressResult {
        public DressMsg msg;

        public static class DressMsg {
            public LifeIndex dressing;
            public LifeIndex flu;
            public LifeIndex sport;
            /** Its "tabid=0" selects the index shown. */
            public String detailUrl;
        }

        public static class LifeIndex {
            public String brief;
        }
    }
}
