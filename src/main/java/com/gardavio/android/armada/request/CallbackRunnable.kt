/*
 * Runs a posted listener callback for an AbstractAdRequest: type 0 calls onReady, type 1 calls
 * onShow, and any other type throws NullPointerException.
 */
package com.gardavio.android.armada.request

class CallbackRunnable(val type: Int, val target: Any): Runnable{
    override fun run() {
        when(type){
            0 -> {
                val request = target as AbstractAdRequest
                request.listener?.onReady()
            }
            1 -> {
                val request = target as AbstractAdRequest
                request.listener?.onShow()
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
