/*
 * Reports the device model, the Android version and a device id. instance keeps only the
 * application context, so a holder never retains an Activity, and each call builds a fresh object
 * with no cached state.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo instance(Context context) {
        return new DeviceInfo(context.getApplicationContext());
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Android id, or where there is none an id made once and kept.
     */
    public String optDeviceID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The fallback id lives in private preferences, so it stays the same across launches until
        // the app's data is cleared.
        SharedPreferences preferences = context.getSharedPreferences("heros_device", Context.MODE_PRIVATE);
        id = preferences.getString("device_id", null);
        // Only the first call without an Android id creates one; apply saves in the background, so
        // the id is returned before it is on disk.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
