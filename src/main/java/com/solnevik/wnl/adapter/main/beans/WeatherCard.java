/*
 * Weather card for the main list. loadWeather asks WeatherLoader for the configured city;
 * onWeatherLoaded turns the returned bundle into JSON on the background executor and continues on
 * the UI executor. A failed load sets needsRefresh, so the next network connection retries it. A
 * located city that differs from the data's city triggers a reload. A single holder instance is
 * created and reused for every createHolder call.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.Analytics;
import com.solnevik.common.AppContext;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.feedback.utils.ArticleTracker;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.AutoBindViewHolder;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.weather.view.WeatherCodes;
import com.solnevik.wnl.weather.view.WeatherImages;
import com.solnevik.wnl.weather.view.WeatherLoader;

import bolts.CancellationToken;
import bolts.Task;

public class WeatherCard extends CardDisplayBean<WeatherCard.WeatherViewHolder, JSONObject> {

    /**
     * When empty, the holder's getCityCode falls back to the card config and then to the located
     * city.
     */
    String cityCode = "";
    /**
     * Set when a load fails and cleared when a new load starts; onNetworkConnected reads it.
     */
    boolean needsRefresh = false;

    public WeatherCard() {
        super(R.layout.wnl_holder_main_weather, true);
    }

    /**
     * Created lazily once, so preload and later binds share the same views.
     */
    private WeatherViewHolder weatherHolder;

    @Override
    public WeatherViewHolder createHolder(ViewGroup parent) {
        if (weatherHolder == null) {
            weatherHolder = new WeatherViewHolder(getView(parent, layoutId));
        }
        return weatherHolder;
    }

    @Override
    public BaseDisplayBean preload(ViewGroup parent, JSONObject data) {
        // Makes sure the single holder exists before the base preload runs.
        createHolder(parent);
        return super.preload(parent, data);
    }

    @Override
    public void loadSelfData() {
        // The base load runs first, then the weather request.
        super.loadSelfData();
        loadWeather();
    }

    protected void loadWeather() {
        // Cleared up front, so only a new failure sets it again.
        needsRefresh = false;
        // A null default is passed when the config has no city code.
        WeatherLoader.getWeatherByCode(AppContext.getCardConfig().
                getStringValue("card_weather_city_code", null), new WeatherCallback(this));
    }


    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Retries only when the last load failed.
        if(needsRefresh){
            loadWeather();
        }
    }

    final void onWeatherLoaded(WeatherImages.WeatherBundle bundle) {
        // A null bundle means the load failed; the toast appears only if a holder is bound.
        if (bundle == null) {
            if (currentHolder != null) {
                currentHolder.showToast("亲，您的网络貌似开了个小差哟～～");
            }
            needsRefresh = true;// 如果加载失败，设置为需要刷新
        } else {
            // Any conversion still running under the shared key "weather_holder" is cancelled and
            // a fresh token taken, so an older bundle cannot overwrite a newer one.
            TaskExecutors.cancelTask("weather_holder");
            CancellationToken token = TaskExecutors.obtainCancelToken("weather_holder");
            Task.call(
                    new WeatherJsonCallable(this, bundle), TaskExecutors.backgroundExecutor, token)
                    .continueWith(new WeatherLoadContinuation(this), TaskExecutors.uiExecutor, token);
        }
    }

    /**
     * 定位城市与当前数据的城市代码不同时重新加载数据
     */
    public void onLocationChanged(String newCity) {
        // Nothing happens when the new city is null. A card without data (its first load came
        // before the city was located) loads too.
        if (newCity != null && (data == null || !newCity.equals(data.getString("citycode")))) {
            // This goes through the override above, so the weather is fetched again as well.
            loadSelfData();
        }
    }


    class WeatherViewHolder extends AutoBindViewHolder implements View.OnClickListener {

        private View contentView = null;
        private ImageView weatherImg;

        private View weatherArea;

        private ImageView img1View;
        private ImageView img2View;

        private Toast toast = null;

        /**
         * The previous toast is cancelled first, so repeated failures show one message instead of
         * a queue.
         */
        public void showToast(String message) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
            toast.show();
        }

        public WeatherViewHolder(View itemView) {
            super(itemView);
            weatherArea = itemView.findViewById(R.id.weather_area);
            contentView = itemView.findViewById(R.id.weather_content);
            // Clicks on the content area are handled by WeatherCardClickListener, which gets both
            // this holder and the card.
            contentView.setOnClickListener(new WeatherCardClickListener(this,WeatherCard.this));
            weatherImg = (ImageView) itemView.findViewById(R.id.weather_img);
            img1View = (ImageView) itemView.findViewById(R.id.img_1);
            img2View = (ImageView) itemView.findViewById(R.id.img_2);
        }


        @Override
        protected void onImpression() {
            super.onImpression();
            // Impressions are recorded both as an analytics event and in ArticleTracker.
            Analytics.onEvent("wercard.im", null);
            ArticleTracker.onArticleIM("C_Weather");
        }

        @Override
        public void setData(JSONObject data) {
            // Data is applied only while the holder is bound to a bean; anything else is ignored.
            if (data != null && bound && bean != null) {
                super.setData(data);
                if (weatherArea != null) {
                    boolean haveAirQuality = true; //是否有空气质量
                    // The air quality area shows only when both "aqi" and "quality" are non-empty;
                    // INVISIBLE keeps its space.
                    if (data.getString("aqi") == null || data.getString("aqi").isEmpty()
                            || data.getString("quality") == null || data.getString("quality").isEmpty()){
                        haveAirQuality = false;
                    }
                    weatherArea.setVisibility(haveAirQuality ? View.VISIBLE : View.INVISIBLE);
                    Drawable levelDrawable = weatherArea.getBackground();
                    if (levelDrawable != null) {
                        if(weatherArea.getVisibility() == View.VISIBLE){
                            // The integer value of "aqi", such as 85 for "85", becomes the
                            // background drawable's level. This happens only while the area is
                            // visible.
                            levelDrawable.setLevel(data.getIntValue("aqi"));//空气质量
                        }
                    }
                }
                //天气效果

                weatherImg.setImageResource(WeatherCodes.getWeatherImageResource(getContext(),
                        data.getString("img")));
                //天气效果1
                img1View.setImageResource(WeatherCodes.getWeatherImageResource(getContext(),
                        data.getString("img1")));
                //天气效果2
                img2View.setImageResource(WeatherCodes.getWeatherImageResource(getContext(),
                        data.getString("img2")));

            }
        }

        /**
         * Order used: the card's cityCode if it is non-empty, then the config value, then the
         * located city code.
         */
        final String getCityCode() {
            if (TextUtils.isEmpty(cityCode)) {
                String code = AppContext.getCardConfig().
                        getStringValue("card_weather_city_code", "");
                if (TextUtils.isEmpty(code)) {
                    code = LocationProvider.getInstance().getLocationCode();
                }
                return code;
            } else {
                return cityCode;
            }

        }



        @Override
        public void onClick(View v) {
        }
    }

}
