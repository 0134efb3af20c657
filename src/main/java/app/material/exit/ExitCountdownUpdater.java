package app.material.exit;

import com.dorvitec.business.func.material.exit.WKBaseExitProgressActivity;

import io.reactivex.functions.Consumer;

/**
 * Sets the activity's remaining delay to its start delay minus 100 per tick.
 */
public final class ExitCountdownUpdater<T> implements Consumer<Long> {

    public final WKBaseExitProgressActivity activity;

    @Override
    public void accept(Long t) {
        activity.setRemainingDelay(activity.getStartDelay() - t * 100);
    }

    public ExitCountdownUpdater(WKBaseExitProgressActivity activity) {
        this.activity = activity;
    }

}
