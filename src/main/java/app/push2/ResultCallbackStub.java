/*
 * Relays the remote callback's onSuccess and onFailure to the local PushDispatcher.PushCallback
 * given at construction, calling the method of the same name on it. When that callback is null,
 * both events are dropped silently; the binder argument is not kept.
 */
package app.push2;

import android.os.RemoteException;

import app.push.PushDispatcher;

public class ResultCallbackStub extends PushEventCallback.PushEventCallbackStub {

    public final PushDispatcher.PushCallback callback;

    public ResultCallbackStub(RemoteServiceBinder binder, PushDispatcher.PushCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {
        PushDispatcher.PushCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure() throws RemoteException {
        PushDispatcher.PushCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
