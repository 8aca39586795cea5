/*
 * Receives the converted weather JSON for a WeatherCard. A failed task only marks the card as
 * needing a refresh and leaves its data alone. Otherwise the city code is read again from the card
 * config before the result is set.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;

class WeatherLoadContinuation implements bolts.Continuation<JSONObject,Void> {
    final WeatherCard owner;

    WeatherLoadContinuation(WeatherCard owner) {
        this.owner = owner;
    }

    @Override
    public Void then(bolts.Task<JSONObject> task) throws Exception {
        if (task.isFaulted()) {
            owner.needsRefresh = true;
            return null;
        }
        owner.cityCode = AppContext.getCardConfig().getStringValue("card_weather_city_code", null);
        owner.setSelfData(task.getResult());
        return null;
    }
}
