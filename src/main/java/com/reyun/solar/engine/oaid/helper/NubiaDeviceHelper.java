/*
 * Asks the vendor's identity provider synchronously through ContentResolver.call and returns the
 * id from the answer Bundle. A null answer, or any code other than 0, throws with the provider's
 * message. An absent code counts as a failure through the -1 default.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Nubia's OAID, from its identity provider's getOAID call; throws when there is none.
 */
public class NubiaDeviceHelper {
    private final Context context;

    public NubiaDeviceHelper(Context context) {
        this.context = context;
    }

    public String getNubiaID() {
        Bundle answer = context.getContentResolver().call(Uri.parse("content://cn.nubia.identity/identity"), "getOAID", null, null);
        if (answer == null || answer.getInt("code", -1) != 0) {
            throw new IllegalStateException("nubia identity refused: " + (answer == null ? null : answer.getString("message")));
        }
        return answer.getString("id");
    }
}
