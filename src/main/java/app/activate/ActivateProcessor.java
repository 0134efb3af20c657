/*
 * Manages the connection to ActivateService on a dedicated HandlerThread. Callers post a message
 * that carries a Semaphore. If the service is not bound yet, the handler binds it and
 * onServiceConnected releases the semaphore once the proxy is stored and the callback is
 * registered. If the service is already bound, the handler releases the semaphore at once. Results
 * from the service arrive through the callback stub and are wrapped in an ActivateResult for the
 * listener. Message 3 shuts down the thread.
 */
package app.activate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.fenreto.s.ActivateService;

import java.util.concurrent.Semaphore;

public class ActivateProcessor {
    public final Context context;
    public final ActivateListener listener;

    public ServiceConnectionImpl connection;
    public HandlerThread thread;
    public Handler handler;
    public IActivateService service;
    /**
     * Runs when the service reports a result, possibly on a Binder thread. The arguments are
     * reordered to match the ActivateResult constructor's (token, error, message) order.
     */
    public IActivateCallback.IActivateCallbackStub callback = new IActivateCallback.IActivateCallbackStub() {

        @Override
        public void onResult(int error, String token, String errorMessage) {
            ActivateResult result = new ActivateResult(token, error, errorMessage);
            listener.onActivateResult(result);
        }
    };

    public ActivateProcessor(Context context, ActivateListener listener) {
        this.context = context;
        this.listener = listener;

        // The thread must be started before getLooper is called, because getLooper waits until the
        // thread's looper exists.
        thread = new HandlerThread("ActivateProcessor");
        thread.start();
        handler = new ProcessorHandler(thread.getLooper());
    }

    public class ProcessorHandler extends Handler {
        public ProcessorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            switch (what) {
                case 3: {
                    // Pending messages are removed first so nothing queued runs once the looper
                    // quits. After this point the handler processes no further messages.
                    removeCallbacksAndMessages(null);
                    thread.quit();
                }
                return;

                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    final Semaphore semaphore = (Semaphore) msg.obj;

                    // Codes 4 through 8 all behave the same. When a bind starts, nothing is
                    // released here; the waiting caller stays blocked until onServiceConnected
                    // runs for this connection.
                    if (null == service) {
                        connection = new ServiceConnectionImpl(semaphore);
                        Intent intent = new Intent();
                        intent.setClass(context, ActivateService.class);
                        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                        return;
                    } else {
                        semaphore.release();
                        return;
                    }
                }

                default: {
                }
                return;
            }

        }
    }

    public class ServiceConnectionImpl implements ServiceConnection {
        public Semaphore semaphore;

        public ServiceConnectionImpl(Semaphore semaphore) {
            this.semaphore = semaphore;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                service = IActivateService.IActivateServiceStub.asInterface(iBinder);
                try {
                    service.registerCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } finally {
                // The finally block releases the waiting caller even if asInterface or
                // registerCallback throws.
                semaphore.release();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With service cleared, the next message with code 4 to 8 binds the service again.
            service = null;
        }
    }
}
