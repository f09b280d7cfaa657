/*
 * Reads the OAID from the vendor's content provider, passing the key as the selection argument and
 * taking the value column of the first row. A missing provider or any other exception reaches
 * onFail, and a provider with no row gives a successful null id.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

import com.reyun.solar.engine.oaid.OaidCallback;

/**
 * Meizu's OAID, from Flyme's open id provider.
 */
public class MeizuDeviceHelper {
    private final Context context;

    public MeizuDeviceHelper(Context context) {
        this.context = context;
    }

    public void getMeizuID(OaidCallback callback) {
        try {
            callback.onSuccuss(IdServiceBinder.query(context, "content://com.meizu.flyme.openidsdk/",
                    new String[]{"oaid"}, "value"), false);
        } catch (Exception e) {
            callback.onFail(e.toString());
        }
    }
}
