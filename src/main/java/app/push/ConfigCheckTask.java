/*
 * Timer task that asks ConfigUploader to upload configuration when it has changed.
 */
package app.push;

import opa.upload.ConfigUploader;

import java.util.TimerTask;

public class ConfigCheckTask extends TimerTask {

    public ConfigCheckTask(PushCenter pushCenter) {
    }

    @Override
    public void run() {
        // The exception is swallowed because an uncaught exception in a TimerTask kills the Timer
        // thread and cancels every task scheduled on it.
        try {
            ConfigUploader.uploadIfChanged();
        } catch (Exception ignored) {
        }
    }
}
