/*
 * Runnable that, when run, removes one request from owner.this$0.l and then passes that same
 * request to owner.this$0.add, in that order.
 */
package net.valvitix;

import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.Request;

public class RequeueRequestTask implements Runnable {
    public final MoPubRequestQueue.c owner;
    public final Request request;

    public RequeueRequestTask(MoPubRequestQueue.c owner, MoPubRequestQueue queue, Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.this$0.l.remove(request);
        owner.this$0.add(request);
    }
}
