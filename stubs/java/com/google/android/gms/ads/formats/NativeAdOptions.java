// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, the pre-20 API with UnifiedNativeAd and
// RewardedVideoAd), which the registry does not serve: only the members the project calls. Without the SDK there is
// no ad server, so every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ORIENTATION_ANY = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private final boolean requestMultipleImages;
    private final int imageOrientation;
    private final VideoOptions videoOptions;
    private final int adChoicesPlacement;

    private NativeAdOptions(Builder builder) {
        requestMultipleImages = builder.requestMultipleImages;
        imageOrientation = builder.imageOrientation;
        videoOptions = builder.videoOptions;
        adChoicesPlacement = builder.adChoicesPlacement;
    }

    public boolean shouldRequestMultipleImages() { return requestMultipleImages; }

    public int getImageOrientation() { return imageOrientation; }

    public VideoOptions getVideoOptions() { return videoOptions; }

    public int getAdChoicesPlacement() { return adChoicesPlacement; }

    public static final class Builder {
        private boolean requestMultipleImages;
        private int imageOrientation = ORIENTATION_ANY;
        private VideoOptions videoOptions;
        private int adChoicesPlacement = 1;

        public Builder setRequestMultipleImages(boolean value) { requestMultipleImages = value; return this; }

        public Builder setImageOrientation(int value) { imageOrientation = value; return this; }

        public Builder setVideoOptions(VideoOptions value) { videoOptions = value; return this; }

        public Builder setAdChoicesPlacement(int value) { adChoicesPlacement = value; return this; }

        public NativeAdOptions build() { return new NativeAdOptions(this); }
    }
}
