/*
 * Weather detail screen: a WebActivity whose title bar opens a city picker panel. Picking a city
 * saves it to the card config and reloads the page for the new city. An empty pick falls back to a
 * location lookup through CityLocationListener. City codes starting with "A" are treated as
 * abroad: the page switches to the world weather page, and the JSON from AbroadWeatherTask is
 * reshaped by parseWeatherJson and injected through "javascript:initDate". The injection happens
 * only once onHistoryChanged reports forward history. The boolean fields carry that state between
 * history callbacks and the async weather results.
 */
package com.solnevik.wnl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;

import bolts.Task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.BaikeRequest;
import com.solnevik.common.almanac.LocationProvider;
import com.solnevik.common.event.AppEvents;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.widget.picker.CityPickerView;
import com.solnevik.wnl.weather.view.WeatherUtils;

public class WebWeatherDetailActivity extends WebActivity implements  View.OnClickListener{
	String cityCode ="";
	private	String url = "";
	private View confirmButton = null;
	/**
	 * Last canForward value from onHistoryChanged. Injection waits until this is true.
	 */
	boolean hasHistoryForward = false;
	boolean cityChanged = false;
	/**
	 * Set after a new city is loaded, so the old city's pages are dropped from history at the next
	 * report that back is possible.
	 */
	boolean clearHistoryPending = false;
	/**
	 * True while an abroad page still waits for its JSON. It is cleared after injection, which
	 * stops further refetches.
	 */
	boolean isAbroadCity = false;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentLayout(R.layout.wnl_activity_weather_web_layout);
		cityCode = getIntent().getStringExtra("CITYID");
		url = getIntent().getStringExtra("url");
		// The intent is replaced before super.onCreate, because WebActivity.onCreate forwards
		// getIntent() to the fragment.
		if(cityCode.startsWith("A")){
			Intent intnet = BaikeRequest.createWeather(this, cityCode).setUrl("http://www.maker.example/wnl_worldWeather/index.html").getIntent();
			loadAbroadWeather(cityCode);
			isAbroadCity = true;
			setIntent(intnet);
		}
		// WebActivity.onCreate forwards the possibly replaced intent to the fragment.
		super.onCreate(savedInstanceState);
		titleView.setOnClickListener(this);
		initCityPicker();
		setTitle(LocationProvider.getInstance().getCityNameByCode(cityCode, null));
		confirmButton = findViewById(R.id.city_confirm);
		confirmButton.setOnClickListener(this);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(webFragment != null)
		webFragment.setMultable(false);
	}
	CityPickerPanel cityPicker;
	private void initCityPicker() {
		// The picker layout is inflated as a ViewStub and only becomes real on the first show.
		ViewStub cityPickerStub = (ViewStub)LayoutInflater.from(this).inflate(R.layout.activity_activity_weather_picker, rootView,false);
		addContentView(cityPickerStub, cityPickerStub.getLayoutParams());
		cityPicker = new CityPickerPanel(cityPickerStub);
	}
	 /**
	  * Slide-down panel wrapping the city picker. Its view stays null until show() first inflates
	  * it.
	  */
	 public class CityPickerPanel {
		private ViewStub viewStub;
		View panelView;
		public CityPickerPanel(ViewStub viewStub){
			this.viewStub = viewStub;
		}
		private  CityPickerView cityPickerView;
		public void show(String citycode){
			if (panelView == null || panelView.getVisibility()!=View.VISIBLE) {
				if (panelView == null) {
					// The picker's own top confirm button is hidden, because the activity's
					// confirmButton is used instead.
					panelView = viewStub.inflate();
					panelView.findViewById(R.id.confirm_top).setVisibility(View.GONE);
					cityPickerView = (CityPickerView)panelView.findViewById(R.id.picker_city);
				}
				cityPickerView.restoreValue(citycode);
				// A panel that has not been laid out yet has no height to animate. The animation
				// is then deferred to PreDrawListener.
				if(panelView.getHeight()<1){
					ViewTreeObserver vo = panelView.getViewTreeObserver();
					vo.addOnPreDrawListener(new PreDrawListener(this, vo));
				}else{
					panelView.startAnimation(AnimationUtils
							.loadAnimation(panelView.getContext(),
									R.anim.slide_in_top));
				}
				panelView.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
			}
		}
		public  boolean isShown(){
			return panelView != null && panelView.getVisibility() == View.VISIBLE;
		}
		public void hide() {
			// panelView is null before the first show. The callers check isShown() first.
			if(panelView.getVisibility() == View.VISIBLE){
				panelView.startAnimation(AnimationUtils
						.loadAnimation(panelView.getContext(),
								R.anim.slide_out_top));
				this.panelView.setVisibility(View.INVISIBLE);
				confirmButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	public void onHistoryChanged(boolean canBack, boolean canForward) {
		// JSON that arrives before this becomes true is dropped by applyWeatherJson.
		hasHistoryForward = canForward;
		//将历史清楚
		if(clearHistoryPending){
			//未处理
			if(canBack){
				// The old city's pages are dropped only once the new page allows going back. Until
				// then the flag stays set.
				webFragment.getWebController().getTopDisplayWebView().clearHistory();
				clearHistoryPending = false;
			}
		}
		// JSON is injected only once the page reports it has finished loading, so it is requested
		// again here.
		if(canForward && isAbroadCity){
			loadAbroadWeather(cityCode);
		}
	}
	/**
	 * The title stays as the city name and ignores web page titles.
	 */
	@Override
	public void onWebTitleRecieved(String title) {
	}
	@Override
	public void onClick(View v) {
		if(v == titleView){
			showCityPicker();
		}else if(v == confirmButton){
			if(cityPicker != null && cityPicker.isShown()){
				cityPicker.hide();
				onCityPicked(cityPicker.cityPickerView.getCurrentCity());
			}
		}
	}
	private void showCityPicker() {
		// The picker opens on the city saved in the card config.
		if(cityPicker!=null)
		cityPicker.show(AppContext.getCardConfig().getStringValue("card_weather_city_code",null));
	}
	@Override
	protected void onStop() {
		super.onStop();
		// A weather event is sent every time the screen stops.
		new AppEvents.WeatherEvent().send();
	}
	private void onCityPicked(LocationProvider.CityInfo val) {
		// Picking the city already shown changes nothing.
		if(!cityCode.equals(val.cityCode)){
			AppContext.getCardConfig()
			.putString("card_weather_city_code", val.cityCode)
			.putString("card_weather_city_name", val.cityName)
			.save();
			cityCode = val.cityCode;
			cityChanged = true;
			// An empty code means locate me. The weather loads later from the location callback.
			if(val == null ||TextUtils.isEmpty(val.cityCode)){
				LocationProvider.getInstance().updateLocation(new CityLocationListener(this), true);
			}else{
				loadCityWeather(val);
			}
		}
	}
	@Override
	public void onBackPressed() {
		if(cityPicker != null && cityPicker.isShown()){
			cityPicker.hide();
			return;
		}
		super.onBackPressed();
	}

	void loadCityWeather(LocationProvider.CityInfo ci){
		Intent intnet = null;
		// Codes starting with "A" get the world weather page plus a JSON fetch. Any other code
		// gets the regular weather page.
		if(ci != null &&ci.cityCode.startsWith("A")){
			intnet = BaikeRequest.createWeather(this, ci.cityCode).setUrl("http://www.maker.example/wnl_worldWeather/index.html").getIntent();
			loadAbroadWeather(ci.cityCode);
			isAbroadCity = true;
		}else{
			intnet = BaikeRequest.createWeather(this, ci.cityCode).getIntent();
			isAbroadCity = false;
		}
		setTitle(ci.cityName);
		webFragment.onNewIntent(intnet);
		// Consumed in onHistoryChanged once the new page reports back history.
		clearHistoryPending = true;
	}
	private void loadAbroadWeather(String code) {
		if(code.startsWith("A")){
			// The JSON is fetched on the network executor and applied on the UI executor.
			Task.call(new AbroadWeatherTask(this,code), TaskExecutors.NETWORK).continueWith(new WeatherJsonCallback(this), TaskExecutors.UI);
		}
	}
	void applyWeatherJson(JSONObject json){
		String code = json.getString("citycode");
		// Results for a city other than the current one, or after injection is done, are ignored.
		if(cityCode.equals(code)&&isAbroadCity){
			JSONObject city = parseWeatherJson(json);
			// Without forward history the JSON is discarded here. onHistoryChanged fetches it
			// again when canForward turns true.
			if(hasHistoryForward){
				webFragment.getWebController().getTopDisplayWebView().loadUrl(String.format("javascript:initDate(%s)", city.toJSONString()));
				setTitle(city.getString("cityName"));
				isAbroadCity = false;
			}
		}
	}
	private JSONObject parseWeatherJson(JSONObject json){
		JSONObject jdata = new JSONObject();
		try{
			// Expects the query.results.channel layout. A missing part throws, and the object
			// filled so far is returned.
			JSONObject channel = json.getJSONObject("query").getJSONObject("results").getJSONObject("channel");
			channel.getJSONObject("units").getString("temperature");
			String cityCode = json.getString("citycode");
			String cityName = LocationProvider.getInstance().getCityNameByCode(cityCode,channel.getJSONObject("location").getString("city"));
			jdata.put("fengsu", WeatherUtils.windSpeedToLevel(channel.getJSONObject("wind").getFloatValue("speed")));
			jdata.put("code", channel.getJSONObject("item").getJSONObject("condition").getString("code"));
			jdata.put("temp", WeatherUtils.parseTempF2C(channel.getJSONObject("item").getJSONObject("condition").getString("temp")));
			jdata.put("fengxiang", WeatherUtils.parseWindDirection(channel.getJSONObject("wind").getIntValue("direction")));
			jdata.put("cityName", cityName);
			jdata.put("shidu", channel.getJSONObject("atmosphere").getIntValue("humidity"));
			JSONArray jArray = new JSONArray();

			JSONArray weatherList = channel.getJSONObject("item").getJSONArray("forecast");
			// -1000 marks "no forecast day seen yet", so the first day sets both extremes.
			int maxTemp = -1000;
			int minTemp = -1000;
			for(int i = 0 ; i < weatherList.size();i++){
				JSONObject weather = new JSONObject();
				weather.put("maxTemp",WeatherUtils.parseTempF2C(weatherList.getJSONObject(i).getString("high")));
				weather.put("code",weatherList.getJSONObject(i).getIntValue("code"));
				weather.put("minTemp", WeatherUtils.parseTempF2C(weatherList.getJSONObject(i).getString("low")));
				weather.put("date",weatherList.getJSONObject(i).getString("date"));
				jArray.add(weather);
				int weatherMax =weather.getIntValue("maxTemp");
				int weatherMin = weather.getIntValue("minTemp");
				// For example, days with converted highs 30 and 28 and lows 20 and 18 give
				// recentMaxTemp 30 and recentMinTemp 18. An empty forecast leaves both at -1000.
				if(maxTemp != -1000){
					maxTemp = Math.max(maxTemp, weatherMax);
					minTemp = Math.min(minTemp, weatherMin);
				}else{
					maxTemp = weatherMax;
					minTemp = weatherMin;
				}
			}
			jdata.put("recentWeather", jArray);
			jdata.put("recentMaxTemp",maxTemp);
			jdata.put("recentMinTemp",minTemp);

		}catch(Exception e){

		}
		// Returns an empty or partly filled object when parsing failed.
		return jdata;
	}

}
