/*
 * Reads and writes strings and booleans in one private preferences file, opened through the
 * context that Global holds. Global.setContext must therefore run before any call here. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.reyun.solar.engine.Global;

/**
 * The library's SharedPreferences, in the app context that Global holds.
 */
public class SPUtils {
    private static SharedPreferences preferences() {
        return Global.getInstance().getContext().getSharedPreferences("solar_engine", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
