/*
 * Defines a one-method Binder interface so that performAction can be invoked across processes. A
 * subclass of ProcessMainStub implements performAction and is handed out as an IBinder. A client
 * passes that IBinder to asInterface, which returns the stub itself when it is in the same process
 * or wraps it in ProcessMainProxy otherwise. The proxy writes the interface token and sends
 * transaction 1. The receiving stub's onTransact checks that token, calls performAction, and
 * writes an empty reply.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface with the descriptor "com.dorvitec.business.IProcessMain". The stub, the proxy and
 * any peer in another process must agree on this string and on transaction code 1, or calls are
 * rejected.
 */
public interface ProcessMain extends IInterface {
    void performAction() throws RemoteException;

    abstract class ProcessMainStub extends Binder implements ProcessMain {

        public ProcessMainStub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object directly when caller and stub share a process.
            this.attachInterface(this, "com.dorvitec.business.IProcessMain");
        }

        public static ProcessMain asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface("com.dorvitec.business.IProcessMain");
            if (iInterface != null && iInterface instanceof ProcessMain) {
                return (ProcessMain) iInterface;
            }

            // No local object was found, so every call on the returned proxy goes through transact
            // on the binder.
            return new ProcessMainProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dorvitec.business.IProcessMain");
                    return true;
                }
                case 1: {
                    // Throws SecurityException if the caller wrote a different token, before
                    // performAction runs.
                    data.enforceInterface("com.dorvitec.business.IProcessMain");
                    performAction();
                    // Marks success so that readException on the proxy side returns normally.
                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class ProcessMainProxy implements ProcessMain {
            public IBinder remote;

            public ProcessMainProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void performAction() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvitec.business.IProcessMain");
                    remote.transact(1, data, reply, 0);
                    // Rethrows locally any exception the stub wrote into the reply.
                    reply.readException();
                } finally {
                    // Runs even if transact throws, so both pooled parcels are always returned.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
