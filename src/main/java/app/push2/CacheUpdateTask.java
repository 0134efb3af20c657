/*
 * Runnable that marks the push named by pushId as clicked in the shared PreferenceStore, taking
 * the click time when it runs rather than when it is built.
 */
package app.push2;

public class CacheUpdateTask implements Runnable {
    public final String pushId;

    public CacheUpdateTask(PushEventManager pushEventManager, String pushId) {
        this.pushId = pushId;
    }

    @Override
    public void run() {
        PreferenceStore cache = PreferenceStore.getInstance();
        cache.putValues(pushId,
                new String[]{PreferenceStore.KEY_IS_CLICKED, PreferenceStore.KEY_LAST_CLICK_TIME},
                new Object[]{true, System.currentTimeMillis()});
    }
}
