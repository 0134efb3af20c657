/*
 * Assigns the callback as the request's listener when the posted Runnable runs.
 */
package com.gardavio.android.armada.request

class ListenerSetRunnable(val request: AbstractAdRequest,
                          val callback: AbstractAdRequest.RequestCallback?): Runnable{
    override fun run() {
        request.listener = callback
    }
}
