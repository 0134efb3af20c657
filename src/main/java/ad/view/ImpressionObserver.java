/*
 * Holds one ImpressionStats instance; the reference is final, but ImpressionAdBase changes the
 * stats' fields in place.
 */
package ad.view;

import app.metrics.ImpressionStats;

/**
 * The live impression record of one shown ad (ImpressionAdBase.registerObserver): observerState is the row
 * RecordStore keeps while the ad is on screen, marked paused when its page is paused.
 */
public final class ImpressionObserver {
    public final ImpressionStats observerState;

    public ImpressionObserver(ImpressionStats observerState) {
        this.observerState = observerState;
    }
}
