/*
 * Carries ProgressCallback.onProgress with its three int arguments across processes over a single
 * transaction code. The Proxy writes the interface token and then the arguments, sends
 * TRANSACTION_CALL and waits for the reply. The stub's onTransact checks the token, reads the ints
 * in the same order and passes the call to dispatch. Both sides must use the same DESCRIPTOR, code
 * and argument order.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The add-on's side of ProgressCallback: subclass it and implement onProgress. Calls that arrive from the browser run
 * on the handler the add-on attached (setHandler), else on the binder thread. asInterface turns a
 * binder read from a parcel back into a ProgressCallback (this object in the same process, a proxy to it in
 * another).
 */
public abstract class ProgressCallbackStub extends Binder implements ProgressCallback {
    /**
     * The proxy writes this as the interface token, the stub enforces it, and
     * INTERFACE_TRANSACTION replies with it.
     */
    static final String DESCRIPTOR = "com.uc.addon.sdk.remote.protocol.ProgressCallback";
    static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

    private Handler mHandler;

    public ProgressCallbackStub() {
        // Registering under DESCRIPTOR lets queryLocalInterface in this process return this
        // object, so asInterface skips the proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public static ProgressCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ProgressCallback) {
            return (ProgressCallback) local;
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
                // The ints are read in the order the proxy writes them. For example, onProgress(7,
                // 512, 2048) sends the token and then 7, 512 and 2048. They are copied into finals
                // here because a posted runnable may run after onTransact has returned.
                final int taskId = data.readInt();
                final int downloadedBytes = data.readInt();
                final int totalBytes = data.readInt();
                // With a handler set, the runnable is only queued, so the reply goes back before
                // onProgress runs; without one, onProgress finishes first.
                dispatch(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onProgress(taskId, downloadedBytes, totalBytes);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A RemoteException from onProgress is caught inside the runnable, so the reply
                // never carries one.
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

    private static class Proxy implements ProgressCallback {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public void onProgress(int taskId, int downloadedBytes, int totalBytes) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                    // Swapping any two of these writes would silently swap the values the stub
                    // passes on, since all three are plain ints.
                    data.writeInt(taskId);
                    data.writeInt(downloadedBytes);
                    data.writeInt(totalBytes);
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
