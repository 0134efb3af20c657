/*
 * Works from one AdConfig2 and the AdDetails and DeepLinkInfo hung off it, firing URLs through
 * RetryingRequestSender. openDeepLink prefers the deep link when its package is installed, firing
 * every fallback URL and then opening the link; otherwise it fires the ad's tag URLs and opens its
 * image URL. fireCompletionTrackers fires three URL lists in a fixed order: keywords, categories,
 * then the tracking config's click URLs.
 */
package ads.vast;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import ads.core.AdsManager;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fires tracking URLs and handles click-through behaviour.
 */
public class AdTrackerDispatcher {

    public AdConfig2 adData;
    public AdDetails adInfo;
    public DeepLinkInfo deepLink;
    public Context context;

    public AdTrackerDispatcher(AdConfig2 adInfo) {
        this.adData = adInfo;
        this.adInfo = adInfo.listener;
        // Requires adInfo.listener to be non-null; a null one throws here.
        this.deepLink = this.adInfo.settings;
        this.context = AdsManager.appContext;
    }

    public void openDeepLink() {
        // Deep link and package name must both be non-empty and the fallback list present; an
        // empty fallback list still qualifies.
        boolean canHandle = this.deepLink != null && this.deepLink.fallbackUrls != null && this.deepLink.isValid();
        if (canHandle) {
            PackageManager packageManager = this.context.getPackageManager();
            ApplicationInfo info = null;
            try {
                // A missing package throws, caught here so info stays null and the ordinary click
                // path runs.
                info = packageManager.getApplicationInfo(this.deepLink.packageName, 0);
            } catch (Exception e) {
            }
            boolean hasDeepLinkApp = info != null;
            if (hasDeepLinkApp) {
                int i = 0;

                for (int size = this.deepLink.fallbackUrls.size(); i < size; ++i) {
                    // Every URL in fallbackUrls is fired before the deep link opens.
                    RetryingRequestSender.sendWithCallback(this.deepLink.fallbackUrls.get(i), null, null);
                }
                AppUtils.openBrowser(this.context, this.deepLink.deepLinkUrl);
                // Returning here skips the tag URLs and the ordinary link below.
                return;
            }
        }
        ArrayList<String> tags = this.adInfo.tags;
        if (tags != null) {
            Iterator it = tags.iterator();

            while (it.hasNext()) {
                RetryingRequestSender.sendWithCallback((String) it.next(), null, null);
            }
        }
        // Reached whenever the deep-link path did not return, including a valid link whose app is
        // not installed.
        AppUtils.openLink(this.adInfo.imageUrl, adData);
    }

    /**
     * Each list is skipped when null; a null tracking config skips only the click URLs.
     */
    public void fireCompletionTrackers() {
        {
            ArrayList<String> keywords = this.adInfo.keywords;
            if (keywords != null) {
                Iterator it = keywords.iterator();
                while (it.hasNext()) {
                    RetryingRequestSender.sendWithCallback((String) it.next(), null, null);
                }
            }
        }
        ArrayList<String> categories = this.adInfo.categories;
        if (categories != null) {
            Iterator it = categories.iterator();
            while (it.hasNext()) {
                RetryingRequestSender.sendWithCallback((String) it.next(), null, null);
            }
        }

        AdConfig4 tracking = this.adInfo.tracking;
        if (tracking != null) {
            ArrayList<String> urls = tracking.clickUrls;
            if (urls != null) {
                Iterator it = urls.iterator();

                while (it.hasNext()) {
                    RetryingRequestSender.sendWithCallback((String) it.next(), null, null);
                }
            }
        }
    }

}
