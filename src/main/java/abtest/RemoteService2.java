/*
 * Binder interface for a remote experiment service with three calls: register and unregister a
 * ClientCallback, and syncExps with a string list and a foreground flag. The stub maps transaction
 * codes 1 (unregister), 2 (register) and 3 (syncExps) onto those methods, and the proxy sends the
 * same codes with arguments in the order the stub reads them. Callbacks travel as binders and are
 * rebuilt on the receiving side with ClientCallbackStub.asInterface, which gives the service an
 * object it can call onExpChanged on.
 */
package abtest;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface RemoteService2 extends IInterface {
    void registerCallback(ClientCallback callback) throws RemoteException;

    void unregisterCallback(ClientCallback callback) throws RemoteException;

    void syncExps(List<String> params, boolean isForeground) throws RemoteException;

    abstract class RemoteServiceStub extends Binder implements RemoteService2 {

        public RemoteServiceStub() {
            this.attachInterface(this, "com.cloud.sdk.abtest.IRemoteService");
        }

        /**
         * Same choice as ClientCallbackStub.asInterface: the local object when it is in-process
         * and of the right type, otherwise a proxy.
         */
        public static RemoteService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.cloud.sdk.abtest.IRemoteService");
                if (iin == null) {
                    return new RemoteServiceStub.RemoteServiceProxy(obj);
                } else {
                    return iin instanceof RemoteService2 ? (RemoteService2) iin : new RemoteServiceStub.RemoteServiceProxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.cloud.sdk.abtest.IRemoteService");
                    return true;
                }
                // Reads the list, then the int flag, matching the proxy's write order; any nonzero
                // int counts as true, and a null list sent by the proxy arrives as null.
                case 3: {
                    data.enforceInterface("com.cloud.sdk.abtest.IRemoteService");
                    List<String> _arg0 = data.createStringArrayList();
                    boolean _arg1 = data.readInt() != 0;
                    this.syncExps(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.cloud.sdk.abtest.IRemoteService");
                    // A null binder from the client gives a null callback, because asInterface
                    // returns null for null.
                    ClientCallback _arg2 = ClientCallback.ClientCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg2);
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.cloud.sdk.abtest.IRemoteService");
                    // For a remote caller a fresh proxy is built each time, so the implementation
                    // can match it to the registered callback only through asBinder(), not object
                    // identity.
                    ClientCallback _arg = ClientCallback.ClientCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class RemoteServiceProxy implements RemoteService2 {
            public IBinder remoteBinder;

            public RemoteServiceProxy(IBinder remoteBinder) {
                this.remoteBinder = remoteBinder;
            }

            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override
            public void registerCallback(ClientCallback callback) throws RemoteException {
                Parcel _parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    _parcel.writeInterfaceToken("com.cloud.sdk.abtest.IRemoteService");
                    // A null callback is sent as a null binder; otherwise its binder, which for a
                    // proxy is the wrapped remote binder.
                    _parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 2 must match the stub's register case; the codes are literals on both
                    // sides, so changing one side means changing the other.
                    this.remoteBinder.transact(2, _parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    _parcel.recycle();
                }

            }

            @Override
            public void unregisterCallback(ClientCallback callback) throws RemoteException {
                Parcel _parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    _parcel.writeInterfaceToken("com.cloud.sdk.abtest.IRemoteService");
                    _parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remoteBinder.transact(1, _parcel, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    _parcel.recycle();
                }

            }

            @Override
            public void syncExps(List<String> params, boolean isForeground) throws RemoteException {
                Parcel _parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    _parcel.writeInterfaceToken("com.cloud.sdk.abtest.IRemoteService");
                    // The list is written before the flag, the order the stub reads them, with
                    // true sent as 1 and false as 0.
                    _parcel.writeStringList(params);
                    _parcel.writeInt(isForeground ? 1 : 0);
                    this.remoteBinder.transact(3, _parcel, reply, 0);
                    // After the blocking call returns, rethrows any exception the service wrote
                    // into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    _parcel.recycle();
                }
            }
        }
    }
}
