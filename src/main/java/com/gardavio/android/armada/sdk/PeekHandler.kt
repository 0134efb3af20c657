/*
 * Returns the head of a request's pendingRequests without removing it, after destroyExpired runs.
 * A failed frequency-cap check only logs a policy message when debug logging is on; the head is
 * returned either way.
 */
package com.gardavio.android.armada.sdk

import com.gardavio.android.armada.request.AbstractAdRequest
import app.di.Strings
import app.armada.storage.PolicyLogger
import ad.view.ImpressionAdBase

object PeekHandler : Function1<AbstractAdRequest, ImpressionAdBase?> {
    fun peekHandler(request: AbstractAdRequest): ImpressionAdBase? {
        request.destroyExpired()
        if (!request.checkFrequencyCap(false) && ArmadaManager.debugLogging) {
            PolicyLogger.infoWithRecord(request.config, Strings.decode(""))
        }
        return request.pendingRequests.peek()
    }

    override fun invoke(request: AbstractAdRequest): ImpressionAdBase? {
        return peekHandler(request)
    }
}
