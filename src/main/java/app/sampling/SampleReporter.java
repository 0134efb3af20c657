/*
 * Decides for each event whether to upload it by comparing a fresh random number with a stored
 * sampling ratio, then queues the upload on the shared single-thread executor. The ratio starts at
 * 1 and is replaced by the stored default ratio, then by the event's own ratio when one is stored,
 * so an event's own setting wins over the default. Both come from the SamplingController
 * preferences that saveRatio writes.
 */
package app.sampling;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.sampling.callback2.SamplingObserver;
import app.sampling.data.SamplingController;
import app.sampling.data.SamplingUploader;
import app.prefs2.PrefsStore;

import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SampleReporter {
    public void report(String event, JSONObject data) {
        // A null event is dropped before any preference is read.
        if (event == null) {
            return;
        }
        // SamplingManager's constructor sets this field to a SamplingUploader, which the cast on
        // the next line relies on.
        SamplingObserver samplingObserver = SamplingManager.getInstance().uploader;
        SamplingUploader samplingUploader = (SamplingUploader) samplingObserver;
        Random random = new Random();
        float randomValue = random.nextFloat();

        SamplingController samplingController = samplingUploader.controller;

        // Check default ratio.
        float ratio = 1.0f;
        PrefsStore prefsStore = samplingController.prefs;
        String defaultKey = samplingController.prefKey(SamplingController.DEFAULT_RATIO);
        SharedPreferences prefs = prefsStore.getPrefs();
        if ((prefs != null)) {
            try {
                ratio = prefs.getFloat(defaultKey, 1.0f);
            } catch (Exception e) {
            }
        }

        SamplingController controller = samplingUploader.controller;

        // Check ratio for specific event.
        PrefsStore prefsStore2 = controller.prefs;
        String eventKey = controller.prefKey(event);
        SharedPreferences prefs2 = prefsStore2.getPrefs();
        if ((prefs2 != null)) {
            try {
                ratio = prefs2.getFloat(eventKey, ratio);
            } catch (Exception e) {
            }
        }

        // nextFloat is in [0,1), so ratio 1 keeps every event and 0 drops every one; with ratio
        // 0.25, a draw of 0.3 is dropped and 0.2 is kept.
        boolean dropped = randomValue > ratio;

        if (!dropped) {
            SamplingUploader samplingUploader2 = samplingUploader;
            String str = event;
            AsyncTask task = samplingUploader2.new UploadTask(str);
            // Created lazily and shared by all uploaders through a static field.
            if (SamplingUploader.executor == null) {
                SamplingUploader.executor = Executors.newSingleThreadExecutor();
            }
            task.executeOnExecutor(SamplingUploader.executor, new JSONObject[]{data});
        }
    }
}
