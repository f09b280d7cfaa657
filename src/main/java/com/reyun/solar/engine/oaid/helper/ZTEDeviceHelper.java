/*
 * Binds the id service with an action, an explicit component and the app's package name as an
 * extra. It then reads the id string with one binder call through IdServiceBinder.readOaid,
 * reported as not limited. A missing service reaches onFail.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.reyun.solar.engine.oaid.OaidCallback;

/**
 * The OAID of ZTE, FreemeOS and SSUI devices, from the MSA id service.
 */
public class ZTEDeviceHelper {
    private final Context context;

    public ZTEDeviceHelper(Context context) {
        this.context = context;
    }

    public void getID(OaidCallback callback) {
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setComponent(new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService"));
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        IdServiceBinder.readOaid(context, intent, "com.bun.lib.MsaIdInterface", 3, callback);
    }
}
