/*
 * Carries StatusCallback.onStatusChanged with a task id and a status across processes over a
 * single transaction code. The Proxy writes the interface token, then taskId and status, and waits
 * for the reply. The stub's onTransact checks the token, reads both ints in that order and passes
 * the call to dispatch. Both sides must use the same DESCRIPTOR, code and argument order.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The add-on's side of StatusCallback: subclass it and implement onStatusChanged. Calls that arrive from the browser run
 * on the handler the add-on attached (setHandler), else on the binder thread. asInterface turns a
 * binder read from a parcel back into a StatusCallback (this object in the same process, a proxy to it in
 * another).
 */
public abstract class StatusCallbackStub extends Binder implements StatusCallback {
    /**
     * The proxy writes this as the interface token, the stub enforces it, and
     * INTERFACE_TRANSACTION replies with it.
     */
    static final String DESCRIPTOR = "com.uc.addon.sdk.remote.protocol.StatusCallback";
    static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

    private Handler mHandler;

    public StatusCallbackStub() {
        // Registering under DESCRIPTOR lets queryLocalInterface in this process return this
        // object, so asInterface skips the proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public static StatusCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof StatusCallback) {
            return (StatusCallback) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_CALL:
                data.enforceInterface(DESCRIPTOR);
                // taskId comes first, then status, as the proxy writes them. For example,
                // onStatusChanged(3, 2) sends 3 and then 2. Both are copied into finals here
                // because a posted runnable may run after onTransact has returned.
                final int taskId = data.readInt();
                final int status = data.readInt();
                // With a handler set, the runnable is only queued, so the reply goes back before
                // onStatusChanged runs; without one, it finishes first.
                dispatch(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onStatusChanged(taskId, status);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A RemoteException from onStatusChanged is caught inside the runnable, so the
                // reply never carries one.
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private void dispatch(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        } else {
            r.run();
        }
    }

    private static class Proxy implements StatusCallback {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public void onStatusChanged(int taskId, int status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(status);
                // Flags 0 make this a two-way call that blocks until the remote onTransact
                // returns.
                mRemote.transact(TRANSACTION_CALL, data, reply, 0);
                reply.readException();
            } finally {
                // This runs even when transact throws, so both parcels always go back to the pool.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
