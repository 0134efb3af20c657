/*
 * One-shot attach listener that stores on the NativeBannerAd the hash code of the Activity hosting
 * the attached view, then removes itself. If an Activity was found and an impression observer
 * exists, it calls unregisterObserver.
 */
package ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import app.di.Strings;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final NativeBannerAd adCore;

    public ViewAttachListener(NativeBannerAd nativeBannerAd) {
        this.adCore = nativeBannerAd;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        View parentView;
        Strings.decode("Nw==");
        // Reset first so the loop runs at least once and a stale value from an earlier attach
        // cannot end it early.
        this.adCore.placementId2 = 0;
        // Walks up the view tree until the hosting activity is found.
        for (View current = view; this.adCore.placementId2 == 0; current = parentView) {
            Context context = current.getContext();
            if (context != null) {
                int hashCode = -1;
                if (context instanceof Activity) {
                    hashCode = context.hashCode();
                } else if (context instanceof ContextWrapper) {
                    Context baseContext = ((ContextWrapper) context).getBaseContext();
                    if (baseContext instanceof Activity) {
                        hashCode = baseContext.hashCode();
                    }
                }
                if (hashCode != -1) {
                    this.adCore.placementId2 = hashCode;
                }
            }
            ViewParent parent = current.getParent();
            // The walk also ends at the top of the hierarchy, where the parent is not a View,
            // leaving placementId2 at 0.
            if (parent == null || !(current.getParent() instanceof View)) {
                break;
            }
            parentView = (View) parent;
        }
        view.removeOnAttachStateChangeListener(this);
        NativeBannerAd nativeBannerAd = this.adCore;
        if (nativeBannerAd.placementId2 != 0 && nativeBannerAd.impressionObserver != null) {
            nativeBannerAd.unregisterObserver();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        Strings.decode("Nw==");
    }
}
