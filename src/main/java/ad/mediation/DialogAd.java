/*
 * An ad that shows itself given a Context and returns a boolean result. It passes dismissal and
 * progress updates to the RecordHandler in dismissListener, and both forwarders do nothing while
 * it is null.
 */
package ad.mediation;

import android.content.Context;

import app.di.Strings;

public abstract class DialogAd extends AdBase {
    public RecordHandler dismissListener;

    public DialogAd() {
    }

    public abstract boolean show(Context context);

    public final void onDismiss() {
        if(this.dismissListener != null) {
            RecordHandler listener = this.dismissListener;
            if(listener != null) {
                listener.onDismiss();
            }
        }
    }

    public final void notifyProgress(float progress, String message) {
        Strings.decode("");
        if(this.dismissListener != null) {
            RecordHandler listener = this.dismissListener;
            if(listener != null) {
                listener.onProgress(progress, message);
            }
        }
    }
}
