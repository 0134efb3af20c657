/*
 * Lists push channels, and for each one says how to build its client, whether app config enables
 * it and whether the current device supports it. FCM and OPA return false for both checks, and
 * their createPush throws UnsupportedOperationException with the channel name as message. MI_PUSH
 * and HUAWEI build their own client classes and take the config answer from PushConfig. Their
 * device checks probe the ROM, and each keeps some of what it finds in static fields of
 * SystemProperties.
 */
package com.fenreto.e;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import app.core2.AppContext;
import app.push.PushConfig;
import opa.push.HuaweiPushChannel;
import opa.push.PushChannel;
import opa.push.SystemProperties;
import opa.push.XiaomiPushChannel;

public enum Channel {
    //Google Firebase Cloud messaging
    FCM("fcm") {
        @Override
        public PushChannel createPush() {
            throw new UnsupportedOperationException(getChannelName());
        }

        @Override
        public boolean isThirdPartyEnable() {
            return false;
        }

        @Override
        public boolean isEnableByDevice() {
            return false;
        }
    },
    //OPA私有通道
    OPA("opa") {
        @Override
        public PushChannel createPush() {
            throw new UnsupportedOperationException(getChannelName());
        }

        @Override
        public boolean isThirdPartyEnable() {
            return false;
        }

        @Override
        public boolean isEnableByDevice() {
            return false;
        }
    },
    //小米推送
    MI_PUSH("mipush") {
        @Override
        public PushChannel createPush() {
            return new XiaomiPushChannel();
        }

        @Override
        public boolean isThirdPartyEnable() {
            return PushConfig.isMiPushEnabled();
        }

        @Override
        public boolean isEnableByDevice() {
            // 结果缓存在 SystemProperties.miui 中
            if (SystemProperties.miui == null) {
                boolean found = false;
                try {
                    Class.forName("miui.os.Build");
                    found = true;
                } catch (ClassNotFoundException e) {
                    // 不是MIUI的类, 继续检查系统属性
                }
                // True if the MIUI Build class loads or ro.miui.ui.version.name is non-empty. A
                // missing class and an empty property give false, and false is stored too, so the
                // probe never repeats.
                SystemProperties.miui = found || !TextUtils.isEmpty(SystemProperties.getSystemProperty("ro.miui.ui.version.name"));
            }
            return SystemProperties.miui;
        }
    },
    //华为推送
    HUAWEI("huawei") {
        @Override
        public PushChannel createPush() {
            return new HuaweiPushChannel();
        }

        @Override
        public boolean isThirdPartyEnable() {
            return PushConfig.isHmsEnabled();
        }

        @Override
        public boolean isEnableByDevice() {
            // A non-empty EMUI version property returns true at once, before the manufacturer
            // check.
            if (!TextUtils.isEmpty(SystemProperties.getSystemProperty("ro.build.version.emui"))) {
                return true;
            }
            // The comparison is exact and case-sensitive, so a manufacturer string of "huawei" in
            // lower case returns false.
            if (!"HUAWEI".equals(Build.MANUFACTURER)) {
                return false;
            }
            // 首次使用时收集桌面启动器可见的应用包名
            if (SystemProperties.launcherPackages.size() == 0) {
                SystemProperties.launcherPackages.clear();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                try {
                    // Adds the package of every activity that answers MAIN with the LAUNCHER
                    // category.
                    for (ResolveInfo info : AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0)) {
                        SystemProperties.launcherPackages.add(info.activityInfo.packageName);
                    }
                } catch (Exception e) {
                    // 查询失败时保持列表为空
                }
            }
            // Once any launcher package is known, the answer depends only on whether the system
            // manager package is among them.
            if (SystemProperties.launcherPackages.size() > 0) {
                return SystemProperties.launcherPackages.contains("com.huawei.systemmanager");
            }
            // Fallback when the list is still empty: a successful package lookup means true, and
            // NameNotFoundException or a runtime failure means false. The list stays empty, so the
            // next call runs the launcher query again.
            try {
                AppContext.getContext().getPackageManager().getPackageInfo("com.huawei.systemmanager", 1);
                return true;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                return false;
            }
        }
    },
    ;

    public String channelName;

    Channel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * 创建推送客户端
     */
    public abstract PushChannel createPush();

    /**
     * 第三方通道是否有效
     */
    public abstract boolean isThirdPartyEnable();

    /**
     * 是否是设备支持的通道
     */
    public abstract boolean isEnableByDevice();

}
