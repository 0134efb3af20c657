/*
 * Push channel that starts the HMS agent and registers itself for push callbacks. PushManager
 * calls initialize with a context, then configure, then start; configure ignores its arguments, so
 * this channel uses no app id or key. The token field starts empty and getToken returns it as is,
 * so ChannelStatusTask binds nothing for this channel while it is empty.
 */
package opa.push;

import android.app.Application;
import android.content.Context;

import com.fenreto.opa.huawei.HuaweiPushReceiver;
import com.fenreto.opa.huawei.agent.HMSAgent;
import com.fenreto.opa.huawei.agent.common.handler.ConnectHandler;
import com.fenreto.opa.huawei.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.fenreto.opa.huawei.agent.push.handler.EnableReceiveNotifyMsgHandler;

import app.log.LogHub;
import app.util2.AppUtils;

public class HuaweiPushChannel implements PushChannel, HuaweiPushReceiver.IPushCallback {

    public static final String TAG = HuaweiPushChannel.class.getSimpleName();

    public String token = "";
    public Context context;

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public void configure(String appID, String appKey, BindListener callback) {
    }

    @Override
    public void start() {
        Context context = this.context;
        // start does nothing until initialize has supplied a context.
        if (context == null) {
            return;
        }
        if (context.getApplicationContext() instanceof Application) {
            // The agent is initialized and connected only in the main process; other processes of
            // the app skip all of it.
            if (AppUtils.isMainProcess(context)) {
                HMSAgent.init((Application) this.context.getApplicationContext());
                HuaweiPushReceiver.registerPushCallback(this);
                LogHub.debug(TAG, "registerPushCallback: done");
                // The connect and enable handlers are empty anonymous subclasses, so their results
                // are not acted on in this class.
                HMSAgent.connect(null, new ConnectHandler() {});
                LogHub.debug(TAG, "connect: done");
                HMSAgent.Push.enableReceiveNormalMsg(true, new EnableReceiveNormalMsgHandler() {});
                HMSAgent.Push.enableReceiveNotifyMsg(true, new EnableReceiveNotifyMsgHandler() {});
                LogHub.debug(TAG, "started");
            }
        }
    }
}
