/*
 * Runnable that samples one ad view about once a second and updates its ExposureTracker. Each run
 * collects the rectangles covering the view, keeps those that overlap its screen bounds, and
 * updates the tracker's accumulated times and visible state. While the view is visible, it also
 * estimates how much of the view is uncovered. Each run posts a new checker on the view 1000 ms
 * later, so the chain ends only when the view is collected or the tracker is inactive. The tracker
 * must therefore be set active before the first run.
 */
package ads.visibility;

import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ads.vast.LiveDataObserverUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExposureChecker implements Runnable {

    /**
     * Held weakly so the chain of checkers does not keep the view alive; once the view is
     * collected, the chain stops.
     */
    public WeakReference<View> viewRef;
    public ExposureTracker tracker;

    public ExposureChecker(View view, ExposureTracker tracker) {
        this.viewRef = new WeakReference<>(view);
        this.tracker = tracker;
    }

    @Override
    public void run() {

        View view = viewRef.get();
        // Both the first run and every later repost stop here once the tracker is inactive.
        if (view == null || !tracker.active) return;
        ArrayList<ScreenRect> parentRects = new ArrayList<>();
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup)parent;
            LiveDataObserverUtils.collectCoveringRects(view, parentGroup, parentRects);
        }

        ScreenRect adViewBounds = ScreenRect.fromView(view);

        ArrayList<ScreenRect> onScreenRects = new ArrayList<>();
        // Keeps covers whose overlap with the ad bounds is more than 1 px in both directions;
        // intersect() replaces intersectRect with that overlap.
        for (ScreenRect rect : parentRects) {
            Rect intersectRect = new Rect(rect.x, rect.y, rect.x + rect.width,rect.y + rect.height);
            Rect adRect = new Rect(adViewBounds.x, adViewBounds.y, adViewBounds.x + adViewBounds.width, adViewBounds.y + adViewBounds.height);
            if (intersectRect.intersect(adRect) && intersectRect.height() > 1 && intersectRect.width() > 1) {
                onScreenRects.add(rect);
            }
        }

        boolean viewShown = LiveDataObserverUtils.isViewShown(view);
        // Time is credited under the previous sample's state before visible is changed below.
        tracker.updateTimes();
        if (viewShown) {
            tracker.wasVisible = true;
        }

        if (tracker.visible != viewShown) {
            tracker.visible = viewShown;
            // A view that goes hidden after having been shown ends tracking for good: the tracker
            // becomes inactive and ended and leaves the shared list. The final updateTimes adds
            // nothing because ended is now set.
            if (tracker.wasVisible && !viewShown) {
                tracker.active = false;
                tracker.ended = true;
                ExposureTracker.trackers.remove(tracker);
                tracker.updateTimes();
            }
        }

        if (tracker.visible) {
            int viewableRate = 0;
            Rect totalRect = new Rect();
            // A percentage is computed only when part of the view is on screen; otherwise the rate
            // stays 0.
            if (view.getGlobalVisibleRect(totalRect)) {
                ArrayList<Rect> visibleSubRects = new ArrayList<>();
                for (ScreenRect rect : onScreenRects) {
                    Rect visibleSubRect = new Rect(totalRect);
                    if (visibleSubRect.intersect(rect.x, rect.y, rect.x + rect.width,rect.y + rect.height)) {
                        visibleSubRects.add(visibleSubRect);
                    }
                }
                Region coveredRegion = new Region();
                for (Rect subRect : visibleSubRects) {
                    coveredRegion.op(subRect, Region.Op.UNION);
                }
                visibleSubRects.clear();
                RegionIterator regionIterator = new RegionIterator(coveredRegion);
                Rect piece = new Rect();
                while (regionIterator.next(piece)) {
                    visibleSubRects.add(new Rect(piece));
                }
                // The covered pieces are merged above into disjoint rectangles, so a spot under
                // several covers counts once; any pairwise overlap left is subtracted below.
                ArrayList<Rect> interRects = new ArrayList<>();
                for (int i = 0; i < visibleSubRects.size() - 1; i++) {
                    for (int j = i + 1; j < visibleSubRects.size(); j++) {
                        Rect interRect = new Rect(visibleSubRects.get(i));
                        if (interRect.intersect(new Rect(visibleSubRects.get(j)))) {
                            interRects.add(interRect);
                        }
                    }
                }
                // Despite its name, visibleArea sums the covered pieces inside the visible
                // rectangle.
                int visibleArea = 0;
                for (Rect rect : visibleSubRects) {
                    int width = rect.right - rect.left;
                    int height = rect.bottom - rect.top;
                    visibleArea += width * height;
                }
                for (Rect rect : interRects) {
                    int width = rect.right - rect.left;
                    int height = rect.bottom - rect.top;
                    visibleArea -= width * height;
                }
                int bestArea = (totalRect.right - totalRect.left) * (totalRect.bottom - totalRect.top);
                int adArea = view.getWidth() * view.getHeight();
                // Uncovered on-screen area as a percentage of the whole view. E.g. a 100x100 view
                // fully on screen with a 100x30 cover gives (10000-3000)*100/10000 = 70.
                int visiblePercent = ((bestArea - visibleArea) * 100) / adArea;
                viewableRate = visiblePercent;
            }
            // Near-full readings are added even when unchanged, and the set ignores repeats.
            if (viewableRate >= 99) {
                tracker.percentHistory.add(viewableRate);
            }
            // Other readings are stored only when they move more than 1 point from the last stored
            // value, e.g. 70 after 100 but not 71 after 70.
            if ((Math.abs(viewableRate - tracker.percent) > 1)) {
                tracker.percent = viewableRate;
                tracker.percentHistory.add(viewableRate);
            }
        }
        // Reschedules even after tracking ended in this run; the next run then returns at the
        // active check.
        view.postDelayed(new ExposureChecker(view, tracker), 1000);
    }
}
