/*
 * Feeds a ViewPager one FrameLayout page per AdConfig2 in ads, filling each page with an AdView
 * that the PagedAdView factory builds. A page is filled eagerly in instantiateItem, or later in
 * setPrimaryItem if it is still empty when it becomes the current page. Returning POSITION_NONE
 * makes each notifyDataSetChanged rebuild every page. destroyItem tears down the AdView inside a
 * page before removing the page.
 */
package ads.vast;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.cms.ads.view.ad.AdView;
import com.belvivia.ads.format.PagedAdView;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {

    /**
     * Callers set this directly; null or empty gives zero pages.
     */
    public List<AdConfig2> ads;

    public PagedAdView adFactory;
    /**
     * Last position that setPrimaryItem handled; -1 lets the first call for position 0 or above
     * through.
     */
    public int currentPosition = -1;

    public AdPagerAdapter(PagedAdView adFactory) {
        this.adFactory = adFactory;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) object;
            // Only the first child is destroyed, which is the single AdView that either fill path
            // adds.
            View child = layout.getChildAt(0);
            if (child instanceof AdView) {
                ((AdView) child).destroy();
            }
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        List<AdConfig2> list = ads;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout layout = new FrameLayout(container.getContext());
        // The frame is added even when no ad loads, so the pager always has a page for the
        // position.
        container.addView(layout);
        PagedAdView factory = adFactory;
        if (factory != null) {
            List<AdConfig2> list = ads;
            if (list != null && !list.isEmpty()) {
                try {
                    // The modulo keeps the index in range; with 3 ads, position 4 maps to index 1.
                    AdConfig2 config = list.get(position % getCount());
                    // A config with no bidder or a ratio of 0 or less leaves the page empty, and
                    // setPrimaryItem may fill it later.
                    if (config != null && config.bidder != null && config.ratio > 0) {
                        AdView view = factory.loadAd(config);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        layout.addView(view, params);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        List<AdConfig2> list = ads;
        if (list == null || list.isEmpty() || adFactory == null) {
            return;
        }
        // Repeated calls for the same position are ignored.
        if (object instanceof FrameLayout && currentPosition != position) {
            try {
                currentPosition = position;
                FrameLayout layout = (FrameLayout) object;
                // The tag marks the page as filled here, so a later call cannot add a second view.
                if (layout.getChildCount() <= 0 && layout.getTag() == null && position <= list.size()) {
                    layout.setTag(position);
                    // Unlike instantiateItem, this path uses no modulo and no bidder or ratio
                    // check.
                    AdView view = adFactory.loadAd(ads.get(position));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    layout.addView(view, params);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
