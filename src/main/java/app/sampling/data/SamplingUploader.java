/*
 * Buffers sampled events per event name in an UploadCache and sends each event's buffered batch at
 * most once an hour. UploadTask.send stamps each event with the current time and appends it to
 * that event's JSON array. It then reads the last upload time stored in the controller's
 * preferences, and if an hour has passed it serializes the batch, stores the new upload time and
 * hands the body to the upload module with a callback. controller, cache, policy and metrics must
 * be set before a task runs, as SamplingManager does.
 */
package app.sampling.data;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.sampling.SamplingManager;
import app.sampling.callback.SamplingCallback;
import app.sampling.callback2.SamplingObserver;
import app.prefs2.PrefsStore;
import app.util.text.StringUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamplingUploader implements SamplingObserver {
    public class UploadTask extends AsyncTask<JSONObject, Object, Object> {

        /**
         * Key for both the cache bucket and the last-upload-time preference.
         */
        public String eventId;

        public UploadTask(String eventId) {
            this.eventId = eventId;
        }

        /**
         * Any Throwable from send is swallowed, so the task result is null either way.
         */
        @Override
        public Object doInBackground(JSONObject... events) {
            try {
                return send(events);
            } catch (Throwable e) {
                return null;
            }
        }

        /**
         * Returns null on every path; a null policy stops the send before anything is cached.
         */
        public final Object send(final JSONObject... events) {
            SendPolicy sendPolicy = SamplingUploader.this.policy;
            long currentTimeMillis = System.currentTimeMillis();
            if (!(sendPolicy != null)) {
                return null;
            }
            for (JSONObject event : events) {
                try {
                    // A JSONException leaves the event without a time stamp, but it is still
                    // cached.
                    event.put("event_time", currentTimeMillis);
                } catch (JSONException e) {
                }
                UploadCache uploadCache = SamplingUploader.this.cache;
                String key = this.eventId;
                // Locking the synchronized map itself makes the check-then-insert atomic with
                // respect to other tasks using the same map.
                synchronized (uploadCache.arrays) {
                    if (!uploadCache.arrays.containsKey(key)) {
                        uploadCache.arrays.put(key, new JSONArray());
                    }
                    uploadCache.arrays.get(key).put(event);
                }
            }
            boolean check;

            SamplingController samplingController = SamplingUploader.this.controller;
            String eventKey = this.eventId;

            PrefsStore prefsStore = samplingController.prefs;
            String lastUploadKey = StringUtils.concatPair("LAST_UPLOAD_TIME##", eventKey);
            long lastUpload = 0;
            SharedPreferences prefs = prefsStore.getPrefs();
            if ((prefs != null)) {
                try {
                    lastUpload = prefs.getLong(lastUploadKey, 0);
                } catch (Exception e) {
                }
            }

            // Example: last upload at 1000000 ms and now 4000000 ms gives 4600000 > 4000000, so
            // comparison is 1 and the send is skipped; a missing key reads 0, so the first send
            // goes through.
            final int comparison = (lastUpload + 3600000 > currentTimeMillis ? 1 : (lastUpload + 3600000 == currentTimeMillis ? 0 : -1));
            final String currentEvent = this.eventId;

            // Upload at most once an hour per event.
            check = !(comparison > 0);

            if (!check) {
                return null;
            } else {
                String pendingEvent = currentEvent;
                UploadCache uploadCache2 = SamplingUploader.this.cache;
                String payload = "";
                // Serializing does not clear the batch from the cache; an out-of-memory error
                // while serializing drops it.
                JSONArray pending = uploadCache2.arrays.get(pendingEvent);
                if (pending == null) {
                    return null;
                }
                try {
                    payload = pending.toString();
                } catch (OutOfMemoryError e) {
                    UploadCache uploadCache3 = SamplingUploader.this.cache;
                    uploadCache3.arrays.remove(pendingEvent);
                    payload = null;
                }
                if (payload == null) {
                    return null;
                }
                // count is the number of buffered events and size the payload length in
                // characters; both go to the callback.
                final int count = pending.length();
                final int size = payload.length();

                SamplingController samplingController2 = SamplingUploader.this.controller;
                String uploadedEvent = this.eventId;
                PrefsStore prefsStore2 = samplingController2.prefs;
                String uploadTimeKey = StringUtils.concatPair("LAST_UPLOAD_TIME##", uploadedEvent);
                SharedPreferences prefs2 = prefsStore2.getPrefs();
                if (prefs2 != null) {
                    try {
                        // The upload time is stored before sending, so the hour counts from this
                        // attempt whether or not it succeeds.
                        prefs2.edit().putLong(uploadTimeKey, currentTimeMillis).apply();
                    } catch (Exception e) {
                    }
                }
                UploadStats uploadStats = SamplingUploader.this.metrics;
                String event = this.eventId;
                String body = pending.toString();

                // The adapter gets the uploader, the event and both counts; only onFailure is
                // overridden here.
                CallbackHolder.Adapter uploadCallback = new CallbackHolder.Adapter(SamplingUploader.this, eventId, count, size) {

                    @Override
                    public void onFailure(String name, int first, int second) {
                        try {
                            // Payloads of 1 MB or more are dropped from the cache.
                            if (size >= (1024 * 1024)) {
                                UploadCache uploadCache = SamplingUploader.this.cache;
                                String key = eventId;
                                uploadCache.arrays.remove(key);
                                SamplingCallback samplingCallback = SamplingManager.getInstance().callback;
                                if (samplingCallback != null) {
                                    samplingCallback.onOverflow(eventId, count, size);
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                };

                // When metrics is null, the upload is skipped even though the upload time is
                // already stored.
                if (!(uploadStats != null)) {
                    return null;
                }
                // Written with its full package name because that class shares the simple name
                // SamplingUploader with this one.
                app.sampling.upload.SamplingUploader.upload(event, body, uploadCallback);
                return null;
            }
        }
    }

    /**
     * Set by SamplingManager; every field here is read by UploadTask without a null check except
     * policy and metrics.
     */
    public SamplingController controller;
    public UploadCache cache;

    public SendPolicy policy;
    public UploadStats metrics;
    /**
     * Static and shared by all instances; SampleReporter creates it on first use.
     */
    public static ExecutorService executor;

    public SamplingUploader() {
    }
}
