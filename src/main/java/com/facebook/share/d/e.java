/*
 * Keeps an app call, share content and a dedupe flag for the interface's two bundle methods. Each
 * method hands the call's a field, the content and the flag to LiveDataObserverUtils. The
 * ShareDialog.d_2 mode given to the constructor is not stored.
 */
package com.facebook.share.d;

import android.os.Bundle;

import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;

import ads.vast.LiveDataObserverUtils;

public class e implements com.facebook.internal.f_2 {
    public final com.facebook.internal.a a;
    public final ShareContent b;
    public final boolean c;

    public e(final ShareDialog.d_2 mode, final com.facebook.internal.a appCall, final ShareContent shareContent, final boolean shouldDedupe) {
        this.a = appCall;
        this.b = shareContent;
        this.c = shouldDedupe;
    }

    @Override
    public Bundle a() {
        // Nothing is cached, so each call builds a new bundle from the stored fields.
        return LiveDataObserverUtils.createBundle(this.a.a, this.b, this.c);
    }

    @Override
    public Bundle getParameters() {
        return LiveDataObserverUtils.createParameters(this.a.a, this.b, this.c);
    }
}
