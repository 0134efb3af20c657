/*
 * Declares the ad loader's calls: one per ad kind (reward, interstitial, native, banner,
 * incentive, popup) that delivers cached material or loads it first, plus calls to query, start,
 * release and gate shows. Each kind answers through its own callback interface. All of these
 * extend Listener, so one pending-request slot can hold any of them.
 */
package app.ads.reward;

import ad.api.AdLoadListener;
import ad.api.AdManager;
import ad.api.AdShowListener;
import ad.api.CloseableAd;
import ad.api.LoadCallback;
import ad.api.NativeAd2;
import ad.api.NativeAdInfo;
import ad.api.ProgressCallback;
import ad.api.VideoAd;

/**
 * The WKBase ad loader ({@link ArmadaManager2}): loads, shows and releases the material of one
 * placement id at a time, and tells whether ads may be shown at all. A request for an id that has
 * no cached material starts a load and answers through the callback kind of the call.
 */
public interface Loader {

    /** Registers every configured material slot with the ad SDK; called once at start-up. */
    void init();

    /** Whether the material of {@code id} may be shown now. */
    boolean isShowing(int id);

    /** The cached banner/popup material of {@code id}, or null. */
    CloseableAd getAd(int id);

    /** Whether material of {@code id} is cached. */
    boolean hasAd(int id);

    /** The ad SDK's manager that the requests go to. */
    AdManager getRequestInfo();

    /** Delivers the reward material of {@code id}, loading it first when none is cached. */
    void loadAd(int id, RewardCallback callback);

    /** Delivers the interstitial material of {@code id}, loading it first when none is cached. */
    void showInterstitial(int id, InterstitialCallback callback);

    /** Delivers the native material of {@code id}, loading it first when none is cached. */
    void showNative(int id, NativeCallback callback);

    /** Starts a load of {@code id}; {@code callback} may be null. */
    void requestAd(int id, LoadCallback callback);

    /** Releases the material of {@code id} and detaches the listeners of its pending request. */
    void finish(int id);

    /** Delivers the banner/popup material of {@code id}, loading it first when none is cached. */
    void showBanner(int id, BannerCallback callback);

    /** Tells {@code lifecycle} whether ads may be shown (onHide) or not (onShow). */
    void setLifecycle(Lifecycle2 lifecycle);

    /**
     * The show state: "can_show", "network_unavailable", "wkbase_initializing" or "no_token".
     */
    String getPlacementId();

    /** Shows the incentive material of {@code id}, loading it first when none is cached. */
    void showAd(int id, ProgressCallback progress, NativeCallback callback);

    /** Starts a load of {@code id} with no callback. */
    void destroyAd(int id);

    /** Shows the popup material of {@code id} with the given listeners, loading it first when none is cached. */
    void showMaterialByPopup(int id, AdLoadListener loadListener, AdShowListener showListener,
                             BannerCallback callback);

    /** The common type of the callbacks kept per pending request. */
    interface Listener {
    }

    /**
     * Answer of loadAd: onRewarded gets the loaded video material.
     */
    interface RewardCallback extends Listener {
        void onRewarded(VideoAd material);

        /** A failed load is ignored unless the callback overrides this. */
        default void onFailed() {
        }
    }

    /**
     * Answer of showInterstitial: onLoaded gets the ad's info, and onFailed covers the case where
     * no material comes.
     */
    interface InterstitialCallback extends Listener {
        void onLoaded(NativeAdInfo ad);

        /**
         * Unlike RewardCallback's, this onFailed has no default body, so every implementer must
         * decide what a failed load means.
         */
        void onFailed();
    }

    /**
     * Answer of showNative and showAd: onNativeLoaded gets the native material, and onFailed
     * covers the case where none comes.
     */
    interface NativeCallback extends Listener {
        void onNativeLoaded(NativeAd2 material);

        void onFailed();
    }

    /**
     * Answer of showBanner and showMaterialByPopup: onLoaded gets the closeable material, and
     * onFailed covers the case where none comes.
     */
    interface BannerCallback extends Listener {
        void onLoaded(CloseableAd material);

        void onFailed();
    }

    /** Answer of {@link #setLifecycle}: onHide when ads may be shown, onShow when not. */
    interface Lifecycle2 {
        void onHide();

        void onShow();
    }
}
