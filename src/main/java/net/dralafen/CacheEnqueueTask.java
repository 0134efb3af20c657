/*
 * Runnable that hands one request to cacheDispatcher.b through its blocking put.
 */
package net.dralafen;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

public class CacheEnqueueTask implements Runnable {
    public final CacheDispatcher cacheDispatcher;
    public final Request request;

    public CacheEnqueueTask(CacheDispatcher cacheDispatcher, Request req) {
        this.cacheDispatcher = cacheDispatcher;
        request = req;
    }

    @Override
    public void run() {
        try {
            cacheDispatcher.b.put(request);
        } catch (InterruptedException e) {
            // If interrupted while waiting, the request is not enqueued, but the interrupt flag is
            // restored so the thread's owner still sees the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
