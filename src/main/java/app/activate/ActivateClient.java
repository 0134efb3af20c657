/*
 * Process-wide singleton entry point to the activation service. notifyService posts a message to
 * the processor's handler thread and blocks on a semaphore until that thread has bound the
 * service, or has confirmed it is already bound. It then forwards the state over Binder. getToken
 * reads the stored token from PreferencesHolder. Both methods do nothing useful until helper and
 * processor are assigned.
 */
package app.activate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.RemoteException;

import com.fenreto.s.ActivateService;

import java.util.concurrent.Semaphore;

public class ActivateClient {
    public static volatile ActivateClient instance;

    public static ActivateClient getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to other threads, and the inner check stops two threads from each creating one.
        if (null == instance) {
            synchronized (ActivateClient.class) {
                if (null == instance)
                    instance = new ActivateClient();
            }
        }

        return instance;
    }

    public BaseActivator helper;
    public ActivateProcessor processor;

    public boolean isReady() {
        return null != helper & null != processor;
    }

    public void notifyService(Context ctx, int state) {
        if (!isReady()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(ctx, ActivateService.class);

        // wait until the processor thread has bound the service
        final Semaphore semaphore = new Semaphore(0);
        // ProcessorHandler treats code 5 as "make sure the service is bound". The semaphore starts
        // with zero permits, so acquire blocks until the handler or onServiceConnected releases
        // it.
        Message msg = processor.handler.obtainMessage(5, semaphore);

        processor.handler.sendMessage(msg);

        try {
            // This call must not be made on the processor's own handler thread. That thread would
            // be blocked here and could never run the message that releases the permit.
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            processor.service.setState(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getToken() {
        if (!isReady()) {
            return "";
        }

        // The result is "" when the client is not ready, when no preferences object has been
        // assigned, or when no "token" key is stored.
        SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
        if (null != preferences) {
            return preferences.getString("token", "");
        }

        return "";
    }
}
