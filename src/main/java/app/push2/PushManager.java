/*
 * Process-wide push coordinator: one lazily created instance wires together the config, event,
 * preference and update-dispatch helpers. initialize, run with a Context, hands that Context to
 * the config manager and gives the preference store its SharedPreferences if it has none.
 * requestPullData only posts a message to the update dispatcher's handler and fetches nothing
 * itself. The nested RemoteInfoProvider answers AppInfo queries by forwarding each one to the
 * NativeClient in the singleton's remoteService, and falls back to fixed defaults when no client
 * is set or a remote call fails.
 */
package app.push2;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import app.config4.AppInfo;
import app.core2.AppContext;
import app.log.LogHub;
import com.fenreto.opa.remote.RemoteReceiver;
import com.fenreto.p.TrustMeta;

import java.util.Map;

public class PushManager {
    public Context context;
    public ConfigManager dataManager;
    public boolean enabled = false;
    public PushEventManager configStore;
    /**
     * Read and written under the class-level lock in initialize; it turns true only after every
     * setup step there has run.
     */
    public boolean initialized;
    public UpdateDispatcher pullHandler;
    public RemoteReceiver remoteReceiver = new RemoteReceiver();
    public boolean receiverRegistered;
    /**
     * Left null by the constructor; RemoteInfoProvider reads it through getInstance() on each
     * call, so assigning it changes the answers at once.
     */
    public NativeClient remoteService;
    public PreferenceStore eventStore;

    /**
     * Holder class: the JVM initialises it, and so builds the single instance, on first access
     * from getInstance, and class initialisation is thread-safe, so creation needs no extra
     * locking.
     */
    public static class InstanceHolder {

        public static PushManager instance = new PushManager(null);
    }

    /**
     * 初始化实例。若已完成初始化，则接口调用无效。
     */
    public void initialize(Context context) {
        // Double-checked: the unlocked test lets calls after setup return at once, and the second
        // test under the lock, which is the PushManager class object, stops a caller that waited
        // on it from redoing setup another thread just finished.
        if (!this.initialized) {
            Class<PushManager> cls = PushManager.class;
            synchronized (cls) {
                if (!this.initialized) {
                    this.context = context;
                    LogHub.debug("i", "initialize");
                    // The ConfigManager receives the same Context as this manager, which replaces
                    // the one taken from AppContext in the constructor.
                    this.dataManager.context = context;
                    PushController.getInstance().initialize();
                    PreferenceStore eventStore = this.eventStore;
                    // Preferences are opened only if the store has none yet, so an earlier
                    // assignment is kept; the file is push_event_status with mode 0.
                    if (eventStore.preferences == null) {
                        eventStore.preferences = context.getSharedPreferences("push_event_status", 0);
                    }
                    // Set last, so if any earlier step throws, the flag stays false and the next
                    // initialize call retries the whole setup.
                    this.initialized = true;
                }
            }
        }
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each method pairs an AppInfo method with a differently named NativeClient call, for example
     * getBaseUrl returns getDeviceId and getRegion returns getProcessName. A RemoteException is
     * printed and swallowed, and the method then returns its fallback.
     */
    public static class RemoteInfoProvider implements AppInfo {
        @Override
        public String getDeviceId() {
            String token = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getToken();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return token;
        }

        @Override
        public String getChannelId() {
            String version = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getVersion();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return version;
        }

        @Override
        public String getBaseUrl() {
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getDeviceId();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // With no client or a failed call, the fixed local URL below is returned instead of an
            // empty string.
            return "http://127.0.0.1";
        }

        @Override
        public String getAccessToken() {
            String state = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getState();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return state;
        }

        @Override
        public void trackEvent(String category, String action, Map<String, Object> extra) {
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    service.setExtras(category, action, extra);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String getUserId() {
            String userId = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getUserId();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return userId;
        }

        @Override
        public String getAppVersion() {
            String status = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return status;
        }

        @Override
        public String getNetworkType() {
            String sessionKey = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getSessionKey();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return sessionKey;
        }

        @Override
        public TrustMeta getTrustMeta() {
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getTrustMeta();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public boolean isDebugMode() {
            String config = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    config = service.getConfig();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Only the exact string "1" counts as debug; an empty fallback, any other text or a
            // null reply gives false, since equals is called on the literal.
            return "1".equals(config);
        }

        @Override
        @Nullable
        public String getRegion() {
            String region = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getProcessName();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return region;
        }

        @Override
        public String getEnvironment() {
            String region = "";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getRegion();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return region;
        }

        @Override
        public String getPackageName() {
            // Unlike the other string getters, the fallback here is "test" rather than empty.
            String endpoint = "test";
            NativeClient service = PushManager.getInstance().remoteService;
            if (service != null) {
                try {
                    return service.getEndpoint();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return endpoint;
        }

        @Override
        public String getStringOrDefault(String key, String defaultVal) {
            NativeClient service = PushManager.getInstance().remoteService;
            // Starts from defaultVal, so the caller's default comes back when no client is set or
            // the call throws; with a client, its reply is returned as it is.
            String request = defaultVal;
            if (service != null) {
                try {
                    request = service.request(key, defaultVal);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return request;
        }
    }

    /**
     * Collaborators come from their getInstance methods plus a new UpdateDispatcher; the context
     * from AppContext stands until initialize replaces it.
     */
    public PushManager() {
        this.enabled = false;
        this.context = AppContext.getContext();
        this.dataManager = ConfigManager.getInstance();
        this.configStore = PushEventManager.getInstance();
        this.pullHandler = new UpdateDispatcher();
        this.eventStore = PreferenceStore.getInstance();
    }

    /**
     * Logs tryUpdatePullData:withDelay:false, then posts an empty message with code 1 to the
     * dispatcher's handler; how code 1 is handled is up to that handler.
     */
    public void requestPullData() {
        StringBuilder sb = new StringBuilder();
        sb.append("tryUpdatePullData:");
        sb.append("withDelay:");
        sb.append(false);
        LogHub.debug("s", sb.toString());
        this.pullHandler.handler.sendEmptyMessage(1);
    }

    /**
     * The provider is not stored; this behaves exactly like the no-arg constructor.
     */
    public PushManager(AppContextProvider provider) {
        this();
    }
}
