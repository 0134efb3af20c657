/*
 * Binder interface to the activation service with three calls: register a result callback,
 * unregister it, and set an int state. The stub maps transaction codes 1, 2 and 3 to these calls,
 * and the proxy sends the same codes. Each code, the descriptor token and the argument order must
 * therefore match on both sides. Callbacks travel as strong binders and are turned back into
 * IActivateCallback on the receiving end, so the service can call onResult across processes.
 * asInterface returns the local object when the binder is in-process, which skips parceling.
 */
package app.activate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActivateService extends IInterface {
    void registerCallback(IActivateCallback mCallback) throws RemoteException;

    void unregisterCallback(IActivateCallback callback) throws RemoteException;

    void setState(int status) throws RemoteException;

    abstract class IActivateServiceStub extends Binder implements IActivateService {
        public static IActivateService asInterface(IBinder iBinder) {
            // A null binder gives a null result, so callers must handle null before making any
            // calls.
            if (iBinder == null) {
                return null;
            } else {
                IInterface anInterface = iBinder.queryLocalInterface("com.cloud.sdk.activate.IActivateService");
                if (anInterface != null && anInterface instanceof IActivateService) {
                    return (IActivateService) anInterface;
                } else {
                    return new IActivateServiceProxy(iBinder);
                }

            }
        }

        public IActivateServiceStub() {
            this.attachInterface(this, "com.cloud.sdk.activate.IActivateService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.cloud.sdk.activate.IActivateService");
                    // readStrongBinder can yield null, for example when the proxy was given a null
                    // callback; asInterface then passes null through to registerCallback.
                    this.registerCallback(IActivateCallback.IActivateCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.cloud.sdk.activate.IActivateService");
                    this.unregisterCallback(IActivateCallback.IActivateCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.cloud.sdk.activate.IActivateService");
                    // The state int arrives exactly as the proxy's setState wrote it.
                    this.setState(data.readInt());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // Standard Binder descriptor query, answered with this interface's descriptor.
                    reply.writeString("com.cloud.sdk.activate.IActivateService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class IActivateServiceProxy implements IActivateService {
            public IBinder remote;

            public IActivateServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(IActivateCallback mCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.cloud.sdk.activate.IActivateService");
                    // The callback's binder is written rather than the object, so the receiving
                    // process gets a handle it can call back through. A null callback is sent as a
                    // null binder.
                    data.writeStrongBinder(mCallback != null ? mCallback.asBinder() : null);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void unregisterCallback(IActivateCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.cloud.sdk.activate.IActivateService");
                    // The callback is sent the same way as in registerCallback, but under code 2
                    // so the stub routes it to unregisterCallback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void setState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.cloud.sdk.activate.IActivateService");
                    data.writeInt(state);
                    // Code 3 must match the stub's setState case. With flags 0 the call blocks
                    // until the service returns.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
