/*
 * Keeps one shared configuration with an app-info source and a key-value store, both starting as
 * stub implementations. OPA features count as active only when the app context is ready and the
 * app-info has been replaced by a non-stub class. The static getters all read the Holder instance.
 */
package app.opa;

import app.config.stub.StubAppInfo;
import app.config.stub.StubKeyValueStore;
import app.config4.AppInfo;
import app.config4.KeyValueStore;
import app.core2.AppContext;

public class OpaConfig {
    public AppInfo tokenProvider;
    public KeyValueStore tokenStore;

    private OpaConfig() {
        // 直接初始化字段（默认值）
        this.tokenProvider = new StubAppInfo();
        this.tokenStore = new StubKeyValueStore();
    }

    /**
     * 判断OPA功能是否有效
     * 当 cloudContext 就绪且 tokenProvider 非空默认实现时，OPA 可用
     * @return true 表示 OPA 可用
     */
    public static boolean isActive() {
        if (!AppContext.isReady()) {
            return false;
        }
        Class<? extends AppInfo> clazz = OpaConfig.Holder.instance.tokenProvider.getClass();
        // The exact class is compared, so only StubAppInfo itself counts as inactive; any other
        // class, subclasses included, is active.
        return StubAppInfo.class != clazz;
    }

    public static KeyValueStore getStore() {
        return Holder.instance.tokenStore;
    }

    public static AppInfo getCurrentUserState() {
        return Holder.instance.tokenProvider;
    }

    public static String getCurrentUser() {
        return Holder.instance.tokenProvider.getUserId();
    }

    /**
     * The instance is created when Holder is first used; the field is public and non-final, so it
     * can be reassigned.
     */
    public static class Holder {
        public static OpaConfig instance = new OpaConfig();
    }
}
