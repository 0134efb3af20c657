/*
 * Defines a one-method binder protocol. The stub decodes incoming transactions and calls
 * handleIntent, and the proxy encodes the same call for a remote binder. asInterface picks between
 * the two, so callers use one interface whether the service is in or out of process.
 */
package d.g.compat

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

/**
 * Binder interface of a compat service: the bound side receives the intents that could not be
 * sent with startService from the background.
 */
interface CompatService : IInterface {

    @Throws(RemoteException::class)
    fun handleIntent(intent: Intent?)

    /**
     * Transaction code 1 is handleIntent; the intent is written as a flag (1 = present) followed
     * by the parcelled intent.
     */
    abstract class CompatServiceStub : Binder(), CompatService {

        init {
            // Registering the descriptor lets queryLocalInterface return this stub itself, so
            // callers in the same process skip parcelling.
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder {
            return this
        }

        @Throws(RemoteException::class)
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                INTERFACE_TRANSACTION -> {
                    reply?.writeString(DESCRIPTOR)
                    return true
                }
                1 -> {
                    // Throws SecurityException when the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR)
                    // A flag of 0 gives a null intent, matching the proxy, which writes 0 for
                    // null.
                    val intent = if (data.readInt() != 0) Intent.CREATOR.createFromParcel(data) else null
                    handleIntent(intent)
                    // Marks the reply as free of errors, which the proxy's readException checks.
                    reply?.writeNoException()
                    return true
                }
            }
            return super.onTransact(code, data, reply, flags)
        }

        private class Proxy(private val remote: IBinder) : CompatService {

            override fun asBinder(): IBinder {
                return remote
            }

            @Throws(RemoteException::class)
            override fun handleIntent(intent: Intent?) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    // Must match the descriptor that enforceInterface checks on the receiving
                    // side.
                    data.writeInterfaceToken(DESCRIPTOR)
                    if (intent != null) {
                        data.writeInt(1)
                        intent.writeToParcel(data, 0)
                    } else {
                        data.writeInt(0)
                    }
                    // Flags 0 makes the call synchronous: this thread waits until the other side
                    // has run handleIntent.
                    remote.transact(1, data, reply, 0)
                    // Rethrows an exception that the receiving side wrote into the reply.
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }

        companion object {
            private const val DESCRIPTOR = "d.g.compat.CompatService"

            /**
             * The local stub for an in-process binder, a proxy otherwise; null gives null.
             */
            @JvmStatic
            fun asInterface(obj: IBinder?): CompatService? {
                if (obj == null) {
                    return null
                }
                val local = obj.queryLocalInterface(DESCRIPTOR)
                // Any binder without a local CompatService gets a proxy, so a binder that speaks
                // another protocol is only caught on the first call.
                return if (local is CompatService) local else Proxy(obj)
            }
        }
    }
}
