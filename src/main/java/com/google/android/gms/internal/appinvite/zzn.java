/*
 * Callback that completes an invitation call. It sets a zzp result holding the status and intent
 * on the stored zzk, and only then may start the intent. The launch happens only when the intent
 * carries the referral bundle extra, zzk.zza reports true for the call, and zzk.zzb yields a
 * non-null object whose get() returns a live activity.
 */
package com.google.android.gms.internal.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class zzn extends zze {
    public final zzk zzq;

    public zzn(zzk invitationCall) {
        this.zzq = invitationCall;
    }

    @Override
    public final void zza(Status status, Intent intent) {
        this.zzq.setResult(new zzp(status, intent));
        // If any condition fails, the method returns here, but the result has already been set, so
        // the caller still receives it.
        if (!(intent != null && intent.getBundleExtra("com.google.android.gms.appinvite.REFERRAL_BUNDLE") != null) || !zzk.zza(this.zzq) || zzk.zzb(this.zzq) == null) {
            return;
        }
        Activity activity = (Activity) zzk.zzb(this.zzq).get();
        // get() can come back null, and in that case nothing is launched.
        if (activity == null) {
            return;
        }
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
    }

    // Logs the call and reports the intent before starting the activity.
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is logged but neither reported nor started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.google.android.gms");
        activity.startActivity(intent);
    }
}
