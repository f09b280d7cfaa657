/*
 * Adds no behavior of its own; getID and the signature digest are inherited unchanged from
 * OppoDeviceHelper.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.Context;

/**
 * OnePlus's OAID comes from the same HeyTap open id service as OPPO's.
 */
public class OnePlusDeviceHelper extends OppoDeviceHelper {
    public OnePlusDeviceHelper(Context context) {
        super(context);
    }
}
