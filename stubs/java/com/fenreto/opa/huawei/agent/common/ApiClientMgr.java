/*
 * Stand-in for the Huawei HMS agent's API client manager (HMS Core, which no registry serves).
 * PushConfig.isHmsEnabled probes for HMS by loading this class; here, as on a device without HMS
 * Core, loading it fails with an Error, so OPA does not use the Huawei channel.
 */
package com.fenreto.opa.huawei.agent.common;

public final class ApiClientMgr {

    public static final ApiClientMgr INST;

    static {
        if (true) {
            throw new NoClassDefFoundError("HMS Core is not on this device");
        }
        INST = new ApiClientMgr();
    }

    private ApiClientMgr() {
    }
}
