/*
 * Stand-in for the Huawei HMS agent (HMS Core push, which no registry serves), used by opa.push.HuaweiPushChannel:
 * only the members it calls. HMS Core is not on this device, so nothing connects and no token arrives;
 * PushConfig.isHmsEnabled reports HMS as missing, so the channel is never started.
 */
package com.fenreto.opa.huawei.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    default void onResult(int result) {
    }
}
