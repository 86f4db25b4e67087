package com.uc.addon.sdk.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the browser binds to. Its connect call carries the browser's callback binder, which the
 * service passes to its listeners as the ServiceCallback of a CONNECTED change.
 */
final class AddonBinder extends Binder {
    static final String DESCRIPTOR = "com.uc.addon.sdk.remote.AddonBinder";
    static final int TRANSACTION_CONNECT = IBinder.FIRST_CALL_TRANSACTION;

    private final AddonService mService;

    AddonBinder(AddonService service) {
        mService = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_CONNECT) {
            data.enforceInterface(DESCRIPTOR);
            final IBinder remote = data.readStrongBinder();
            ServiceCallback callback = remote == null ? null : new ServiceCallback() {
                @Override
                public IBinder asBinder() {
                    return remote;
                }
            };
            AddonService.postMessage(mService, callback, ConnectionState.CONNECTED);
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
