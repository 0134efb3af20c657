/*
 * Process-wide holder that wires one SamplingUploader to a new controller, cache, stats object and
 * send policy, and is reached through getInstance. The callback and infoProvider fields start null
 * and are read by others; the uploader checks the callback for null before calling it.
 */
package app.sampling;

import android.content.Context;

import app.sampling.callback.AppInfoProvider;
import app.sampling.callback.SamplingCallback;
import app.sampling.callback2.SamplingObserver;
import app.sampling.data.SamplingController;
import app.sampling.data.SamplingUploader;
import app.sampling.data.SendPolicy;
import app.sampling.data.UploadCache;
import app.sampling.data.UploadStats;

public class SamplingManager {

    public AppInfoProvider infoProvider;
    public SamplingCallback callback;

    public Context context;

    public SamplingManager() {
        SendPolicy sendPolicy = new SendPolicy();
        SamplingController samplingController = new SamplingController();

        UploadCache cache = new UploadCache();

        UploadStats metrics = new UploadStats();

        SamplingUploader uploader = new SamplingUploader();

        uploader.controller = samplingController;
        uploader.cache = cache;
        uploader.metrics = metrics;
        uploader.policy = sendPolicy;

        // Stored as a SamplingObserver; SampleReporter casts it back to SamplingUploader.
        this.uploader = uploader;
    }

    public SamplingObserver uploader;

    /**
     * Creates the instance lazily and checks again under the class lock, so concurrent first calls
     * build only one.
     */
    public static SamplingManager getInstance() {
        if (instance == null) {
            synchronized (SamplingManager.class) {
                if (instance == null) {
                    instance = new SamplingManager();
                }
            }
        }

        return instance;
    }

    public static SamplingManager instance;
}
