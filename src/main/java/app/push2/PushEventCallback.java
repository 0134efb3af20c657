/*
 * Declares a two-call binder callback with its two ends. The stub, which the receiving side
 * subclasses, decodes codes 1 and 2 into onSuccess and onFailure. The proxy, used by the sending
 * side, sends either code with only the interface token and no arguments. asInterface returns the
 * implementation itself when the binder is in the caller's process, so no parcel is built there.
 */
package app.push2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a remote subscribePush call, sent back across the binder: onSuccess or onFailure.
 */
public interface PushEventCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure() throws RemoteException;

    /**
     * Transaction codes: 1 onSuccess, 2 onFailure. Stub and proxy must agree on them.
     */
    abstract class PushEventCallbackStub extends Binder implements PushEventCallback {
        public static final String DESCRIPTOR = "app.push2.PushEventCallback";

        public PushEventCallbackStub() {
            // attachInterface registers this object so that queryLocalInterface finds it in its
            // own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local implementation for an in-process binder, a proxy otherwise; null gives null.
         */
        public static PushEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PushEventCallback) {
                return (PushEventCallback) iin;
            }
            return new PushEventCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor queries are answered without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // A token other than the descriptor makes enforceInterface throw before
                    // onSuccess runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    // The reply holds only the exception header, which the proxy reads to learn
                    // whether the call failed.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFailure();
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder.onTransact, which handles only the framework's own codes.
            return super.onTransact(code, data, reply, flags);
        }

        public static class PushEventCallbackProxy implements PushEventCallback {
            public IBinder remoteBinder;

            public PushEventCallbackProxy(IBinder remoteBinder) {
                this.remoteBinder = remoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override
            public void onSuccess() throws RemoteException {
                call(1);
            }

            @Override
            public void onFailure() throws RemoteException {
                call(2);
            }

            /**
             * Both methods send the same empty call under their own code: 1 for onSuccess, 2 for
             * onFailure.
             */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 blocks the caller until the receiving side has run its method and
                    // replied.
                    this.remoteBinder.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
