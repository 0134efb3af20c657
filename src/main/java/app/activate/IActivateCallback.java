/*
 * Binder interface through which the activation service reports a result back: an int code, a
 * token and an error message. The stub unpacks transaction 1 into onResult, and the proxy packs
 * the same three values in the same order. Reads and writes must therefore stay in step on both
 * sides. asInterface returns the local object when the binder lives in the same process, and a
 * proxy otherwise.
 */
package app.activate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActivateCallback extends IInterface {
    void onResult(int result, String token, String errorMessage) throws RemoteException;

    abstract class IActivateCallbackStub extends Binder implements IActivateCallback {
        public static IActivateCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                // This lookup finds an object only when the constructor's attachInterface
                // registered it under this descriptor in the current process.
                IInterface anInterface = iBinder.queryLocalInterface("com.cloud.sdk.activate.IActivateCallback");
                if (anInterface != null && anInterface instanceof IActivateCallback) {
                    return (IActivateCallback) anInterface;
                } else {
                    return new IActivateCallbackProxy(iBinder);
                }

            }
        }

        public IActivateCallbackStub() {
            this.attachInterface(this, "com.cloud.sdk.activate.IActivateCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface rejects any parcel that was written with a different
                    // interface token.
                    data.enforceInterface("com.cloud.sdk.activate.IActivateCallback");
                    // The read order (int, string, string) mirrors the proxy's write order;
                    // changing either side alone makes the parcel be read wrongly.
                    int result = data.readInt();
                    String token = data.readString();
                    String errorMessage = data.readString();
                    this.onResult(result, token, errorMessage);
                    reply.writeNoException();
                    return true;
                // This is Binder's standard interface-descriptor query; the reply holds this
                // interface's descriptor.
                case 1598968902:
                    reply.writeString("com.cloud.sdk.activate.IActivateCallback");
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class IActivateCallbackProxy implements IActivateCallback {
            public IBinder remote;

            public IActivateCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int code, String token, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.cloud.sdk.activate.IActivateCallback");
                    data.writeInt(code);
                    data.writeString(token);
                    data.writeString(errorMessage);
                    // Flags 0 makes the call synchronous. readException then rethrows any
                    // exception the remote side wrote into the reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are returned to the pool on every path, including when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
