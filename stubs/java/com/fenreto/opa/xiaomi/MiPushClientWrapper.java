/*
 * Stand-in for the MiPush wrapper over Xiaomi's push SDK (no registry serves it), used by opa.push.XiaomiPushChannel:
 * only the members it calls. The MiPush service is not on this device, so nothing registers and no token
 * arrives; PushConfig.isMiPushEnabled reports MiPush as missing, so the channel is never started.
 */
package com.fenreto.opa.xiaomi;

import android.content.Context;

public final class MiPushClientWrapper {

    private static IXiaomiPushCallback callback;

    private MiPushClientWrapper() {
    }

    public static void registerPushCallback(IXiaomiPushCallback pushCallback) {
        callback = pushCallback;
    }

    /** Registers with the MiPush service when the device has it; this one has not. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
