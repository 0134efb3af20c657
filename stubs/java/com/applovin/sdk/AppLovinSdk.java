// Stand-in for the AppLovin SDK entry point (com.applovin:applovin-sdk, 9.x line), which no registry
// serves: one instance per application with its settings, the mediation provider name, the ad
// service and initializeSdk, which reports a configuration to its listener on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.sdk.PlaceholderAds;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService();
    private String mediationProvider;
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        PlaceholderAds.watch(context);
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * Only creates an empty configuration and posts it to the listener, unlike the real SDK, which
     * fetches its configuration from AppLovin's servers before calling back.
     */
    public void initializeSdk(final SdkInitializationListener listener) {
        synchronized (this) {
            if (configuration == null) {
                configuration = new AppLovinSdkConfiguration();
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
        }
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
