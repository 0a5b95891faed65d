/*
 * Defines a three-method Binder interface and its Stub/Proxy pair so one process can call a
 * service in another. A caller passes an IBinder to asInterface, which returns the local Stub when
 * the service is in the same process and a Proxy otherwise. The Proxy writes the interface token
 * and the arguments into a Parcel, sends them under a transaction code, and reads back a status
 * followed by an int. The Stub's onTransact reads the same fields in the same order, calls the
 * concrete method, and writes the status and then the boolean as 1 or 0.
 */
package com.zalnerex.launcher.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface launcher extends IInterface {
    public boolean openNet(String unique, String opCode, String detail) throws RemoteException;

    boolean autoLogin(String unique) throws RemoteException;

    boolean networkIsConnected() throws RemoteException;

    public static abstract class Stub extends Binder implements launcher {
        /**
         * Every Proxy call writes this as the interface token, and enforceInterface checks it on
         * the service side, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.zalnerex.launcher.service.launcher";
        /**
         * Proxy and onTransact share these codes; a code that differed between the two ends would
         * send a call to the wrong method or to the default branch.
         */
        static final int TRANSACTION_autoLogin = 2;
        static final int TRANSACTION_openNet = 1;
        static final int TRANSACTION_networkIsConnected = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements launcher {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public boolean openNet(String codeUniqueID, String operType,String deviceinfo)
                    throws RemoteException {
                // Starts true and is cleared only on a 0 reply, so any nonzero int counts as
                // success, the same as in the other Proxy methods.
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The order must match the three readString calls in onTransact: id, then
                    // operation type, then device info.
                    _data.writeString(codeUniqueID);
                    _data.writeString(operType);
                    _data.writeString(deviceinfo);
                    this.mRemote.transact(Stub.TRANSACTION_openNet, _data, _reply, 0);
                    // Rethrows any exception the service reported before the result is read;
                    // skipping this would read the status word as the result.
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;

                } finally {
                    // Both Parcels come from the pool and are returned on every path, including
                    // when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean autoLogin(String unique) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(unique);
                    this.mRemote.transact(Stub.TRANSACTION_autoLogin, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean networkIsConnected() throws RemoteException {
                boolean _result = false;
                Parcel _data =  Parcel.obtain();
                Parcel _reply = Parcel.obtain();
               try{
                   _data.writeInterfaceToken(Stub.DESCRIPTOR);
                   this.mRemote.transact(Stub.TRANSACTION_networkIsConnected,_data,_reply,0);
                   _reply.readException();
                    if(_reply.readInt() != 0)
                    {
                        _result = true;
                    }
               }finally {
                   _reply.recycle();
                   _data.recycle();
               }
                return _result;
            }
        }

        public static launcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result that implements launcher means the service is in this process, so
            // calls skip parceling; anything else is wrapped in a Proxy, and a null binder gives
            // null.
            IInterface iin = obj.queryLocalInterface(Stub.DESCRIPTOR);
            if (iin == null || !(iin instanceof launcher)) {
                return new Proxy(obj);
            }
            return (launcher) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result = false;
            String codeUniqueID;
            String operType;
            String deviceinfo;
            String unique;
            switch (code) {
                // For this code the stub writes only DESCRIPTOR and returns, without
                // enforceInterface and without calling any method.
                case 1598968902:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_openNet /*1*/:
                    // Rejects a Parcel whose interface token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(Stub.DESCRIPTOR);
                    codeUniqueID = data.readString();
                    operType = data.readString();
                    deviceinfo = data.readString();
                    boolean o = openNet(codeUniqueID, operType,deviceinfo);
                    // The no-exception status must come before the int so that the Proxy's
                    // readException followed by readInt lines up.
                    reply.writeNoException();
                    if (o) {
                        _result = true;
                    }
                    reply.writeInt(_result ? 1 : 0);
                    return true;

                case TRANSACTION_autoLogin:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    unique = data.readString();
                    boolean o1 = autoLogin(unique);
                    reply.writeNoException();
                    if (o1) {
                        _result = true;
                    }
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_networkIsConnected:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    boolean ans = networkIsConnected();
                    reply.writeNoException();
                    if(ans)
                    {
                        _result = true;
                    }
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}
