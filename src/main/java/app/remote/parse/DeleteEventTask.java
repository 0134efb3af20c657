/*
 * Runnable that deletes recorded policy-event rows through the ContentResolver of the
 * PolicyRecorder's context. The target URI comes from the event type. Rows are matched by a
 * selection whose three arguments are the row id, the ad id and the request id.
 */
package app.remote.parse;

import android.net.Uri;

import com.gardavio.android.armada.sdk.policy.PolicyEvent;

import com.gardavio.android.armada.sdk.policy.PolicyRecorder;

import app.di.Strings;

public final class DeleteEventTask implements Runnable {
    public final PolicyRecorder manager;
    public final int rowId;
    public final String adId;
    public final String requestId;
    public final PolicyEvent eventType;

    @Override
    public final void run() {
        String where = Strings.decode("");
        // The order of these arguments must match the order of the placeholders in the selection
        // string.
        String[] whereArgs = new String[]{
                String.valueOf(this.rowId),
                this.adId,
                this.requestId
        };
        Uri uri = this.eventType.getUri(this.manager.getContext());
        this.manager.getContext().getContentResolver().delete(uri, where, whereArgs);
    }

    public DeleteEventTask(PolicyRecorder manager, int rowId, String placementId, String requestId, PolicyEvent eventType) {
        this.manager = manager;
        this.rowId = rowId;
        this.adId = placementId;
        this.requestId = requestId;
        this.eventType = eventType;
    }
}
