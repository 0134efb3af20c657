package app.sampling.data;

import app.sampling.callback2.SamplingCallback;

/**
 * Holds the callback that SamplingUploader.UploadTask hands to upload.SamplingUploader.upload.
 */
public final class CallbackHolder {

    private CallbackHolder() {
    }

    /**
     * One upload of an event id's buffer. On success upload.SamplingUploader drops the count sent
     * events from the uploader's cache, saves the returned ratios and tells the SamplingManager
     * callback with count and size; on failure it calls onFailure.
     */
    public abstract static class Adapter implements SamplingCallback {

        /** The uploader whose cache and controller the result updates. */
        public final SamplingUploader uploader;
        public final String eventId;
        /** Number of events uploaded. */
        public final int count;
        /** Size of the uploaded buffer in characters. */
        public final int size;

        public Adapter(SamplingUploader uploader, String eventId, int count, int size) {
            this.uploader = uploader;
            this.eventId = eventId;
            this.count = count;
            this.size = size;
        }

        /**
         * The upload failed: message (or a reason such as "NOT_INIT"), the HTTP code and the
         * server's error code (0 when unknown).
         */
        public abstract void onFailure(String message, int responseCode, int errorCode);
    }
}
