/*
 * Common base for the invitation calls: it binds each call to AppInvite.API and the given client,
 * with zzm as the client type that doExecute receives.
 */
package com.google.android.gms.internal.appinvite;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

import com.google.android.gms.appinvite.AppInvite;

public abstract class zzh<R extends Result> extends BaseImplementation.ApiMethodImpl<R, zzm> {
    public zzh(GoogleApiClient googleApiClient) {
        super(AppInvite.API, googleApiClient);
    }
}
