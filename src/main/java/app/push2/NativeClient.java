/*
 * Declares the binder contract of the main-process callback and its two ends. The Stub, which the
 * main process subclasses, decodes each incoming transaction into a direct call. The proxy, used
 * by the other process, encodes each call into a parcel, sends it synchronously and decodes the
 * reply. Every call carries the descriptor as an interface token that the stub checks first, and
 * every reply starts with an exception header that the proxy reads before any result, so both ends
 * must write and read fields in the same order.
 */
package app.push2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fenreto.opa.response.PushEvent;
import com.fenreto.p.TrustMeta;

import java.util.Map;

/**
 * Callback the main process registers with RemoteService (RemoteService2.registerCallback): the
 * remote process reads the host's values through it, hands push events back for checking and
 * reports events with setExtras.
 */
public interface NativeClient extends IInterface {
    String getConfig() throws RemoteException;
    TrustMeta getTrustMeta() throws RemoteException;
    String getDeviceId() throws RemoteException;
    String getRegion() throws RemoteException;
    String getProcessName() throws RemoteException;
    String getEndpoint() throws RemoteException;
    String getToken() throws RemoteException;
    String getState() throws RemoteException;
    String getVersion() throws RemoteException;
    String getSessionKey() throws RemoteException;
    String getStatus() throws RemoteException;
    String getUserId() throws RemoteException;
    /**
     * The stub hands back whatever the implementation returns, null included, because writeString
     * and readString carry null across.
     */
    String request(String key, String defaultValue) throws RemoteException;
    boolean handlePushEvent(PushEvent event, boolean force) throws RemoteException;
    /**
     * attributes crosses with writeMap, so its keys and values must be types a Parcel can write; a
     * null map is allowed and arrives as null.
     */
    void setExtras(String key, String value, Map attributes) throws RemoteException;

    /**
     * Transaction codes: 1..12 the getters in the order declared above, 13 request,
     * 14 handlePushEvent, 15 setExtras. Stub and proxy must agree on codes and argument order.
     */
    abstract class NativeClientStub extends Binder implements NativeClient {
        /**
         * The proxy writes this string as the interface token and the stub checks it, so both ends
         * must use the same value.
         */
        public static final String DESCRIPTOR = "app.push2.NativeClient";

        public NativeClientStub() {
            // Registering this object under the descriptor lets queryLocalInterface find it in its
            // own process, which is how asInterface skips the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local implementation for an in-process binder, a proxy otherwise; null gives null.
         */
        public static NativeClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NativeClient) {
                return (NativeClient) iin;
            }
            // A binder from another process has no local interface, so calls go through a proxy
            // that parcels them.
            return new NativeClientProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This code answers descriptor queries and, unlike the numbered codes, does not
                // check an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // enforceInterface rejects a parcel whose token is not this descriptor by
                    // throwing before the getter runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _getConfig = this.getConfig();
                    // The exception header must come before the value, because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_getConfig);
                    return true;
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    TrustMeta result = this.getTrustMeta();
                    reply.writeNoException();
                    // A 1 or 0 marker comes before the object so that a null TrustMeta can cross;
                    // the proxy's getTrustMeta reads the same marker.
                    if (result != null) {
                        reply.writeInt(1);
                        // This flag tells writeToParcel that the object is being returned from a
                        // call.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String _getDeviceId = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_getDeviceId);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    String _getRegion = this.getRegion();
                    reply.writeNoException();
                    reply.writeString(_getRegion);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    String _getProcessName = this.getProcessName();
                    reply.writeNoException();
                    reply.writeString(_getProcessName);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    String _getEndpoint = this.getEndpoint();
                    reply.writeNoException();
                    reply.writeString(_getEndpoint);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    String _getToken = this.getToken();
                    reply.writeNoException();
                    reply.writeString(_getToken);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    String _getState = this.getState();
                    reply.writeNoException();
                    reply.writeString(_getState);
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    String _getVersion = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_getVersion);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    String _getSessionKey = this.getSessionKey();
                    reply.writeNoException();
                    reply.writeString(_getSessionKey);
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    String _getStatus = this.getStatus();
                    reply.writeNoException();
                    reply.writeString(_getStatus);
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    String _getUserId = this.getUserId();
                    reply.writeNoException();
                    reply.writeString(_getUserId);
                    return true;
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order request writes them, key then defaultValue;
                    // changing the order on either side would swap the two values.
                    String key = data.readString();
                    String defaultValue = data.readString();
                    String result = this.request(key, defaultValue);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // A null event travels as a 0 marker and reaches the implementation as null.
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    PushEvent event = data.readInt() != 0 ? PushEvent.CREATOR.createFromParcel(data) : null;
                    // force travels as an int, and any non-zero value reads as true.
                    boolean force = data.readInt() != 0;
                    boolean result = this.handlePushEvent(event, force);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String value = data.readString();
                    // The map is read with this class's loader, so a value class that loader
                    // cannot find makes the read fail.
                    Map attributes = data.readHashMap(getClass().getClassLoader());
                    // setExtras returns nothing, so the reply carries only the exception header.
                    this.setExtras(key, value, attributes);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside this set fall to Binder.onTransact, which handles only the framework's
            // own codes.
            return super.onTransact(code, data, reply, flags);
        }

        public static class NativeClientProxy implements NativeClient {
            /**
             * The binder of the other process; every call below goes through its transact.
             */
            public IBinder remoteBinder;

            public NativeClientProxy(IBinder remoteBinder) {
                this.remoteBinder = remoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override
            public String getConfig() throws RemoteException {
                // Code 1 is getConfig's slot, and each getter below passes the code of its own
                // stub case; a wrong number would silently return another getter's value.
                return readString(1);
            }

            @Override
            public TrustMeta getTrustMeta() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so the caller blocks until the main
                    // process has replied.
                    this.remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    // Mirrors the stub's marker: 0 yields null, and any other value yields a
                    // TrustMeta built from the rest of the reply.
                    return reply.readInt() != 0 ? TrustMeta.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException {
                return readString(3);
            }

            @Override
            public String getRegion() throws RemoteException {
                return readString(4);
            }

            @Override
            public String getProcessName() throws RemoteException {
                return readString(5);
            }

            @Override
            public String getEndpoint() throws RemoteException {
                return readString(6);
            }

            @Override
            public String getToken() throws RemoteException {
                return readString(7);
            }

            @Override
            public String getState() throws RemoteException {
                return readString(8);
            }

            @Override
            public String getVersion() throws RemoteException {
                return readString(9);
            }

            @Override
            public String getSessionKey() throws RemoteException {
                return readString(10);
            }

            @Override
            public String getStatus() throws RemoteException {
                return readString(11);
            }

            @Override
            public String getUserId() throws RemoteException {
                return readString(12);
            }

            @Override
            public String request(String key, String defaultValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(defaultValue);
                    this.remoteBinder.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean handlePushEvent(PushEvent event, boolean force) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same 1 or 0 marker used for TrustMeta lets a null event cross; the stub
                    // then passes null to handlePushEvent.
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // force follows the event in the parcel, matching the stub's read order.
                    data.writeInt(force ? 1 : 0);
                    this.remoteBinder.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setExtras(String key, String value, Map attributes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    // writeMap fails if the map holds a type a Parcel cannot write, and that
                    // exception is raised here, before any transaction.
                    data.writeMap(attributes);
                    this.remoteBinder.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by every no-argument String getter: it sends only the token under the given
             * code and reads one string back. For example, getRegion passes 4, which the stub
             * routes to case 4 and answers with its own getRegion value.
             */
            private String readString(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remoteBinder.transact(code, data, reply, 0);
                    // readException rethrows an exception the other side wrote into the reply
                    // header, so no string is read after a failure.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
