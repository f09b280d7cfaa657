/*
 * Binds the identifier service through IdServiceBinder and, once it is connected, makes two binder
 * calls on the same interface. Code 1 returns the id string, and code 2 returns an int; any
 * nonzero value becomes the limit flag. A failed bind or any exception in the calls reaches
 * onFail.
 */
package com.reyun.solar.engine.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.reyun.solar.engine.oaid.helper.IdServiceBinder;

/**
 * Huawei's and Honor's OAID, from HMS Core's open device identifier service.
 */
public class OaidUtil {
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private final Context context;

    public OaidUtil(Context context) {
        this.context = context;
    }

    public void getOaid(OaidCallback callback) {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        // Setting the package makes the service intent explicit, which bindService requires on
        // current Android versions.
        intent.setPackage("com.huawei.hwid");
        new IdServiceBinder(context, callback) {
            @Override
            protected void read(IBinder service, OaidCallback callback) throws RemoteException {
                String oaid = transact(service, DESCRIPTOR, 1).readString();
                callback.onSuccuss(oaid, transact(service, DESCRIPTOR, 2).readInt() != 0);
            }
        }.bind(intent);
    }
}
