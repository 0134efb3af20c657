/*
 * Push channel for the Xiaomi service: configure stores the app id and key, and start registers
 * this object for callbacks and then registers the app with the service. The token field starts
 * empty and is what getToken reports to ChannelStatusTask.
 */
package opa.push;

import android.content.Context;

import com.fenreto.opa.xiaomi.IXiaomiPushCallback;
import com.fenreto.opa.xiaomi.MiPushClientWrapper;

import app.log.LogHub;
import app.util.text.StringUtils;
import app.util2.AppUtils;

public class XiaomiPushChannel implements PushChannel, IXiaomiPushCallback {
    public static final String TAG = XiaomiPushChannel.class.getSimpleName();

    public String token = "";
    public String appId;
    public String appKey;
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
        this.appId = appID;
        this.appKey = appKey;
    }

    @Override
    public void start() {
        Context context = this.context;
        // initialize must run before start, since the context is used here without a null check.
        if (AppUtils.isMainProcess(context)) {
            MiPushClientWrapper.registerPushCallback(this);
            // The callback is registered even when credentials are missing; only the service
            // registration needs both values.
            if (this.appId != null && this.appKey != null) {
                // Only the app id is logged; the key is written as asterisks.
                LogHub.debug(TAG, StringUtils.newBuilderOne("startXiaomiPushService: appId:").append(this.appId).append(", appKey:").append("***").toString());
                MiPushClientWrapper.registerPush(context, this.appId, this.appKey);
                LogHub.debug(TAG, "register: done");
            }
        }
    }
}
