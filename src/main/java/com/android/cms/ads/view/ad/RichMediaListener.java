package com.android.cms.ads.view.ad;

import ads.vast.AdEventSink;

/**
 * Receives rich media events for a {@link RichMediaView}.
 */
public class RichMediaListener implements AdEventSink.Listener {
    /**
     * The view whose sink events this listener handles.
     */
    public final RichMediaView view;

    public RichMediaListener(RichMediaView view) {
        this.view = view;
    }
}
