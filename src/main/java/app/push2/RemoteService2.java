/*
 * Declares the binder contract of the push service with its two ends. The stub, which the service
 * process subclasses, decodes each numbered transaction into a direct call. The proxy, used by the
 * main process, parcels each call, sends it synchronously and reads back the exception header and
 * any result. Strings go as nullable strings and the event list as a typed list. The NativeClient
 * and PushEventCallback arguments go as strong binders, which the service wraps with their own
 * asInterface so it can call back into the main process. Codes and field order must match on both
 * ends.
 */
package app.push2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenreto.opa.response.PushEvent;

import java.util.List;

/**
 * Interface of the push service that runs in its own process (com.fenreto.opa.remote.RemoteService
 * implements the Stub; RemoteServiceBinder holds the proxy in the main process). PushEvent crosses
 * the binder as a Parcelable; callbacks cross as binders.
 */
public interface RemoteService2 extends IInterface {
    void removeTag(String tag) throws RemoteException;
    /**
     * The callback crosses as its binder, so the service receives a NativeClient proxy that calls
     * into the registering process.
     */
    void registerCallback(NativeClient callback) throws RemoteException;
    void removeListener(String pushId) throws RemoteException;
    void pause() throws RemoteException;
    void addTag(String tag) throws RemoteException;
    void refresh() throws RemoteException;
    void resume() throws RemoteException;
    /**
     * The list crosses as a typed list of PushEvent, and null can cross as well.
     */
    List<PushEvent> getEvents() throws RemoteException;
    void removeAllTags(String tag) throws RemoteException;
    void connect() throws RemoteException;
    /**
     * pushId and signature go as strings and the callback as a binder, in that order.
     */
    void subscribePush(String pushId, String signature, PushEventCallback callback) throws RemoteException;
    void setConfig(String key, String value) throws RemoteException;
    void clear() throws RemoteException;

    /**
     * Transaction codes 1..13 follow the order of the methods declared above. Stub and proxy must
     * agree on codes and argument order.
     */
    abstract class Stub extends Binder implements RemoteService2 {
        /**
         * The proxy writes this string as the interface token and each numbered case checks it, so
         * both ends must use the same value.
         */
        public static final String DESCRIPTOR = "app.push2.RemoteService2";

        public Stub() {
            // Registering under the descriptor lets asInterface return this object directly inside
            // its own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local implementation for an in-process binder, a proxy otherwise; null gives null.
         */
        public static RemoteService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteService2) {
                return (RemoteService2) iin;
            }
            // A binder from another process gets a Proxy that parcels each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers descriptor queries; this is the only code served without an
                    // interface token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Every numbered case starts with enforceInterface, which throws if the token
                    // is not this descriptor, so no method runs on a parcel with the wrong token.
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    this.removeTag(tag);
                    // The reply for void methods holds only the exception header, which the proxy
                    // reads with readException.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null callback, which is passed to registerCallback as
                    // is; otherwise the service gets a local object or a NativeClientProxy.
                    NativeClient callback = NativeClient.NativeClientStub.asInterface(data.readStrongBinder());
                    this.registerCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String pushId = data.readString();
                    this.removeListener(pushId);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    this.addTag(tag);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refresh();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    // Because getEvents runs before the header is written, a failure in it leaves
                    // no list in the reply.
                    List<PushEvent> result = this.getEvents();
                    reply.writeNoException();
                    // writeTypedList writes a null list as a negative length, which
                    // createTypedArrayList in the proxy reads back as null rather than as an empty
                    // list.
                    reply.writeTypedList(result);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    this.removeAllTags(tag);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    this.connect();
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    String pushId = data.readString();
                    String signature = data.readString();
                    // The callback binder is read last, after pushId and signature, matching the
                    // proxy's write order; a null binder gives a null callback.
                    PushEventCallback callback = PushEventCallback.PushEventCallbackStub.asInterface(data.readStrongBinder());
                    this.subscribePush(pushId, signature, callback);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    // key is read before value; swapping the proxy's writes would swap the two.
                    String key = data.readString();
                    String value = data.readString();
                    this.setConfig(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clear();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside 1..13 fall to Binder.onTransact, which handles only the framework's
            // own codes.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements RemoteService2 {
            /**
             * The service's binder; every method below sends one transaction through it.
             */
            public IBinder remoteBinder;

            public Proxy(IBinder remoteBinder) {
                this.remoteBinder = remoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override
            public void removeTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    // Flags 0 makes every call here synchronous, so whichever thread calls it
                    // waits for the service to finish.
                    this.remoteBinder.transact(1, data, reply, 0);
                    // readException rethrows an exception the service reported; without this call
                    // such failures would go unseen.
                    reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact
                    // throws, for example when the service process has died.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(NativeClient callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeListener(String pushId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // removeListener sends pushId under code 3, and the stub passes it on
                    // unchanged, null included.
                    data.writeString(pushId);
                    this.remoteBinder.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remoteBinder.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    // addTag sends its tag under code 5, removeTag under 1 and removeAllTags under
                    // 9; each of those cases reads exactly one string.
                    this.remoteBinder.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remoteBinder.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remoteBinder.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<PushEvent> getEvents() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remoteBinder.transact(8, data, reply, 0);
                    reply.readException();
                    // Reads the list the stub wrote with writeTypedList; a negative length yields
                    // null.
                    return reply.createTypedArrayList(PushEvent.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAllTags(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    this.remoteBinder.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // connect, pause, resume, refresh and clear carry no arguments, only the
                    // token.
                    this.remoteBinder.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void subscribePush(String pushId, String signature, PushEventCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pushId);
                    data.writeString(signature);
                    // As in registerCallback, a null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remoteBinder.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConfig(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Key is written first and value second, the order in which case 12 reads
                    // them.
                    data.writeString(key);
                    data.writeString(value);
                    this.remoteBinder.transact(12, data, reply, 0);
                    // setConfig returns nothing, so the reply is read only for an exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clear() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // clear sends only the token under code 13, the last code the stub serves.
                    this.remoteBinder.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
