/*
 * Holds the binder and content provider code that the vendor helpers share. When the service
 * connects, an instance calls read, turns any exception into onFail and then unbinds, so each
 * instance serves a single bind. The static helpers make a raw transaction with an interface token
 * and string arguments, or read one column from a provider's first row.
 */
package com.reyun.solar.engine.oaid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.reyun.solar.engine.oaid.OaidCallback;

/**
 * Binds a vendor's ID service, lets {@link #read} answer the callback from its binder, and
 * unbinds. A service that can't be bound is a failure. Also reads vendors' ID providers.
 */
public abstract class IdServiceBinder implements ServiceConnection {
    private final Context context;
    private final OaidCallback callback;

    public IdServiceBinder(Context context, OaidCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void bind(Intent intent) {
        // bindService returns false when no service matches or binding is not allowed. No
        // connection callback follows in that case, so the failure has to be reported here.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            callback.onFail("id service not found: " + intent);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            read(service, callback);
        } catch (Exception e) {
            callback.onFail(e.toString());
        } finally {
            // Unbinding in finally releases the service whether read succeeded or threw, so the
            // connection never outlives its one read.
            context.unbindService(this);
        }
    }

    /**
     * Nothing needs doing on disconnect, because the read has already run and the binding is being
     * released.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    protected abstract void read(IBinder service, OaidCallback callback) throws RemoteException;

    /**
     * Binds the service and answers the string that one call returns, as an OAID that is not
     * limited.
     */
    public static void readOaid(Context context, Intent intent, final String descriptor, final int code,
                                OaidCallback callback, final String... args) {
        new IdServiceBinder(context, callback) {
            @Override
            protected void read(IBinder service, OaidCallback callback) throws RemoteException {
                callback.onSuccuss(transact(service, descriptor, code, args).readString(), false);
            }
        }.bind(intent);
    }

    /**
     * One call on the service's binder with string arguments; returns the reply after its
     * exception header.
     */
    public static Parcel transact(IBinder service, String descriptor, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token must be written first; the service checks it against its descriptor
        // before reading the string arguments in the order given.
        data.writeInterfaceToken(descriptor);
        for (String arg : args) {
            data.writeString(arg);
        }
        service.transact(code, data, reply, 0);
        // Only the request parcel is recycled; the reply goes back to the caller, who still reads
        // from it.
        data.recycle();
        // readException rethrows an exception that the service wrote into the reply and otherwise
        // skips the header, so the caller's next read is the result.
        reply.readException();
        return reply;
    }

    /**
     * A column of a vendor ID provider's first row, or null; throws when there is no provider.
     */
    public static String query(Context context, String uri, String[] selectionArgs, String column) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, null, selectionArgs, null);
        if (cursor == null) {
            throw new IllegalStateException("id provider not found: " + uri);
        }
        try {
            // A cursor with no rows gives null, which callers pass on as a successful null id;
            // finally closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        } finally {
            cursor.close();
        }
    }
}
