/*
 * Opens the privacy policy preference store once per instance and exposes it as a public field.
 */
package policy.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.provider.PreferencesFactory;

/**
 * 隐私设置管理器
 * 持有隐私政策相关的偏好设置
 */
public final class PrivacySettings {
    public final SharedPreferences preferences;
    
    /**
     * 构造函数
     * @param context 应用上下文
     */
    public PrivacySettings(Context context) {
        // Other readers of these settings must use the same store name to see the same values.
        preferences = PreferencesFactory.INSTANCE.getPreferences(context, "settings_privacy_policy", true);
    }
}
