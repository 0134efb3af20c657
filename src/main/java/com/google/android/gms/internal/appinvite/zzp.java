/*
 * Immutable result pairing the Status of an invitation call with its invitation Intent; zzn passes
 * the intent through as received, so it may be null.
 */
package com.google.android.gms.internal.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

@Deprecated
public final class zzp implements Result {
    public final Intent zzs;
    public final Status zzr;

    public zzp(Status status, Intent intent) {
        this.zzr = status;
        this.zzs = intent;
    }

    public final Intent getInvitationIntent() {
        return this.zzs;
    }

    @Override
    public final Status getStatus() {
        return this.zzr;
    }
}
