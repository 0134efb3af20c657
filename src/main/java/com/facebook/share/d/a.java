/*
 * Click listener that ignores the clicked view and passes every click to LikeView.a with the
 * LikeView given at construction.
 */
package com.facebook.share.d;

import android.view.View;

import com.facebook.share.widget.LikeView;

public class a implements View.OnClickListener {
    public final LikeView a;

    public a(final LikeView likeView) {
        this.a = likeView;
    }

    @Override
    public void onClick(final View view) {
        LikeView.a(this.a);
    }
}
