/*
 * Keeps a PagedAdView in step with its ViewPager. Selecting a page makes the matching entry of
 * host.ads the current ad and rebuilds the page indicator. When a drag starts it pauses the host
 * timer and any companion video on the starting page; when scrolling settles it reapplies
 * visibility and, if the page changed, passes the visible flag from the old companion video to the
 * new one. selectedPage and scrollStart carry page numbers from one callback to the next.
 */
package ads.vast;

import androidx.viewpager.widget.ViewPager;

import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.CompanionVideoView;
import com.belvivia.ads.format.PagedAdView;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final PagedAdView host;
    public int selectedPage;
    public int scrollStart;

    public PageChangeListener(PagedAdView host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int arg0, float v, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        // Assumes host.ads is indexed like the pager's pages; a position past its end throws here,
        // outside any catch.
        PagedAdView.changeCurrentAd(host, host.ads.get(selectedPage));
        if (host.indicator != null) {
            host.indicator.rebuildIndicators();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Neither handled state does anything while the host is destroyed or missing its ad, pager
        // or timer; the settling state is ignored.
        if (host.destroyed2
                || host.currentAd == null
                || host.pager == null
                || host.timer == null) {
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                try {
                    if (host.currentAd.listener != null) {
                        if (host.currentAd.listener.format != 4) {
                            PagedAdView.applyVisibility(host, host.currentAd.width);
                        }
                    }
                    // scrollStart is recorded only on DRAGGING, so a page change without a drag is
                    // compared against the start page of the last drag.
                    if (selectedPage != scrollStart) {
                        AdView oldAd = host.pager.getAd(scrollStart);
                        if (oldAd instanceof CompanionVideoView) {
                            CompanionVideoView cv = (CompanionVideoView) oldAd;
                            cv.getVideoAdView().setCurrentVisible(false);
                        }
                        AdView newAd = host.pager.getAd(selectedPage);
                        if (newAd instanceof CompanionVideoView) {
                            CompanionVideoView cv = (CompanionVideoView) newAd;
                            cv.getVideoAdView().setCurrentVisible(true);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                try {
                    host.timer.pause();
                    scrollStart = host.pager.getCurrentItem();
                    AdView newAd = host.pager.getAd(scrollStart);
                    if (newAd instanceof CompanionVideoView) {
                        CompanionVideoView cv = (CompanionVideoView) newAd;
                        cv.getVideoAdView().pausePlayback();
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
