/*
 * Works out the click status for a tapped push. The PushManager's event handler gets the first
 * chance to answer. Only when it is missing or returns null is the message handed to the shared
 * handler as a CLICK, and the action taken from the schema is then mapped to a status.
 */
package app.activate.provider

import android.text.TextUtils
import com.fenreto.e.ActStatus
import com.fenreto.s.PushMeta
import com.dorvitec.business.wwkk
import com.dorvitec.business.func.opa.OpaAction
import com.dorvitec.business.func.opa.WKBaseOpaHandler
import app.opa.OpaHelper

class OpaActionListener(val manager: PushManager) : OpaHelper.InfoProvider {
    override fun provideInfo(meta: PushMeta, schema: Any): ActStatus.Info? {
        // An answer from the event handler returns at once, so the message is not processed as a
        // click.
        manager.eventHandler?.let {
            var info = it.resolveInfo(meta, schema)
            if (info != null) {
                return info
            }
        }

        WKBaseOpaHandler.handleOpaMessage(
            wwkk.app().applicationContext,
            meta,
            schema,
            WKBaseOpaHandler.HandleType.CLICK
        )
        val action = WKBaseOpaHandler.extractAction(schema)
        val result: ActStatus.Info? = action?.run {
            // The result is null when the action has no type, no URL or an empty URL, or when no
            // action could be extracted; otherwise the action type alone decides the status.
            if (!hasActionType()
                || !hasActionUrl()
                || TextUtils.isEmpty(actionUrl)
            ) {
                null
            } else {
                OpaAction.fromActionType(actionType).getActStatusInfo()
            }
        }
        return result

    }
}
