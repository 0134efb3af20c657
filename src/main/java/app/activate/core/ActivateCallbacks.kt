package app.activate.core

import android.content.Context
import android.text.TextUtils
import app.core.SettingStore
import app.core.getVersionCode
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds callbacks waiting for activation and the single token listener that releases them.
 */
internal object ActivateCallbacks {
    var listeners: CopyOnWriteArrayList<Callback2>? = null
    var listener: Activator.OnTokenAvailable? = null


    // Activated when a token is stored and the app version is unchanged; otherwise activation is started
    fun isActivated(context: Context?): Boolean {
        return if (!TextUtils.isEmpty(
                SettingStore.getInstance(
                    wwkk.app()
                ).getStringById(SettingId.ACTIVATE_TOKEN)
            )
            && !isVersionChanged(context)
        ) {
            //Already activated
            true
        } else {
            //Not activated and or not yet
            val instance = Activator.getInstance(context!!)
            instance.activate()
            false
        }
    }

    // True when a version was recorded at the last activation and it differs from the current one
    fun isVersionChanged(context: Context?): Boolean {
        val version: Int = getVersionCode(context!!)
        val store: SettingStore = SettingStore.getInstance(context)
        val lastKey = store.getBaseKey(SettingId.LAST_ACTIVATE_VERSION)
        var lastVersion: Int = 0
        if (lastKey != null) {
            lastVersion =
                if (store.hasSetting(lastKey)) {
                    store.getInt(lastKey, 0)
                } else {
                    // With nothing stored, the value comes from the resource default, 0 if absent.
                    val obj = store.getResourceValue(
                        wwkk.app(),
                        lastKey
                    )
                    obj as Int? ?: 0
                }
        }
        // Version 0 means nothing was recorded: lastVersion 0 gives false; recorded 12 with
        // current 13 gives true.
        return lastVersion != 0 && version != lastVersion
    }


    @Synchronized
    fun register(listener: Callback2?) {
        if (listener == null) return
        if (listeners == null) listeners =
            CopyOnWriteArrayList()
        listeners!!.add(listener)
        // One shared ActivationListener serves every pending callback.
        if (ActivateCallbacks.listener == null) ActivateCallbacks.listener =
            ActivationListener()
        val instance = Activator.getInstance(
            wwkk.app().applicationContext
        )
        instance.addTokenListener(
            ActivateCallbacks.listener
        )
        // isActivated starts activation when it returns false; pending callbacks then wait for the
        // token.
        if (isActivated(wwkk.app())) {
            //We activated, fire the listener instantly and we're done with ActivationListener
            instance.removeTokenListener(ActivateCallbacks.listener)
            ActivateCallbacks.listener = null

            //Fire and clear all listeners
            for (listener2 in listeners!!) {
                listener2.onSuccess()
                listeners!!.remove(
                    listener2
                )
            }
        }
    }


    interface Callback2 {
        fun onSuccess()
    }


    class ActivationListener : Activator.OnTokenAvailable {
        override fun onTokenAvailable(token: String?) {
            //Dereference
            listener = null

            //Process listeners and clear all
            if (listeners != null) {
                // Not synchronized with register; the snapshot iteration still allows removal
                // while firing.
                for (listener in listeners!!) {
                    listener.onSuccess()
                    listeners!!.remove(listener)
                }
            }
        }
    }
}
