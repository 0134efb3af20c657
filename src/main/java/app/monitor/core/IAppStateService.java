/*
 * Declares a Binder interface with two calls, onBackground and onForeground, plus a stub and a
 * proxy. The proxy writes the interface token into a parcel and sends it through transact with a
 * transaction code. The stub's onTransact checks the token, matches the code and calls the
 * matching method on the receiving side. asInterface chooses between the local object and a proxy.
 */
package app.monitor.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 应用状态服务接口
 * 定义应用前后台状态变化的回调方法
 */
public interface IAppStateService extends IInterface {
    /**
     * 应用进入后台时调用
     * @throws RemoteException 远程调用异常
     */
    void onBackground() throws RemoteException;

    /**
     * 应用进入前台时调用
     * @throws RemoteException 远程调用异常
     */
    void onForeground() throws RemoteException;

    public abstract class AppStateServiceStub extends Binder implements IAppStateService {
        /**
         * Both sides depend on this descriptor: the proxy writes it as the token, enforceInterface
         * checks it, and queryLocalInterface looks it up.
         */
        private static final String DESCRIPTOR = "com.elrerel.common.performance.IAppStateService";
        /**
         * Codes 1 and 2 are what the proxy sends and what onTransact switches on; changing only
         * one side sends calls to the wrong method.
         */
        static final int TRANSACTION_onBackground = 1;
        static final int TRANSACTION_onForeground = 2;

        @Override
        public IBinder asBinder() {
            return this;
        }
        public static IAppStateService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface means the binder lives in this process, so calls reach it directly
            // without parcels.
            if ((iin != null) && (iin instanceof IAppStateService)) {
                return (IAppStateService)iin;
            }

            return new AppStateServiceProxy(obj);
        }

        public AppStateServiceStub() {
            // Registering the descriptor is what lets queryLocalInterface find this object
            // in-process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION answers with the descriptor; any other unknown code falls
                // through to Binder's default handling.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onBackground:{
                    data.enforceInterface(DESCRIPTOR);
                    onBackground();
                    // Writing no exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onForeground:{
                    data.enforceInterface(DESCRIPTOR);
                    onForeground();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class AppStateServiceProxy implements IAppStateService {
            public IBinder mRemote;

            public AppStateServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            @Override
            public void onBackground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onBackground, _data, _reply, 0);
                    // readException rethrows an exception reported by the remote side; the finally
                    // block recycles both parcels on either path.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void onForeground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onForeground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }
    }

}
