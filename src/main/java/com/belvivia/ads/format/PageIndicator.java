/*
 * Draws one dot per page of a ViewPager inside a horizontal strip pinned to the bottom centre of a
 * FrameLayout parent. The current page's dot uses a filled drawable and the others an outlined
 * one. The setters only store the sizes, the background and the pager, and nothing is drawn until
 * rebuildIndicators reads them, so they have to be called first.
 */
package com.belvivia.ads.format;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import ads.core.DrawableIds;

public class PageIndicator extends LinearLayout {

    public ViewPager pager;
    public GradientDrawable indicatorBackground;
    public int spaces;
    public int height;
    public int bottomMargin;
    public Context context;

    public PageIndicator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rebuilds the dots from scratch. A null pager or adapter leaves the view untouched, and a
     * pager of zero or one page removes the indicator from its FrameLayout parent instead of
     * drawing.
     */
    public void rebuildIndicators() {
        int count = 0;
        View child;

        try {
            if (pager != null && pager.getAdapter() != null) {
                count = pager.getAdapter().getCount();
                // dont show indicator if pager is empty or contains one page.
                if (count <= 1) {
                    if (this.getParent() instanceof FrameLayout) {
                        ((FrameLayout) getParent()).removeView(this);
                    }
                    return;
                }
                // Clearing first keeps repeated calls from stacking old dots next to new ones.
                removeAllViews();
                FrameLayout.LayoutParams flp =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                flp.bottomMargin = bottomMargin;
                setLayoutParams(flp);
                setOrientation(LinearLayout.HORIZONTAL);
                setBackgroundDrawable(indicatorBackground);
                int colorOn = DrawableIds.__ads__indicator_dot;
                int colorOff = DrawableIds.__ads__indicator_dot_outline;
                int active = pager.getCurrentItem();
                // Each dot is spaces by spaces px with a 2*spaces margin on either side: with
                // spaces at 6 and three pages, the row needs 3 × (6 + 24) = 90 px.
                for (int i = 0; i < count; i++) {
                    child = new View(context);
                    int drawableId = active == i ? colorOn : colorOff;
                    child.setBackgroundResource(drawableId);
                    LinearLayout.LayoutParams lp =
                            new LinearLayout.LayoutParams(spaces, spaces);
                    lp.leftMargin = spaces * 2;
                    lp.rightMargin = spaces * 2;
                    lp.gravity = Gravity.CENTER;
                    addView(child, lp);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void setCircleSize(int spaces) {
        this.spaces = spaces;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndicatorBackground(GradientDrawable indicatorBackground) {
        this.indicatorBackground = indicatorBackground;
    }

    public void setMarginBottom(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
    }
}
