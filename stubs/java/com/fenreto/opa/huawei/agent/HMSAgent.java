/*
 * Stand-in for the Huawei HMS agent (HMS Core push, which no registry serves), used by opa.push.HuaweiPushChannel:
 * only the members it calls. HMS Core is not on this device, so nothing connects and no token arrives;
 * PushConfig.isHmsEnabled reports HMS as missing, so the channel is never started.
 */
package com.fenreto.opa.huawei.agent;

import android.app.Activity;
import android.app.Application;

import com.fenreto.opa.huawei.agent.common.handler.ConnectHandler;
import com.fenreto.opa.huawei.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.fenreto.opa.huawei.agent.push.handler.EnableReceiveNotifyMsgHandler;

public final class HMSAgent {

    /** Result code of every call: HMS Core is not installed. */
    public static final int HMS_NOT_INSTALLED = -1005;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(HMS_NOT_INSTALLED);
    }

    public static final class Push {
        private Push() {
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            handler.onResult(HMS_NOT_INSTALLED);
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            handler.onResult(HMS_NOT_INSTALLED);
        }
    }
}
