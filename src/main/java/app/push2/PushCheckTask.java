/*
 * Runnable that records one presentation in PreferenceStore for two ids at once and throws if
 * either write does not succeed.
 */
package app.push2;

public class PushCheckTask implements Runnable {
    public final int attempt;
    public final long startTime;
    public final PreferenceStore cache;
    public final String pushId;
    public final int maxAttempts;
    public final String otherId;

    public PushCheckTask(PushEventManager pushEventManager, int attempt, long startTime,
                         PreferenceStore cache, String pushId, int maxAttempts, String otherId) {
        this.attempt = attempt;
        this.startTime = startTime;
        this.cache = cache;
        this.pushId = pushId;
        this.maxAttempts = maxAttempts;
        this.otherId = otherId;
    }

    @Override
    public void run() {
        String[] keys = new String[]{PreferenceStore.KEY_PUSH_TIME, PreferenceStore.KEY_LAST_PUSH_TIME, PreferenceStore.KEY_IS_SHOWN};
        // Both writes always run, with no short-circuit: pushId gets count attempt + 1, otherId
        // gets maxAttempts + 1, and both get startTime and the shown flag.
        boolean v = !cache.putValues(pushId, keys, new Object[]{attempt + 1, startTime, true});
        // v ends true when either putValues returns false; run inside CallbackTask, the throw
        // makes doInBackground return false.
        v = cache.putValues(otherId, keys, new Object[]{maxAttempts + 1, startTime, true}) ? v : true;

        if (v) throw new RuntimeException();
    }
}
