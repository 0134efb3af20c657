/*
 * A ViewPager that can be forced to a fixed pixel size and gives callers the AdView on a page.
 * setLayoutPoint stores the size and requests a new layout, so onMeasure applies it on the next
 * pass.
 */
package com.belvivia.ads.format;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.android.cms.ads.view.ad.AdView;

/**
 * The pager of a PagedAdView. Each page is a FrameLayout holding at most one AdView.
 */
public class AdPager extends ViewPager {

    /** Page size in px; null leaves the size to the parent. */
    public Point layoutPoint;

    public AdPager(@NonNull Context context) {
        super(context);
    }

    public void setLayoutPoint(Point layoutPoint) {
        this.layoutPoint = layoutPoint;
        requestLayout();
    }

    /**
     * The AdView of the page at child index i, or null when that page holds none.
     */
    public AdView getAd(int i) {
        View page = getChildAt(i);
        // i is a child index, not an adapter position. ViewPager keeps as children only the pages
        // near the current one, so the same i can refer to different pages over time.
        if (page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 0) {
            View child = ((ViewGroup) page).getChildAt(0);
            if (child instanceof AdView) {
                return (AdView) child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides must be positive; if either is 0 or negative, the parent's specs are used.
        // Example: (320, 50) measures exactly 320 by 50 px.
        if (layoutPoint != null && layoutPoint.x > 0 && layoutPoint.y > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(layoutPoint.x, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutPoint.y, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
