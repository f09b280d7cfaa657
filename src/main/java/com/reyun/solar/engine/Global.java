/*
 * Holds one process-wide instance so the library's classes share a DeviceInfo and a context.
 * setContext must run before anything calls getContext; it stores the application context, so no
 * Activity is kept alive.
 */
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.DeviceInfo;

/**
 * The library's shared state: the device's info and the app context that its caller hands in.
 */
public class Global {
    private static final Global INSTANCE = new Global();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private Context context;

    public static Global getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
