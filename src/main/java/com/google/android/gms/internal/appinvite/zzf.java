/*
 * Entry points for the invitation calls. Each method wraps its arguments in a call object (zzi,
 * zzk or zzg), passes itself along, and hands that object to GoogleApiClient.enqueue. It returns
 * the PendingResult that later carries the outcome. The class keeps no state of its own.
 */
package com.google.android.gms.internal.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

@Deprecated
public final class zzf {
    public final PendingResult<Status> convertInvitation(GoogleApiClient googleApiClient, String invitationId) {
        return googleApiClient.enqueue(new zzi(this, googleApiClient, invitationId));
    }

    /**
     * Unlike the other two methods, this one also carries an activity and the autoLaunch flag, and
     * its result type is Object rather than Status.
     */
    public final PendingResult<Object> getInvitation(GoogleApiClient googleApiClient, Activity activity, boolean autoLaunch) {
        return googleApiClient.enqueue(new zzk(this, googleApiClient, activity, autoLaunch));
    }

    public final PendingResult<Status> updateInvitationOnInstall(GoogleApiClient googleApiClient, String invitationId) {
        return googleApiClient.enqueue(new zzg(this, googleApiClient, invitationId));
    }
}
