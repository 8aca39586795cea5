/*
 * Wraps one SharedPreferences file, named package name plus "_" plus the given name, with a single
 * editor made in the constructor and reused by every put. The put methods only stage changes and
 * return this for chaining; save() applies everything staged so far in one go. Objects, JSON
 * objects and arrays are stored as JSON text, and their getters parse it back, returning null
 * instead of throwing when the text is missing or cannot be parsed.
 */
package com.solnevik.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 偏好设置
 */
public class PreferenceStore {
    private SharedPreferences prefs;
    /**
     * Shared by all put calls, so edits from different callers pile up until the next save().
     */
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String preName) {
        // MODE_MULTI_PROCESS is combined with MODE_PRIVATE so the file is meant to be shared
        // across the app's processes.
        this.prefs = context.getSharedPreferences(context.getPackageName()
                        + "_" + preName, Context.MODE_PRIVATE
                        | Context.MODE_MULTI_PROCESS);

        this.editor = prefs.edit();
    }

    public PreferenceStore putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public PreferenceStore putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public PreferenceStore putObject(String key, Object value) {
        // Passing null deletes the key, so a later getObject returns null rather than a stored
        // "null".
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JSON.toJSONString(value));
        }

        return this;
    }

    public PreferenceStore putJSONObject(String key, JSONObject object) {
        if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JSON.toJSONString(object));
        }

        return this;
    }

    public PreferenceStore putJSONArray(String key, JSONArray array) {
        if (array == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JSON.toJSONString(array));
        }

        return this;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        T ret = null;
        String value = prefs.getString(key, null);
        if (value != null) {
            try {
                // Any parse error, including a type mismatch with clazz, is swallowed and leaves
                // ret null.
                ret = JSON.parseObject(value, clazz);
            } catch (Throwable ex) {
            }
        }
        return ret;
    }

    public int getIntValue(String key, int defaultval) {
        return prefs.getInt(key, defaultval);
    }

    public String getStringValue(String key, String defaultval) {
        return prefs.getString(key, defaultval);
    }

    public JSONObject getJSONObject(String key) {
        JSONObject ret = null;
        String d = getStringValue(key, null);

        // Unlike getObject, an empty stored string is also treated as absent here.
        if (!TextUtils.isEmpty(d)) {
            try {
                ret = JSON.parseObject(d);
            } catch (Throwable ex) {
            }
        }
        return ret;
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public PreferenceStore setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public JSONArray getJSONArray(String key) {
        JSONArray ret = null;
        String d = getStringValue(key, null);
        if (!TextUtils.isEmpty(d)) {
            try {
                ret = JSON.parseArray(d);
            } catch (Throwable ex) {
            }
        }
        return ret;
    }

    public void save() {
        if (editor != null) {
            // apply() updates the in-memory values at once and writes to disk in the background.
            editor.apply();
        }
    }

}
