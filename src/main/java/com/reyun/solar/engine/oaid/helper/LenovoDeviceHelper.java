/*
 * Binds the vendor's device id service by explicit component alone, with no action. It reads the
 * id string with one binder call through IdServiceBinder.readOaid and always reports it as not
 * limited. A missing service reaches onFail.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.reyun.solar.engine.oaid.OaidCallback;

/**
 * Lenovo's and Motorola's OAID, from ZUI's device id service.
 */
public class LenovoDeviceHelper {
    private final Context context;

    public LenovoDeviceHelper(Context context) {
        this.context = context;
    }

    public void getIdRun(OaidCallback callback) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"));
        IdServiceBinder.readOaid(context, intent, "com.zui.deviceidservice.IDeviceidInterface", 1, callback);
    }
}
