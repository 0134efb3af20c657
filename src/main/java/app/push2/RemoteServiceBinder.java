/*
 * Binds the app to a remote push service and lets that service call back for app details. When the
 * connection comes up with a usable localProvider, the binder is wrapped as RemoteService2 and a
 * NativeClient stub is registered that answers each query from localProvider at call time.
 * connect, resume and pause are then invoked in that order, and ids waiting in pendingPushIds are
 * sent as tags and cleared under lock. On disconnect only the remoteService reference is dropped,
 * and the next connection repeats the whole sequence.
 */
package app.push2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.fenreto.opa.response.PushEvent;
import com.fenreto.p.TrustMeta;
import app.config.stub.StubAppInfo;
import app.config4.AppInfo;
import app.log.LogHub;
import app.opa.OpaConfig;
import app.push.PushDispatcher;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class RemoteServiceBinder {
    /**
     * Null before the first connection and after a disconnect.
     */
    public RemoteService2 remoteService = null;
    /**
     * Guards pendingPushIds while it is flushed to the service.
     */
    public final Object lock = new Object();
    public ArrayList<String> pendingPushIds = new ArrayList<String>();
    /**
     * Read once in the constructor; the connection does nothing when it is null, exactly a
     * StubAppInfo, or a PushManager.RemoteInfoProvider.
     */
    public AppInfo localProvider;
    public static class InstanceHolder {
        public static RemoteServiceBinder INSTANCE = new RemoteServiceBinder();
    }

    public RemoteServiceBinder() {
        localProvider = OpaConfig.getCurrentUserState();
    }

    public static RemoteServiceBinder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static String getTag() {
        return "o";
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // getClass() is compared exactly, so a subclass of StubAppInfo still counts as usable.
            if(localProvider != null &&
                    StubAppInfo.class != localProvider.getClass()) {
                // A RemoteInfoProvider is refused with an error log, leaving remoteService unset.
                if(localProvider instanceof PushManager.RemoteInfoProvider) {
                    LogHub.error(getTag(), "Remote Init Fail");
                    return;
                }

                // asInterface returns a local object or a proxy, depending on whether the binder
                // lives in this process.
                remoteService = RemoteService2.Stub.asInterface(iBinder);
                LogHub.debug(getTag(), StringUtils.newBuilderOne("onServiceConnected: ").append(remoteService).toString());
                try {
                    // Each method reads localProvider when the service asks, so it reflects the
                    // provider's state at that moment.
                    remoteService.registerCallback(new NativeClient.NativeClientStub() {
                        @Override
                        public String getConfig() {
                            return localProvider.isDebugMode() ? "1" : "0";
                        }

                        @Override
                        public String request(String token, String status) {
                            return localProvider.getStringOrDefault(token, status);
                        }

                        @Override
                        public TrustMeta getTrustMeta() {
                            return localProvider.getTrustMeta();
                        }

                        @Override
                        public String getDeviceId() {
                            return localProvider.getBaseUrl();
                        }

                        @Override
                        public String getRegion() {
                            return localProvider.getEnvironment();
                        }

                        @Override
                        public String getProcessName() {
                            return localProvider.getRegion();
                        }

                        @Override
                        public String getEndpoint() {
                            return localProvider.getPackageName();
                        }

                        @Override
                        public String getToken() {
                            return localProvider.getDeviceId();
                        }

                        @Override
                        public String getState() {
                            return localProvider.getAccessToken();
                        }

                        @Override
                        public String getVersion() {
                            return localProvider.getChannelId();
                        }

                        @Override
                        public String getSessionKey() {
                            return localProvider.getNetworkType();
                        }

                        @Override
                        public String getStatus() {
                            return localProvider.getAppVersion();
                        }

                        @Override
                        public String getUserId() {
                            return localProvider.getUserId();
                        }

                        @Override
                        public boolean handlePushEvent(PushEvent event, boolean force) {
                            // Returns false for a null event or when parseEvent yields null, and
                            // true otherwise; force is passed straight through.
                            if(event == null) return false;
                            if(PushDispatcher.parseEvent(event, force) == null) {
                                LogHub.error(getTag(), "checkEventToSchema: error data schema");
                                return false;
                            }
                            return true;
                        }

                        @Override
                        public void setExtras(String key, String value, Map attributes) {
                            localProvider.trackEvent(key, value, attributes);
                        }
                    });

                    // A RemoteException from registration or any of these calls skips the flush,
                    // so pendingPushIds keeps its ids for the next connection.
                    remoteService.connect();
                    remoteService.resume();
                    remoteService.pause();
                    synchronized (lock) {
                        // If addTag throws partway, the tags already sent stay in the list and are
                        // sent again on the next connection.
                        for (String tag : pendingPushIds) {
                            // Null entries are skipped but still removed by the clear below.
                            if (tag != null) {
                                LogHub.debug(getTag(), "onServiceConnected: " + tag);
                                remoteService.addTag(tag);
                            }
                        }
                        pendingPushIds.clear();
                    }
                } catch(RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // A later onServiceConnected registers a new callback and flushes pendingPushIds
            // again.
            remoteService = null;
        }
    };
}
