/*
 * Predicate that accepts an ad request only when getReadyCount() is above zero, usable as an
 * (AbstractAdRequest) -> Boolean.
 */
package com.gardavio.android.armada.sdk

import com.gardavio.android.armada.request.AbstractAdRequest

object NonEmptyFilter : Function1<AbstractAdRequest, Boolean> {
    fun accepts(request: AbstractAdRequest): Boolean {
        return request.getReadyCount() > 0
    }

    override fun invoke(request: AbstractAdRequest): Boolean {
        return accepts(request)
    }
}
