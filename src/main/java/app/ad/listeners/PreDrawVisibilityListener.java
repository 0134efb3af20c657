/*
 * Pre-draw check that decides, before each frame, whether the ad view shows at least one pixel on
 * screen and stores the answer in canReport. Once exposure is reported it unregisters the view's
 * preDrawListener. If a close has been requested while the view is visible, it unregisters and
 * calls reportExposure.
 */
package app.ad.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.cms.ads.view.ad.AdView;

public class PreDrawVisibilityListener implements ViewTreeObserver.OnPreDrawListener {

    public final AdView adView;

    public PreDrawVisibilityListener(AdView adView) {
        this.adView = adView;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        boolean visible = false;
        if (adView.exposureReported) {
            // removeOnPreDrawListener on a dead observer throws, so liveness is checked first.
            if (adView.getViewTreeObserver().isAlive()) {
                adView.getViewTreeObserver().removeOnPreDrawListener(adView.preDrawListener);
            }
        } else {
            if (adView.getVisibility() == View.VISIBLE && adView.getParent() != null) {
                if (adView.getWindowVisibility() == View.VISIBLE) {
                    Rect rect = new Rect();
                    boolean hasVisibility = adView.getGlobalVisibleRect(rect);
                    if (hasVisibility) {
                        // Both areas are computed as long so a large view cannot overflow an int
                        // product.
                        long visibleArea = (long) rect.height() * (long) rect.width();
                        long totalArea = (long) adView.getHeight() * (long) adView.getWidth();
                        // A 300x250 view with only a 300x10 strip on screen has area 3000, which
                        // is at least 1, so it counts as visible; a zero-size view never does.
                        if (totalArea <= 0 || visibleArea < 1) {
                        } else {
                            visible = true;
                        }
                    }
                }
            }
            if (adView.canReport != visible) {
                adView.canReport = visible;
            }
            if (adView.closeRequested && adView.canReport) {
                if (adView.getViewTreeObserver().isAlive()) {
                    adView.getViewTreeObserver().removeOnPreDrawListener(adView.preDrawListener);
                }
                // The listener is removed before reporting so a frame drawn during reportExposure
                // cannot report a second time.
                adView.reportExposure();
            }
        }
        // Returning true lets the frame draw; this listener only observes.
        return true;
    }
}
