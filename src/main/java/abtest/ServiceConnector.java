/*
 * Routes intents to ABTestService over a bound connection. While no binder is held, dispatch
 * queues each intent by its action and asks to bind. Once connected, the connector registers a
 * callback whose onExpChanged reloads the client's experiments, then replays the queue in
 * insertion order. The constructor does not set context, so it must be assigned before dispatch is
 * called.
 */
package abtest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import d.g.compat.dispatch.DispatchManager;

import com.fenreto.s.ABTestService;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceConnector {
    public final AbTestClient client;
    public Context context;
    public RemoteService2 serviceRemote;
    /**
     * Keyed by action, so a newer intent with the same action replaces the older one but keeps the
     * older one's place in the queue.
     */
    public final LinkedHashMap<String, Intent> intentBacklog = new LinkedHashMap<>();
    public ClientCallback.ClientCallbackStub callback;


    public ServiceConnector(AbTestClient client){
        this.client = client;
        serviceRemote = null;
        callback = new ClientCallback.ClientCallbackStub() {
            @Override
            public void onExpChanged() throws RemoteException {
                client.reloadExperiments();
            }
        };
    }

    public final void dispatch(Intent intent){
        boolean isBind;
        synchronized (intentBacklog){
            // The bound check and the enqueue share the lock the flush uses, so an intent queued
            // here is either copied by onServiceConnected or sent directly.
            isBind = serviceRemote != null;
            if(!isBind){
                // queue the intent until the service is bound
                intentBacklog.put(intent.getAction(), intent);
            }
        }
        if(!isBind){
            // A bind is requested on every dispatch while unbound, not only the first.
            Intent serviceIntent = new Intent(context, ABTestService.class);
            serviceIntent.setAction("abtest.action.bind_service");
            try {
                boolean isSuccess = context.getApplicationContext().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
                AbLog.info("ServiceConnector", "bindService: isSuccess=[%s]",
                        isSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                DispatchManager.dispatch(context, ABTestService.class, intent);
            } catch (IllegalStateException e) {
                AbLog.logException(e);
            } catch (SecurityException e) {
                AbLog.logException(e);
            }
        }
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AbLog.info("ServiceConnector", "onServiceConnected: name=[%s], service=[%s]",
                    name, service);
            // Assigned before the backlog is flushed, so dispatches from this point are sent
            // directly instead of queued.
            serviceRemote = RemoteService2.RemoteServiceStub.asInterface(service);
            try {
                serviceRemote.registerCallback(callback);
            } catch (RemoteException e) {
                AbLog.logException(e);
            }

            LinkedHashMap<String, Intent> copiedBacklog;
            synchronized (intentBacklog) {
                // Copied and cleared under the lock, then sent outside it so dispatch callers are
                // not blocked during delivery.
                copiedBacklog = new LinkedHashMap<>(intentBacklog);
                intentBacklog.clear();
            }
            for (Map.Entry<String, Intent> mapEntry : copiedBacklog.entrySet()) {
                AbLog.debug("ServiceConnector", "onServiceConnected: handle intentBacklog, action=[%s]",
                        mapEntry.getValue().getAction());
                try {
                    DispatchManager.dispatch(context, ABTestService.class, mapEntry.getValue());
                } catch (IllegalStateException e) {
                    AbLog.logException(e);
                } catch (SecurityException e) {
                    AbLog.logException(e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AbLog.info("ServiceConnector", "onServiceDisconnected: name=[%s]",
                    name);
            // Later dispatches queue again and request a new bind.
            serviceRemote = null;
        }
    };

}
