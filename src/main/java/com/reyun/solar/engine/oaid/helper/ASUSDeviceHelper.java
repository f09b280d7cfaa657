/*
 * Binds the vendor's identifier service, giving both an action and an explicit component. It then
 * reads the id with one binder call through IdServiceBinder.readOaid and always reports it as not
 * limited. A service that cannot be bound reaches onFail.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.reyun.solar.engine.oaid.OaidCallback;

/**
 * ASUS's OAID, from its supplementary device identifier service.
 */
public class ASUSDeviceHelper {
    private final Context context;

    public ASUSDeviceHelper(Context context) {
        this.context = context;
    }

    public void getID(OaidCallback callback) {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        IdServiceBinder.readOaid(context, intent, "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3, callback);
    }
}
