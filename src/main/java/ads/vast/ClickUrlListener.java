/*
 * Dialog button handler. On click it starts a ClickUrlTask for the stored url, with an
 * AdTaskFactory built from the owner, context and urlInfo.
 */
package ads.vast;

import android.content.Context;
import android.content.DialogInterface;

public class ClickUrlListener implements DialogInterface.OnClickListener {
    public final ClickUrlTracker owner;

    public final Context context;

    public final String url;

    public final ClickUrlTracker.UrlInfo urlInfo;

    public ClickUrlListener(ClickUrlTracker owner, Context context, String url, ClickUrlTracker.UrlInfo urlInfo) {
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.urlInfo = urlInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dialog click callbacks arrive on the main thread, which satisfies the main-thread check
        // in executeOnMainThread.
        AsyncTaskRunner.executeOnMainThread(new ClickUrlTracker.ClickUrlTask(context, new AdTaskFactory(owner, context, urlInfo)), url);
    }
}
