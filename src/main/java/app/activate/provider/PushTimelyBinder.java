/*
 * Callback run when a push token becomes available: it reports the FCM token binding to the push
 * manager with the TIMELY bind type, then runs the config upload-if-changed step.
 */
package app.activate.provider;

import com.fenreto.e.BindType;
import app.activate.core.Activator;
import opa.upload.ConfigUploader;

public final class PushTimelyBinder implements Activator.OnTokenAvailable {

    public final PushManager manager;

    @Override
    public void onTokenAvailable(String token) {
        manager.reportFcmToken(BindType.TIMELY);
        ConfigUploader.uploadIfChanged();
    }

    public PushTimelyBinder(PushManager manager) {
        this.manager = manager;
    }
}
