/*
 * A binder interface with no methods of its own, written in the AIDL-generated shape. Stub
 * registers itself under DESCRIPTOR when constructed. asInterface then hands back that same object
 * within its own process and wraps any other binder in Proxy.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder interface read back from a parcel (StringUtils.readBinderInterface), in the form that
 * the AIDL tool gives: a local object is returned as it is, a remote one is wrapped in a proxy.
 */
public interface RemoteObject extends IInterface {
    abstract class Stub extends Binder implements RemoteObject {
        private static final String DESCRIPTOR = "app.remote.RemoteObject";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. queryLocalInterface finds the Stub only when the binder lives
         * in this process, because only Stub's constructor attached it under DESCRIPTOR.
         */
        public static RemoteObject asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteObject) {
                return (RemoteObject) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The interface declares no calls, so the proxy only carries the remote binder and makes
         * no transactions.
         */
        private static final class Proxy implements RemoteObject {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
