/*
 * Every member is static, so one copy serves the whole process. The four Application getters all
 * return the same field and are null before init. initNotifier reads the volatile initStatus. The
 * code that completes start-up must therefore set COMPLETE before calling notifySuccess. Otherwise
 * a callback added in between could be queued after the drain and never be told.
 */
package com.dorvitec.business;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import ads.material.MaterialProvider;
import ads.provider.AdManagerImpl;
import app.abtest.client.ABTestClientImpl;
import app.activate.provider.PushManager;
import app.ads.reward.Loader;
import app.analytics.AttributionTrackerImpl;
import app.analytics.session.EventTracker;
import app.browser.UrlLauncher;
import app.config.AppConfig;
import app.config.ChannelInfo;
import app.config.StubHost;
import app.config2.DefaultConfigProvider;
import d.a.a.network.BaseUrlHelper;
import app.tracer.AppTracerImpl;

/**
 * The WKBase state holder: the Application, the parsed configs and the shared service singletons.
 * Every field starts empty; callers create the singleton they need on first use and store it here,
 * so later callers reuse it. The configs are parsed from the assets "wkbcj" and "chcj" by whoever
 * reads them first. The Application is set by {@link #init(Application)} before anything else runs.
 */
public class wwkk {

    /** Start-up state; COMPLETE once activation has returned a result. */
    public enum WKBaseInitStatus {
        NONE,
        COMPLETE
    }

    /**
     * Holds the callbacks that wait for the start-up to finish. A callback added after the start-up
     * has completed is told at once.
     */
    public static class InitNotifier {
        /**
         * This list is guarded by the notifier's own monitor: addCallback locks this, and drain is
         * synchronized on the same object.
         */
        private final List<InitCallback2> callbacks = new ArrayList<>();

        public void addCallback(InitCallback2 callback) {
            // Checking initStatus and queuing under one lock stops a drain from running between
            // the check and the add.
            synchronized (this) {
                if (initStatus != WKBaseInitStatus.COMPLETE) {
                    callbacks.add(callback);
                    return;
                }
            }
            // The callback runs outside the lock, on the caller's thread, so a slow callback does
            // not block other registrations or a drain.
            callback.onInitSuccess();
        }

        /** Tells and drops every waiting callback that the start-up completed. */
        public void notifySuccess() {
            // The loop works on the copy taken by drain, so callbacks run without the lock and may
            // call addCallback themselves. A callback added meanwhile, while the status is still
            // not COMPLETE, waits for the next notifySuccess.
            for (InitCallback2 callback : drain()) {
                callback.onInitSuccess();
            }
        }

        private synchronized List<InitCallback2> drain() {
            List<InitCallback2> waiting = new ArrayList<>(callbacks);
            callbacks.clear();
            return waiting;
        }
    }

    public static Application application;

    /** Debug log switch (WKBLocalActivity toggles it). */
    public static boolean debugEnabled;

    /**
     * The field is volatile so a status written by one thread is seen by addCallback on another
     * thread without more locking.
     */
    public static volatile WKBaseInitStatus initStatus = WKBaseInitStatus.NONE;

    public static final InitNotifier initNotifier = new InitNotifier();

    /** Parsed from the asset "wkbcj". */
    public static AppConfig wkbConfig;

    /** Parsed from the asset "chcj". */
    public static ChannelInfo channelConfig;

    public static EventTracker reporter;

    public static MaterialProvider materialProvider;

    public static Loader adLoader;

    public static Loader adManager;

    public static AdManagerImpl adSdkManager;

    public static AppTracerImpl appTracer;

    public static UrlLauncher urlLauncher;

    public static AttributionTrackerImpl attributionTracker;

    public static ABTestClientImpl abTestClient;

    public static BaseUrlHelper baseUrlHelper;

    public static PushManager pushManager;

    public static DefaultConfigProvider defaultConfigProvider;

    public static StubHost deviceInfoProvider;

    /** Called first by the Application's onCreate. */
    public static void init(Application app) {
        application = app;
    }

    public static Application app() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application context() {
        return application;
    }

    public static Application getContext() {
        return application;
    }

    /**
     * The recommended channel code of the asset "chcj" (sent as "recommend_channel"), next to its
     * channel; null while channelConfig has not been read.
     */
    public static String getChannelCode() {
        // channelConfig is read once into a local, so if another thread sets it to null between
        // the check and the call, there is still no null dereference.
        ChannelInfo config = channelConfig;
        return config == null ? null : config.getChannelCode();
    }
}
