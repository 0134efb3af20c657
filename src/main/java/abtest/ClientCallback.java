/*
 * Carries a single no-argument notification, onExpChanged, across processes over Binder. The stub
 * registers itself under a fixed interface descriptor and turns incoming transaction code 1 into
 * an onExpChanged call; the proxy writes that descriptor and sends code 1 to a remote binder.
 * asInterface chooses between the local object and a proxy, so both sides must agree on the
 * descriptor string and the code number.
 */
package abtest;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ClientCallback extends IInterface {
    void onExpChanged() throws RemoteException;

    abstract class ClientCallbackStub extends Binder implements ClientCallback {
        public ClientCallbackStub() {
            this.attachInterface(this, "com.cloud.sdk.abtest.IClientCallback");
        }

        public static ClientCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the stub object itself when the binder lives in this process, because the
            // constructor attached it under the same descriptor, so calls skip marshalling.
            IInterface iin = obj.queryLocalInterface("com.cloud.sdk.abtest.IClientCallback");
            if (iin == null) {
                return new ClientCallbackStub.ClientCallbackProxy(obj);
            }
            if (iin instanceof ClientCallback) {
                return (ClientCallback) iin;
            }
            return new ClientCallbackStub.ClientCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.cloud.sdk.abtest.IClientCallback");
                    return true;
                }

                case 1: {
                    // Rejects a parcel whose interface token differs from this descriptor before
                    // anything is dispatched.
                    data.enforceInterface("com.cloud.sdk.abtest.IClientCallback");
                    this.onExpChanged();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than 1 and the descriptor query fall through to the default Binder
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class ClientCallbackProxy implements ClientCallback {
            public IBinder remoteBinder;

            public ClientCallbackProxy(IBinder remoteBinder) {
                this.remoteBinder = remoteBinder;
            }

            @Override
            public void onExpChanged() throws RemoteException {
                Parcel _parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    _parcel.writeInterfaceToken("com.cloud.sdk.abtest.IClientCallback");
                    // Flags 0 makes a blocking two-way call; readException then rethrows any
                    // exception the remote side wrote into the reply.
                    this.remoteBinder.transact(1, _parcel, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    _parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy, so passing the proxy on sends
                // the same underlying binder.
                return this.remoteBinder;
            }
        }
    }
}
