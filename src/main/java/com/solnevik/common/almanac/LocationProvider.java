/*
 * Finds the device's city code and serves a province, district and city directory from a local
 * SQLite table named geo. updateLocation asks TencentLocationManager for one fresh fix delivered
 * on the main looper. onLocationChanged accepts it, and handleLocationResult then starts either a
 * name-based or a coordinate-based lookup task. saveLocationResult stores a city code in
 * SharedPreferences and hands it either to the registered callback or to a CityCodeEvent. Place
 * names are matched against the table both as given and with administrative suffixes such as 市 or
 * 自治县 removed, using stripAdminSuffix and three lookup maps. The directory lists are cached in
 * memory per key, and one shared instance comes from getInstance.
 */
package com.solnevik.common.almanac;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import com.solnevik.common.AppContext;
import com.solnevik.common.event.CityCodeEvent;
import com.solnevik.common.api.http.HttpClientProvider;
import com.solnevik.core.cache2.DatabaseManager;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.TaskExecutors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LocationProvider implements TencentLocationListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LocationProvider instance;
    /**
     * Receiver for the current request. It is replaced by each updateLocation and cleared by
     * stopLocation; while it is null, saveLocationResult broadcasts a CityCodeEvent instead.
     */
    LocationCallback callback = null;
    /**
     * Counts location callbacks for one request. Once it reaches 3, onLocationChanged accepts a
     * result even when the SDK reports an error.
     */
    int retryCount = 0;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Scheduled 10 s after a failed request. It reports failure only if no onLocationChanged call
     * has set hasResult in the meantime.
     */
    final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (hasResult) return;
            notifyLocationFailed();
        }
    };
    /**
     * Set to false when a request starts and to true on any SDK callback. It is read by
     * timeoutTask.
     */
    boolean hasResult = false;

    @Nullable
    public String getLatitude() {
        // With no known location this returns "0"; otherwise it returns the boxed double as text,
        // e.g. 39.9 gives "39.9".
        return String.valueOf(getLocation() == null ? "0" : getLocation().getLatitude());
    }

    @Nullable
    public String getLongitude() {
        return String.valueOf(getLocation() == null ? "0" : getLocation().getLongitude());
    }

    /**
     * Stays null until the first updateLocation runs. Until then getLocation hits an exception
     * inside its try and returns null.
     */
    TencentLocationManager locationManager;
    SharedPreferences prefs;

    public LocationProvider(Context context) {
        // The preference file name depends on AppContext.prefsSuffix, so a different suffix reads
        // a separate stored city code.
        prefs = context.getSharedPreferences("location_" + AppContext.prefsSuffix, Context.MODE_PRIVATE);
        initCityNameMaps();
    }

    /**
     * Maps full autonomous-prefecture names to their short forms for stripAdminSuffix. The two
     * sibling maps do the same for regions and counties.
     */
    private HashMap<String, String> autonomousPrefectureNames;
    private HashMap<String, String> autonomousRegionNames;
    private HashMap<String, String> autonomousCountyNames;

    /**
     * Fills the three lookup maps. It runs once from the constructor, so the maps exist before any
     * name lookup.
     */
    private void initCityNameMaps() {
        autonomousPrefectureNames = new HashMap<>();
        autonomousPrefectureNames.put("延边朝鲜族自治州", "延边");
        autonomousPrefectureNames.put("恩施土家族苗族自治州", "恩施");
        autonomousPrefectureNames.put("湘西土家族苗族自治州", "湘西");
        autonomousPrefectureNames.put("阿坝藏族羌族自治州", "阿坝");
        autonomousPrefectureNames.put("甘孜藏族自治州", "甘孜");
        autonomousPrefectureNames.put("凉山彝族自治州", "凉山");
        autonomousPrefectureNames.put("黔东南苗族侗族自治州", "黔东南");
        autonomousPrefectureNames.put("黔南布依族苗族自治州", "黔南");
        autonomousPrefectureNames.put("黔西南布依族苗族自治州", "黔西南");
        autonomousPrefectureNames.put("楚雄彝族自治州", "楚雄");
        autonomousPrefectureNames.put("红河哈尼族彝族自治州", "红河");
        autonomousPrefectureNames.put("文山壮族苗族自治州", "文山");
        autonomousPrefectureNames.put("西双版纳傣族自治州", "西双版纳");
        autonomousPrefectureNames.put("大理白族自治州", "大理");
        autonomousPrefectureNames.put("德宏傣族景颇族自治州", "德宏");
        autonomousPrefectureNames.put("怒江僳僳族自治州", "怒江");
        autonomousPrefectureNames.put("迪庆藏族自治州", "迪庆");
        autonomousPrefectureNames.put("临夏回族自治州", "临夏");
        autonomousPrefectureNames.put("甘南藏族自治州", "甘南");
        autonomousPrefectureNames.put("海南藏族自治州", "海南");
        autonomousPrefectureNames.put("海北藏族自治州", "海北");
        autonomousPrefectureNames.put("海西蒙古族藏族自治州", "海西");
        autonomousPrefectureNames.put("黄南藏族自治州", "黄南");
        autonomousPrefectureNames.put("果洛藏族自治州", "果洛");
        autonomousPrefectureNames.put("玉树藏族自治州", "玉树");
        autonomousPrefectureNames.put("伊犁哈萨克自治州", "伊犁");
        autonomousPrefectureNames.put("博尔塔拉蒙古自治州", "博尔塔拉");
        autonomousPrefectureNames.put("昌吉回族自治州", "昌吉");
        autonomousPrefectureNames.put("巴音郭楞蒙古自治州", "巴音郭楞");

        autonomousRegionNames = new HashMap<>();
        autonomousRegionNames.put("内蒙古自治区", "内蒙古");
        autonomousRegionNames.put("新疆维吾尔自治区", "新疆");
        autonomousRegionNames.put("广西壮族自治区", "广西");
        autonomousRegionNames.put("宁夏回族自治区", "宁夏");
        autonomousRegionNames.put("西藏自治区", "西藏");

        autonomousCountyNames = new HashMap<>();
        autonomousCountyNames.put("围场满族蒙古族自治县", "围场");
        autonomousCountyNames.put("丰宁满族自治县", "丰宁");
        autonomousCountyNames.put("宽城满族自治县", "宽城");
        autonomousCountyNames.put("大厂回族自治县", "大厂");
        autonomousCountyNames.put("青龙满族自治县", "青龙");
        autonomousCountyNames.put("孟村回族自治县", "孟村");
        autonomousCountyNames.put("喀喇沁左翼蒙古族自治县", "喀喇沁");
        autonomousCountyNames.put("阜新蒙古族自治县", "阜新");
        autonomousCountyNames.put("本溪满族自治县", "本溪");
        autonomousCountyNames.put("桓仁满族自治县", "桓仁");
        autonomousCountyNames.put("宽甸满族自治县", "宽甸");
        autonomousCountyNames.put("清原满族自治县", "清原");
        autonomousCountyNames.put("新宾满族自治县", "新宾");
        autonomousCountyNames.put("岫岩满族自治县", "岫岩");
        autonomousCountyNames.put("长白朝鲜族自治县", "长白");
        autonomousCountyNames.put("伊通满族自治县", "伊通");
        autonomousCountyNames.put("前郭尔罗斯蒙古族自治县", "前郭");
        autonomousCountyNames.put("杜尔伯特蒙古族自治县", "杜尔伯特");
        autonomousCountyNames.put("景宁畲族自治县", "景宁");
        autonomousCountyNames.put("长阳土家族自治县", "长阳");
        autonomousCountyNames.put("五峰土家族自治县", "五峰");
        autonomousCountyNames.put("新晃侗族自治县", "新晃");
        autonomousCountyNames.put("芷江侗族自治县", "芷江");
        autonomousCountyNames.put("靖州苗族侗族自治县", "靖州");
        autonomousCountyNames.put("麻阳苗族自治县", "麻阳");
        autonomousCountyNames.put("通道侗族自治县", "通道");
        autonomousCountyNames.put("城步苗族自治县", "城步");
        autonomousCountyNames.put("江华瑶族自治县", "江华");
        autonomousCountyNames.put("连南瑶族自治县", "连南");
        autonomousCountyNames.put("连山壮族瑶族自治县", "连山");
        autonomousCountyNames.put("乳源瑶族自治县", "乳源");
        autonomousCountyNames.put("巴马瑶族自治县", "巴马");
        autonomousCountyNames.put("都安瑶族自治县", "都安");
        autonomousCountyNames.put("大化瑶族自治县", "大化");
        autonomousCountyNames.put("环江毛南族自治县", "环江");
        autonomousCountyNames.put("罗城仫佬族自治县", "罗城");
        autonomousCountyNames.put("隆林各族自治县", "隆林");
        autonomousCountyNames.put("融水苗族自治县", "融水");
        autonomousCountyNames.put("三江侗族自治县", "三江");
        autonomousCountyNames.put("恭城瑶族自治县", "恭城");
        autonomousCountyNames.put("龙胜各族自治县", "龙胜");
        autonomousCountyNames.put("富川瑶族自治县", "富川");
        autonomousCountyNames.put("金秀瑶族自治县", "金秀");
        autonomousCountyNames.put("昌江黎族自治县", "昌江");
        autonomousCountyNames.put("白沙黎族自治县", "白沙");
        autonomousCountyNames.put("乐东黎族自治县", "乐东");
        autonomousCountyNames.put("陵水黎族自治县", "陵水");
        autonomousCountyNames.put("保亭黎族苗族自治县", "保亭");
        autonomousCountyNames.put("琼中黎族苗族自治县", "琼中");
        autonomousCountyNames.put("石柱土家族自治县", "石柱");
        autonomousCountyNames.put("彭水土家族苗族自治县", "彭水");
        autonomousCountyNames.put("酉阳土家族苗族自治县", "酉阳");
        autonomousCountyNames.put("秀山土家族苗族自治县", "秀山");
        autonomousCountyNames.put("马边彝族自治县", "马边");
        autonomousCountyNames.put("峨边彝族自治县", "峨边");
        autonomousCountyNames.put("北川羌族自治县", "北川");
        autonomousCountyNames.put("木里藏族自治县", "木里");
        autonomousCountyNames.put("威宁彝族回族苗族自治县", "威宁");
        autonomousCountyNames.put("关岭布依族苗族自治县", "关岭");
        autonomousCountyNames.put("镇宁布依族苗族自治县", "镇宁");
        autonomousCountyNames.put("紫云苗族布依族自治县", "紫云");
        autonomousCountyNames.put("道真仡佬族苗族自治县", "道真");
        autonomousCountyNames.put("务川仡佬族苗族自治县", "务川");
        autonomousCountyNames.put("印江土家族苗族自治县", "印江");
        autonomousCountyNames.put("松桃苗族自治县", "松桃");
        autonomousCountyNames.put("沿河土家族自治县", "沿河");
        autonomousCountyNames.put("玉屏侗族自治县", "玉屏");
        autonomousCountyNames.put("三都水族自治县", "三都");
        autonomousCountyNames.put("石林彝族自治县", "石林");
        autonomousCountyNames.put("禄劝彝族苗族自治县", "禄劝");
        autonomousCountyNames.put("寻甸回族彝族自治县", "寻甸");
        autonomousCountyNames.put("元江哈尼族彝族傣族自治县", "元江");
        autonomousCountyNames.put("新平彝族傣族自治县", "新平");
        autonomousCountyNames.put("峨山彝族自治县", "峨山");
        autonomousCountyNames.put("耿马傣族佤族自治县", "耿马");
        autonomousCountyNames.put("双江拉祜族佤族布朗族傣族自治县", "双江");
        autonomousCountyNames.put("沧源佤族自治县", "沧源");
        autonomousCountyNames.put("宁蒗彝族自治县", "宁蒗");
        autonomousCountyNames.put("澜沧拉祜族自治县", "澜沧");
        autonomousCountyNames.put("西盟佤族自治县", "西盟");
        autonomousCountyNames.put("孟连傣族拉祜族佤族自治县", "孟连");
        autonomousCountyNames.put("宁洱哈尼族彝族自治县", "宁洱");
        autonomousCountyNames.put("景谷傣族彝族自治县", "景谷");
        autonomousCountyNames.put("镇沅彝族哈尼族拉祜族自治县", "镇沅");
        autonomousCountyNames.put("江城哈尼族彝族自治县", "江城");
        autonomousCountyNames.put("墨江哈尼族自治县", "墨江");
        autonomousCountyNames.put("景东彝族自治县", "景东");
        autonomousCountyNames.put("金平苗族瑶族傣族自治县", "金平");
        autonomousCountyNames.put("屏边苗族自治县", "屏边");
        autonomousCountyNames.put("河口瑶族自治县", "河口");
        autonomousCountyNames.put("巍山彝族回族自治县", "巍山");
        autonomousCountyNames.put("南涧彝族自治县", "南涧");
        autonomousCountyNames.put("漾濞彝族自治县", "漾濞");
        autonomousCountyNames.put("兰坪白族普米族自治县", "兰坪");
        autonomousCountyNames.put("贡山独龙族怒族自治县", "贡山");
        autonomousCountyNames.put("维西傈僳族自治县", "维西");
        autonomousCountyNames.put("阿克塞哈萨克族自治县", "阿克塞");
        autonomousCountyNames.put("肃北蒙古族自治县", "肃北");
        autonomousCountyNames.put("肃南裕固族自治县", "肃南");
        autonomousCountyNames.put("天祝藏族自治县", "天祝");
        autonomousCountyNames.put("张家川回族自治县", "张家川");
        autonomousCountyNames.put("东乡族自治县", "东乡");
        autonomousCountyNames.put("积石山保安族东乡族撒拉族自治县", "积石山");
        autonomousCountyNames.put("大通回族土族自治县", "大通");
        autonomousCountyNames.put("互助土族自治县", "互助");
        autonomousCountyNames.put("化隆回族自治县", "化隆");
        autonomousCountyNames.put("民和回族自治县", "民和");
        autonomousCountyNames.put("循化撒拉族自治县", "循化");
        autonomousCountyNames.put("门源回族自治县", "门源");
        autonomousCountyNames.put("河南蒙古族自治县", "河南");
        autonomousCountyNames.put("塔什库尔干塔吉克自治县", "塔什库尔干");
        autonomousCountyNames.put("巴里坤哈萨克自治县", "巴里坤");
        autonomousCountyNames.put("木垒哈萨克自治县", "木垒");
        autonomousCountyNames.put("焉耆回族自治县", "焉耆");
        autonomousCountyNames.put("察布查尔锡伯自治县", "察布查尔");
        autonomousCountyNames.put("和布克赛尔蒙古自治县", "和布克赛尔");
    }

    public String getLocationCode() {
        // Falls back to a fixed default code when nothing has been saved under location_citycode
        // yet.
        return getLocationCode("100010");
    }

    public String getLocationCode(@Nullable String defautCode) {
        return prefs.getString("location_citycode", defautCode);
    }

    /**
     * Prefers the SDK's last known fix, converted to an android Location. If the SDK has none, it
     * falls back to the system network provider's last fix. Any throwable, such as one caused by a
     * null locationManager or a denied permission, ends in whatever value was assigned so far,
     * usually null.
     */
    public @Nullable Location getLocation() {
        Location location = null;
        try {
            TencentLocation tencentLocation = locationManager.getLastKnownLocation();
            location = toAndroidLocation(tencentLocation);
            if (tencentLocation == null) {
                location = ((LocationManager) AppContext.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Throwable e) {
        }
        return location;
    }

    /**
     * Copies only provider, latitude and longitude. Accuracy, time and address fields are not
     * carried over.
     */
    private Location toAndroidLocation(TencentLocation tencentLocation) {
        if (tencentLocation == null) {
            return null;
        }
        Location location = new Location(tencentLocation.getProvider());
        location.setLatitude(tencentLocation.getLatitude());
        location.setLongitude(tencentLocation.getLongitude());
        return location;
    }

    public void updateLocation() {
        updateLocation(null, false);
    }


    /**
     * Runs on the LOCATION executor. It installs the callback, resets retryCount and hasResult,
     * and requests a single fresh fix whose callbacks arrive on the main looper.
     */
    public void updateLocation(final LocationCallback callback, final boolean isRelocation) {
        bolts.Task.call(() -> {
            this.callback = callback;
            retryCount = 0;

            hasResult = false;
            locationManager = TencentLocationManager.getInstance(AppContext.getAppContext());
            int err = locationManager.requestSingleFreshLocation(LocationProvider.this, Looper.getMainLooper());
            Logger.d("LocationProvider", "requestSingleFreshLocation:" + err);
            // A non-zero return means the request did not start. With retryCount just reset to 0,
            // the first branch schedules timeoutTask 10 s later rather than failing at once.
            if (err != 0) {
                if (retryCount++ < 3) {
                    Logger.d("LocationProvider", "requestSingleFreshLocation:retry=" + retryCount);
                    mainHandler.postDelayed(timeoutTask, 10000);
                } else {
                    notifyLocationFailed();
                }
            }
            return null;
        }, TaskExecutors.LOCATION);
    }

    @Keep
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(LocationProvider.this);
        }
        // Dropping the callback makes any lookup that finishes later broadcast a CityCodeEvent
        // instead of calling back.
        callback = null;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int err, String s) {
        // Marks the request as answered even on an error, so a pending timeoutTask will not report
        // failure.
        hasResult = true;
        Logger.d("LocationProvider", "onLocationChanged() called with: tencentLocation = [" + tencentLocation + "], err = [" + err + "], s = [" + s + "]");
        // An error result is ignored until three callbacks have been counted. For example, a first
        // call with err 5 and retryCount 0 only raises the count to 1.
        if (err == 0 || retryCount >= 3) {
            // Removing the listener before handling keeps later SDK callbacks from starting
            // another lookup.
            if (locationManager != null) {
                locationManager.removeUpdates(LocationProvider.this);
            }
            handleLocationResult(tencentLocation, err);
        }
        retryCount++;
    }

    private void handleLocationResult(TencentLocation tl, final int err) {
        // A fix with a province or city name uses the name lookup. A null fix is resolved at
        // coordinates (0, 0), and a fix without names is resolved by its own coordinates.
        if (tl != null && (!TextUtils.isEmpty(tl.getProvince()) || !TextUtils.isEmpty(tl.getCity()))) {
            resolveCityFromLocation(tl);
        } else if (tl == null) {
            resolveCityByCoordinates(0, 0);
        } else {
            resolveCityByCoordinates(tl.getLatitude(), tl.getLongitude());
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        Logger.d("LocationProvider", "onStatusUpdate() called with: s = [" + s + "], i = [" + i + "], s1 = [" + s1 + "]");
    }


    /**
     * onLocationChanged receives a null location and a null code when locating fails; see
     * notifyLocationFailed.
     */
    public interface LocationCallback {
        void onLocationCanceled();

        void onLocationChanged(Location location, String cityCode);
    }

    private SQLiteDatabase cityDb;

    /**
     * Reopens the database through DatabaseManager whenever the cached handle is missing or
     * closed, so callers always get the current handle.
     */
    public SQLiteDatabase getCityDB() {
        if (cityDb == null || !cityDb.isOpen()) {
            cityDb = DatabaseManager.get().getDatabase("location.db");
        }
        return cityDb;
    }

    /**
     * Runs CityCodeFromLocationTask on the CITY_LOOKUP executor and its continuation under a new
     * "weather_token" token. This is the same name the coordinate lookup uses, so starting either
     * lookup calls cancelTask for that name first.
     */
    private void resolveCityFromLocation(@NonNull TencentLocation tl) {
        bolts.CancellationToken token = renewCancelToken("weather_token");
        bolts.Task.call(new CityCodeFromLocationTask(this, tl), TaskExecutors.CITY_LOOKUP, token)
                .continueWith(new CityCodeFromLocationContinuation(this), token);
    }

    /**
     * Writes the code, its source and the current time with a synchronous commit before notifying
     * anyone. Without a callback, an event is sent only when the code differs from the previous
     * one; an empty previous value counts as different.
     */
    void saveLocationResult(String cityCode, String source) {
        String pre = prefs.getString("location_citycode", "");
        prefs.edit().putString("location_citycode", cityCode).
                putString("location_source", source).putLong("location_reqtime", System.currentTimeMillis()).commit();

        if (callback != null) {
            callback.onLocationChanged(getLocation(), cityCode);
        } else if (!pre.equals(cityCode)) {
            new CityCodeEvent(cityCode).send();
        }
    }

    private void resolveCityByCoordinates(final double latitude, final double longitude) {
        bolts.CancellationToken token = renewCancelToken("weather_token");
        bolts.Task.call(new CityCodeFromCoordinatesTask(this), TaskExecutors.COORDINATE_LOOKUP, token)
                .continueWith(new CityCodeFromCoordinatesContinuation(this, latitude, longitude), token);
    }

    final void notifyLocationFailed() {
        if (callback != null) {
            callback.onLocationChanged(null, null);
        }
    }

    /**
     * Calls cancelTask for the name before obtaining a fresh token under the same name.
     */
    private bolts.CancellationToken renewCancelToken(String name) {
        TaskExecutors.cancelTask(name);
        return TaskExecutors.obtainCancelToken(name);
    }

    /**
     * 通过后台服务获取ip定位
     *
     * @return
     */
    @Nullable
    public String getLocationByIPFromNet() {
        // The call is synchronous, so it must run off the main thread; Android rejects network
        // access there.
        Request request = new Request.Builder()
                .url("http://weather.example/weatherinfo/GetCityCodeByIp")
                .get()
                .build();
        try {
            Response httpResponse = HttpClientProvider.getHttpClient().newCall(request).execute();
            if (httpResponse != null && httpResponse.isSuccessful()) {
                String cityCode = httpResponse.body().string();
                // Only a non-empty, all-digit body is returned as a code. Any other body, an HTTP
                // failure or an exception yields null.
                if (!TextUtils.isEmpty(cityCode) && TextUtils.isDigitsOnly(cityCode)) {
                    return cityCode;
                }
            } else if (httpResponse != null) {
                httpResponse.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过城市信息获取城市码
     * * @param prov
     * * @param city
     */
    public String getCityCodeByName(String prov, String district, String city) {
        // Three regions are matched by substring on the joined names and return fixed codes before
        // the database is consulted.
        if ((prov + district + city).contains("香港")) {
            return "101320101";
        } else if ((prov + district + city).contains("台湾")) {
            return "101340101";
        } else if ((prov + district + city).contains("澳门")) {
            return "101330101";
        }
        if (getCityDB() == null) {
            return "UNKNOWN";
        }

        //原始名称（优先），保守处理，针对可能已经带"市"等字的行政区
        List<String> names = Arrays.asList(city, stripAdminSuffix(city), district, stripAdminSuffix(district), prov, stripAdminSuffix(prov));
        // The province is normalised once to the spelling stored in the table, so every candidate
        // query filters on the same prov value.
        String prov2 = getRightProv(prov);
        for (String name : names) {
            Cursor c = null;
            try {
                // When one name has several rows, ordering by citycode makes the smallest code
                // win.
                c = getCityDB().rawQuery("select citycode from geo where cityname = ? and prov = ? order by citycode asc",
                        new String[]{name, prov2});
                if (c.moveToNext()) {
                    String code = c.getString(0);
                    if (!TextUtils.isEmpty(code)) {
                        return code;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return "UNKNOWN";
    }

    /**
     * Autonomous names are looked up in the maps. 地区 and 林县 lose two characters. The suffixes 县,
     * 市, 省, 旗, 区 and 盟 lose one character only when the name is longer than two, e.g. 海淀区 gives 海淀
     * while a two-character name stays as it is. An empty or null name gives "".
     */
    private String stripAdminSuffix(String src) {
        if (TextUtils.isEmpty(src)) return "";
        if (src.endsWith("自治区")) {
            return autonomousRegionNames.get(src);
        } else if (src.endsWith("自治县")) {
            return autonomousCountyNames.get(src);
        } else if (src.endsWith("自治州")) {
            return autonomousPrefectureNames.get(src);
        } else if (src.endsWith("地区") || src.endsWith("林县")) {
            return src.substring(0, src.length() - 2);
        } else if (src.endsWith("县") || src.endsWith("市") || src.endsWith("省") ||
                src.endsWith("旗") || src.endsWith("区") || src.endsWith("盟")) {
            if (src.length() > 2) {
                return src.substring(0, src.length() - 1);
            }
        }
        return src;
    }

    /**
     * @return 数据库中存在的该省份名写法，找不到时返回原名
     */

    public String getRightProv(String prov) {
        if (getCityDB() == null || TextUtils.isEmpty(prov))
            return prov;

        Cursor c = null;
        // Tries the given spelling first, then the stripped one, and returns the first that has
        // any row. For example, 广西壮族自治区 falls back to 广西 when only the short form is stored.
        for (String p : Arrays.asList(prov, stripAdminSuffix(prov))) {
            try {
                c = getCityDB().rawQuery("select * from geo where prov=?", new String[]{p});
                if (c != null && c.moveToNext()) {
                    return p;
                }
            } catch (Throwable e) {

            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return prov;
    }

    /**
     * Cache for getAllProv. Once filled it is returned as is, so callers share and can modify the
     * same list.
     */
    private ArrayList<CityInfo> provinces = new ArrayList<>();

    /**
     * One node of the directory. The one-argument form sets only prov, the two-argument form adds
     * district, and the four-argument form adds cityName and cityCode.
     */
    public static class CityInfo {
        public String cityName;
        public String cityCode;
        public String prov;
        public String district;

        public CityInfo(String name) {
            this.prov = name;
        }

        public CityInfo(String province, String name) {
            this(province);
            this.district = name;
        }

        public CityInfo(String province, String district, String cityName, String cityCode) {
            this(province, district);

            this.cityCode = cityCode;
            this.cityName = cityName;
        }
    }

    public synchronized ArrayList<CityInfo> getAllProv() {
        // A non-empty cache is returned without touching the database. Otherwise, with the
        // database unavailable, the result is null.
        if (provinces != null && !provinces.isEmpty())
            return provinces;
        if (getCityDB() == null || !getCityDB().isOpen())
            return null;
        Cursor cursor = null;
        try {
            provinces.clear();
            //把不在城市列表中的定位城市放在最前面
            provinces.add(0, new CityInfo("自动定位"));
            cursor = getCityDB().rawQuery("select distinct prov from geo order by _id asc", null);
            while (cursor.moveToNext()) {
                provinces.add(new CityInfo(cursor.getString(0)));
            }
        } catch (Exception e) {
            Logger.e("LocationProvider", "getAllProv", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                }
            }
        }
        return provinces;
    }

    private HashMap<String, ArrayList<CityInfo>> districtCache = new HashMap<>();

    public synchronized ArrayList<CityInfo> getDistrictFromProv(String proName) {
        // The placeholder province has no districts, so a new empty list is returned and nothing
        // is cached.
        if ("自动定位".equals(proName)) {
            return new ArrayList<>();
        }
        ArrayList<CityInfo> districts = districtCache.get(proName);
        if (districts != null && !districts.isEmpty()) {
            return districts;
        }
        districts = new ArrayList<>();
        // The empty list is cached before the query. An empty cached list counts as a miss, so a
        // province whose query found nothing is queried again next time.
        districtCache.put(proName, districts);
        if (getCityDB() == null || !getCityDB().isOpen())
            return null;
        Cursor cursor = null;
        try {
            cursor = getCityDB().rawQuery("SELECT distinct district FROM geo WHERE prov = ? order by _id asc", new String[]{proName});
            while (cursor.moveToNext()) {
                districts.add(new CityInfo(proName, cursor.getString(0)));
            }
        } catch (Exception e) {
            Logger.e("LocationProvider", "getDistrictFromProv", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                }
            }
        }
        return districts;
    }

    /**
     * A null default becomes 自动定位. An empty code returns the default without a query, as does a
     * code with no matching row.
     */
    public String getCityNameByCode(String cityCode, String defaultName) {
        if (defaultName == null) {
            defaultName = "自动定位";
        }
        if (TextUtils.isEmpty(cityCode)) {
            return defaultName;
        }
        Cursor cursor = null;
        try {
            cursor = getCityDB().rawQuery("SELECT cityname from geo where citycode = ? ", new String[]{cityCode});
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultName;
    }

    public CityInfo getQueryCityByCityCode(String cityCode) {
        if (getCityDB() == null || !getCityDB().isOpen())
            return null;
        Cursor cursor = null;
        CityInfo cityInfo = null;
        try {
            // If several rows share the code, the one with the smallest _id is used.
            cursor = getCityDB().rawQuery("select prov,district,cityname,citycode FROM geo WHERE citycode = ? order by _id asc", new String[]{cityCode});
            if (cursor.moveToNext()) {
                cityInfo = new LocationProvider.CityInfo(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3));
            }
        } catch (Exception e) {
            Logger.e("LocationProvider", "getCityListByParentCity", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                }
            }
        }
        return cityInfo;
    }

    private HashMap<String, ArrayList<CityInfo>> cityCache = new HashMap<>();

    public ArrayList<CityInfo> getCityListByParentCity(String province, String district) {
        // The cache key joins both names with "-", e.g. 广东-广州. As in getDistrictFromProv, an empty
        // cached list is treated as a miss.
        String key = province + "-" + district;
        ArrayList<CityInfo> cities = cityCache.get(key);
        if (cities != null && !cities.isEmpty()) {
            return cities;
        }
        cities = new ArrayList<>();
        cityCache.put(key, cities);
        if (getCityDB() == null || !getCityDB().isOpen())
            return null;

        Cursor cursor = null;
        try {
            cursor = getCityDB().rawQuery("select cityname,citycode FROM geo WHERE prov = ?  and district = ? order by _id asc", new String[]{province, district});
            while (cursor.moveToNext()) {
                cities.add(new CityInfo(province, district, cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            Logger.e("LocationProvider", "getCityListByParentCity", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                }
            }
        }
        return cities;
    }

    /**
     * Double-checked locking: the unlocked check skips synchronisation once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static LocationProvider getInstance() {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider(AppContext.getAppContext());
                }
            }
        }
        return instance;
    }
}
