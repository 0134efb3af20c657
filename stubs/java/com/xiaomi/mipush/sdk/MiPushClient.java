/*
 * Stand-in for Xiaomi's MiPush SDK (no registry serves it). PushConfig.isMiPushEnabled probes for it
 * with registerPush; here, as on a device without the MiPush service, the call fails with an Error,
 * so OPA does not use the Xiaomi channel.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        throw new NoClassDefFoundError("The MiPush service is not on this device");
    }
}
