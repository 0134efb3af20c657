/*
 * Base for a loaded ad. AbstractAd.dispatchResult fills its identity fields. The helpers pass
 * open, reward and close events to the AdCloseListener set through setListener, and do nothing
 * while it is null.
 */
package ad.mediation;

import app.di.Strings;

public abstract class AdBase {
    public int typeCode;
    public int kind;
    public String placement;
    public String unitId;
    public AdCloseListener listener;
    public String cacheKey;

    public AdBase() {
    }

    public final void onReady() {
        if(this.listener != null) {
            AdCloseListener closeListener = this.listener;
            if(closeListener != null) {
                closeListener.onOpen();
            }
        }
    }

    /**
     * Forwards onReward. Unlike onReady and notifyClosed it is not final, so subclasses may
     * override it.
     */
    public void notifyClosed2() {
        if(this.listener != null) {
            AdCloseListener closeListener = this.listener;
            if(closeListener != null) {
                closeListener.onReward();
            }
        }
    }

    public final void notifyClosed() {
        if(this.listener != null) {
            AdCloseListener closeListener = this.listener;
            if(closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public abstract void getLooper();

    /**
     * The default is 3,300,000 ms, which is 55 minutes.
     */
    public long getTimeout() {
        return 3_300_000;
    }

    public abstract int getType();

    public long getExtra() {
        return 0L;
    }

    public void onResume() {
    }

    public final void setListener(AdCloseListener listener) {
        Strings.decode("");
        this.listener = listener;
    }
}
