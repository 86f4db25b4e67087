/*
 * Carries a no-argument ActionCallback call across processes over a single transaction code. The
 * Proxy writes the interface token, sends TRANSACTION_CALL and waits for the reply. The stub's
 * onTransact checks that token and hands onAction to dispatch. Both sides must use the same
 * DESCRIPTOR and code, so changing either on one side alone breaks the call.
 */
package com.uc.addon.sdk.remote.protocol;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The add-on's side of ActionCallback: subclass it and implement onAction. Calls that arrive from the browser run
 * on the handler the add-on attached (setHandler), else on the binder thread. asInterface turns a
 * binder read from a parcel back into a ActionCallback (this object in the same process, a proxy to it in
 * another).
 */
public abstract class ActionCallbackStub extends Binder implements ActionCallback {
    /**
     * The proxy writes this as the interface token, the stub enforces it, and
     * INTERFACE_TRANSACTION replies with it.
     */
    static final String DESCRIPTOR = "com.uc.addon.sdk.remote.protocol.ActionCallback";
    static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

    private Handler mHandler;

    public ActionCallbackStub() {
        // Registering under DESCRIPTOR lets queryLocalInterface in this process return this
        // object, so asInterface skips the proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public static ActionCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ActionCallback) {
            return (ActionCallback) local;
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

                // With a handler set, the runnable is only queued, so the reply goes back before
                // onAction runs; without one, onAction finishes first.
                dispatch(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onAction();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A RemoteException from onAction is caught inside the runnable, so the reply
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

    private static class Proxy implements ActionCallback {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public void onAction() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);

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
