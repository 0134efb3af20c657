/*
 * Adapts a PushDispatcher.PushCallback to the PushEventCallback stub, passing on only onFailure,
 * which CallbackTask uses as its completion signal after success and failure alike.
 */
package app.push2;

import android.os.RemoteException;

import app.push.PushDispatcher;

public class ResultCallbackWrapper extends PushEventCallback.PushEventCallbackStub {
    public final PushDispatcher.PushCallback callback;

    public ResultCallbackWrapper(RemoteServiceBinder remoteServiceBinder, PushDispatcher.PushCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() throws RemoteException {

    }

    @Override
    public void onFailure() throws RemoteException {
        if(callback != null) {
            callback.onFailure();
        }
    }
}
