/*
 * Binds the vendor's open id service and makes one binder call with three string arguments: the
 * app's package name, the hex SHA-1 of its first signing certificate, and a fixed third string.
 * The returned id is reported as not limited. The digest is computed before binding, so a failure
 * there reaches onFail without any bind.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.reyun.solar.engine.oaid.OaidCallback;

import java.security.MessageDigest;

/**
 * OPPO's OAID, from HeyTap's open id service, which asks for the app's package and signature.
 */
public class OppoDeviceHelper {
    private final Context context;

    public OppoDeviceHelper(Context context) {
        this.context = context;
    }

    public void getID(OaidCallback callback) {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        try {
            IdServiceBinder.readOaid(context, intent, "com.heytap.openid.IOpenID", 1, callback,
                    context.getPackageName(), signatureSha1(), "OUID");
        } catch (Exception e) {
            callback.onFail(e.toString());
        }
    }

    private String signatureSha1() throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        StringBuilder hex = new StringBuilder();
        // With no signatures the digest stays empty, and the empty string is still sent.
        if (signatures != null && signatures.length > 0) {
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                // Each byte becomes two lowercase hex digits, so a 20-byte SHA-1 gives 40
                // characters and byte 0x0a is written as 0a.
                hex.append(String.format("%02x", b));
            }
        }
        return hex.toString();
    }
}
