/*
 * RxJava Action holding the exit progress activity; it fits the completion slot of a stream, so
 * the activity closes once that stream ends.
 */
package app.material.exit;

import com.dorvitec.business.func.material.exit.WKBaseExitProgressActivity;

import io.reactivex.functions.Action;

/**
 * Finishes the exit activity when run.
 */
public final class ExitFinisher implements Action {

    public final WKBaseExitProgressActivity activity;

    @Override
    public final void run() {
        activity.finish();
    }

    public ExitFinisher(WKBaseExitProgressActivity activity) {
        this.activity = activity;
    }

}
