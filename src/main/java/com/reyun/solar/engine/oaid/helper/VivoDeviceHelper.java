/*
 * Reads the value column of the first row from the vendor's id provider and returns null when the
 * provider has no row.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

/**
 * vivo's OAID, from its id provider; throws when there is none.
 */
public class VivoDeviceHelper {
    private final Context context;

    public VivoDeviceHelper(Context context) {
        this.context = context;
    }

    public String getOaid() {
        return IdServiceBinder.query(context, "content://com.vivo.vms.IdProvider/IdentifierId/OAID", null, "value");
    }
}
