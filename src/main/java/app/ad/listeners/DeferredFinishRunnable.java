/*
 * Runnable that reports exposure on the view owned by the given rich media listener when run.
 */
package app.ad.listeners;

import com.android.cms.ads.view.ad.RichMediaListener;

public class DeferredFinishRunnable implements Runnable {

    public final RichMediaListener owner;

    public DeferredFinishRunnable(RichMediaListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.reportExposure();
    }
}
