/*
 * Queued call that sends one invitation id to the remote service through zzq.zzb, with a zzl
 * callback wrapping this call. It mirrors zzg apart from that method and callback. A failure
 * produces the failure Status itself as the result.
 */
package com.google.android.gms.internal.appinvite;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class zzi extends zzh {
    /**
     * Invitation id fixed at construction and read once when the call executes.
     */
    public final String zzj;

    public zzi(zzf appInviteApiImpl, GoogleApiClient googleApiClient, String invitationId) {
        super(googleApiClient);
        this.zzj = invitationId;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return status;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        // The zzm cast follows the client type that zzh names for this API.
        BaseGmsClient gmsClient = (zzm) anyClient;
        zzl convertInvitationCallback = new zzl(this);
        String invitationId = this.zzj;
        // A RemoteException here is passed on to the caller of doExecute, which reports the
        // failure.
        ((zzq) gmsClient.getService()).zzb(convertInvitationCallback, invitationId);
    }
}
