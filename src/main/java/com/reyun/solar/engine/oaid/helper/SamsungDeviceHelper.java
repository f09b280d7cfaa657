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
 * Samsung's OAID, from its device id service.
 */
public class SamsungDeviceHelper {
    private final Context context;

    public SamsungDeviceHelper(Context context) {
        this.context = context;
    }

    public void getSumsungID(OaidCallback callback) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"));
        IdServiceBinder.readOaid(context, intent, "com.samsung.android.deviceidservice.IDeviceIdService", 1, callback);
    }
}
