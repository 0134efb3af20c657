package ads.vast;

import com.belvivia.ads.format.PagedAdView;

/**
 * {@link AutoScroller.Listener} that keeps a reference to a paged ad view.
 */
public class AdViewHolder implements AutoScroller.Listener {

    /**
     * Holds the paged view it was created with. The reference never changes.
     */
    public final PagedAdView view;

    public AdViewHolder(PagedAdView newView) {
        this.view = newView;
    }
}
