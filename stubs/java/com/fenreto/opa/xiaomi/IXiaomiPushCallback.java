/*
 * Stand-in for the MiPush wrapper over Xiaomi's push SDK (no registry serves it), used by opa.push.XiaomiPushChannel:
 * only the members it calls. The MiPush service is not on this device, so nothing registers and no token
 * arrives; PushConfig.isMiPushEnabled reports MiPush as missing, so the channel is never started.
 */
package com.fenreto.opa.xiaomi;

/** Told of the MiPush events; with no MiPush service there are none. */
public interface IXiaomiPushCallback {
}
