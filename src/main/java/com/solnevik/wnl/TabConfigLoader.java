/*
 * Builds the four tab icons from the online "TabICON" config. It uses the array for the current
 * locale, or the "all" array if there is none, and loads each icon with the config's "domain". In
 * every other case it returns null, so the tabs keep their defaults.
 */
package com.solnevik.wnl;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.common.AppContext;
import com.solnevik.common.preferences.OnlineConfigManager;

import java.util.concurrent.Callable;

class TabConfigLoader implements Callable<WNLActivity.TabHelper.TabIcon[]> {
    final WNLActivity.TabHelper owner;

    TabConfigLoader(WNLActivity.TabHelper owner) {
        this.owner = owner;
    }

    @Override
    public WNLActivity.TabHelper.TabIcon[] call() throws Exception {
        JSONObject icons = OnlineConfigManager.getInstance().getConfigParamsAsJSONObject(AppContext.getAppContext(), "TabICON");
        WNLActivity.TabHelper.TabIcon[] result = null;
        // A config that is missing, empty, or has neither the locale key nor "all" gives null.
        if (icons != null && !icons.isEmpty() && (icons.containsKey("all") || icons.containsKey(AppContext.localeKey))) {
            String domain = icons.getString("domain");
            // Without a domain no icon can be loaded, so the whole config is skipped.
            if (!TextUtils.isEmpty(domain)) {
                JSONArray array = icons.getJSONArray(AppContext.localeKey);
                if (array == null) {
                    array = icons.getJSONArray("all");
                }
                // The array must have exactly four entries; three or five give null for every tab,
                // not a partial set.
                if (array != null && array.size() == 4) {
                    result = new WNLActivity.TabHelper.TabIcon[4];
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // A null or empty entry leaves its slot null, which TabBindCallback skips.
                        if (jsonObject != null && !jsonObject.isEmpty()) {
                            String title = jsonObject.getString("title");
                            Drawable drawable = owner.loadTabIcon(domain, jsonObject);
                            // TabIcon is an inner class, so each one is created through the owning
                            // TabHelper instance.
                            result[i] = owner.new TabIcon(title, drawable);
                        }
                    }
                }
            }
        }
        return result;
    }
}
