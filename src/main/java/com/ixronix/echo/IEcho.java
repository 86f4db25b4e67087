/*
 * Defines a two-call Binder interface that returns strings, with a hand-written Stub and proxy in
 * the standard AIDL layout. A service subclasses Stub and implements getInfo and getInfoAt; a
 * client turns a received IBinder into an IEcho with asInterface. In the same process asInterface
 * returns the Stub itself. Across processes a Proxy2 writes the token and arguments into a Parcel
 * and transacts, and onTransact writes the reply; codes and write order must match on both sides.
 */
package com.ixronix.echo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEcho extends IInterface {
    abstract class Stub extends Binder implements IEcho {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface in
         * onTransact; both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.ixronix.echo.IEcho";
        static final int TRANSACTION_getInfo = 1;
        static final int TRANSACTION_getInfoAt = 2;

        public Stub() {
            // Registering itself under DESCRIPTOR lets queryLocalInterface find this object, which
            // is how asInterface detects a same-process binder.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEcho asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that is not an IEcho is also wrapped in a proxy.
            return (iInterface == null || !(iInterface instanceof IEcho)) ? new Proxy2(obj) : (IEcho) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel request, Parcel reply, int flags) throws RemoteException {
            String info;
            switch (code) {
                case TRANSACTION_getInfo /*1*/:
                    // Calls whose token is not DESCRIPTOR are rejected before the method runs.
                    request.enforceInterface(DESCRIPTOR);
                    info = getInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                case TRANSACTION_getInfoAt /*2*/:
                    request.enforceInterface(DESCRIPTOR);
                    info = getInfoAt(request.readInt());
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                // This code is answered by writing DESCRIPTOR alone, without reading a token or
                // writing an exception header.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, request, reply, flags);
            }
        }

        private static class Proxy2 implements IEcho {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_getInfo, data, reply, 0);
                    // Rethrows an exception written by the remote side before the string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool in every case, including a failed transact.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getInfoAt(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, in the same order onTransact reads them.
                    data.writeInt(i);
                    mRemote.transact(TRANSACTION_getInfoAt, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    String getInfo() throws RemoteException;

    String getInfoAt(int i) throws RemoteException;
}
