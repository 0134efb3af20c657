/*
 * Launch origins: an ongoing or system notification, a push, an outer popup, the desktop icon, or
 * a resume from background.
 */
package com.fenreto.buildinfo;

public enum Ori {
    /**
     * 从常驻通知启动
     */
    ONGOING_NOTIFICATION_LAUNCH,
    /**
     * 通过Push到达指定APP组件，发生Launch行为
     */
    PUSH_NOTIFICATION_LAUNCH,

    /**
     * 通过系统通知栏到达指定APP组件，发生Launch行为
     */
    NOTIFICATION_LAUNCH,
    /**
     * OUTER Dialog/Toast 到达指定APP组件，发生Launch行为
     */
    OUTER_POPUP_LAUNCH,

    /**
     * 从桌面icon到App
     */
    ICON_LAUNCH,

    /**
     * App从后台切换到前台或恢复
     */
    RESUME
}
