/*
 * Reports internet reachability as a Flow of one Boolean by resolving a fixed host name. The
 * lookup runs on a new single-thread executor, so the wait can be bounded by timeOut milliseconds.
 * The collecting coroutine blocks until the lookup ends or times out. skipCheck emits true without
 * any lookup.
 */
package com.lanrero.easyfun.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object Network {
    object Utils {
        fun internetConnectionAvailable(skipCheck: Boolean, timeOut: Long): Flow<Boolean> = flow {
            emit(
                if (skipCheck) {
                    true
                } else {
                    var ipAddr: InetAddress? = null
                    try {
                        val executorService: ExecutorService = Executors.newSingleThreadExecutor()

                        val future: Future<InetAddress?> = executorService.submit(Callable {
                            try {
                                // An unknown host makes the task return null instead of throwing.
                                return@Callable InetAddress.getByName("status.example")
                            } catch (e: UnknownHostException) {
                            }
                            null
                        })
                        try {
                            ipAddr = future[timeOut, TimeUnit.MILLISECONDS]
                        } finally {
                            // Runs whether the wait succeeded or threw, so each call's worker
                            // thread is stopped.
                            future.cancel(true)
                            executorService.shutdownNow()
                        }
                    } catch (e: InterruptedException) {
                    } catch (e: ExecutionException) {
                    } catch (e: TimeoutException) {
                    }

                    // Any caught failure leaves ipAddr null and gives false. For example, a
                    // timeOut of 0 with a lookup still running gives false.
                    !(ipAddr == null || ipAddr.equals(""))
                }
            )
        }
    }
}
