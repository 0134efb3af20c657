/*
 * Plain holder for the views of one native ad layout; every field is nullable and starts null, and
 * the shared EMPTY instance is one with all of them null.
 */
package ui.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mopub.common.VisibleForTesting;

public class NativeAdViewHolder {
    /**
     * One shared mutable instance, so any field written on it is seen by every user of EMPTY.
     */
    @VisibleForTesting
    public static final NativeAdViewHolder EMPTY = new NativeAdViewHolder();

    @Nullable
    public TextView titleView;
    @Nullable
    public TextView bodyView;
    @Nullable
    public TextView callToActionView;
    @Nullable
    public View mainView;
    @Nullable
    public ImageView mainImage;
    @Nullable
    public ImageView iconImage;
    @Nullable
    public ImageView privacyIcon;
}
