/*
 * Periodic check that rebinds each active push channel's token when either that token or the
 * signed-in user has changed since the last pass. It walks PushManager.activePushes and compares
 * each token with PushManager.lastTokens, and the current user with PushManager.lastSnapshot. On a
 * difference it calls OpaHelper.bindToken with BindType.TIMELY, then records the new token and, at
 * the end, the user snapshot.
 */
package opa.push;

import android.text.TextUtils;

import com.fenreto.e.BindType;
import com.fenreto.e.Channel;

import app.opa.OpaConfig;
import app.opa.OpaHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

public final class ChannelStatusTask extends TimerTask {
    @Override
    public void run() {
        String mCurrentUser = OpaConfig.getCurrentUser();
        // activePushes is a ConcurrentHashMap, so this iteration tolerates channels being added by
        // startPushes while it runs.
        Iterator<Map.Entry<Channel, PushChannel>> it = PushManager.activePushes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Channel, PushChannel> entry = it.next();
            if (entry != null) {
                Channel channel = entry.getKey();
                PushChannel push = entry.getValue();
                String item = PushManager.lastTokens.get(channel);

                if (push != null) {
                    final String currentToken = push.getToken();
                    if (TextUtils.isEmpty(currentToken)) {
                        // An empty token ends the whole pass, not just this entry: later channels
                        // are not checked and lastSnapshot keeps its old value until a later run.
                        return;
                    }
                    // A user change rebinds even an unchanged token; on the first pass lastTokens
                    // has no entry, so every channel with a token binds.
                    if (!TextUtils.equals(mCurrentUser, PushManager.lastSnapshot) || !TextUtils.equals(currentToken, item)) {
                        if (!TextUtils.isEmpty(currentToken)) {
                            OpaHelper.bindToken(channel, currentToken, null, BindType.TIMELY);
                        }
                    }
                    if (!TextUtils.equals(currentToken, item)) {
                        PushManager.lastTokens.put(channel, currentToken);
                    }
                }
            }
        }
        // Updated only after all channels are compared, so a user switch is applied to every
        // channel in the same pass.
        PushManager.lastSnapshot = mCurrentUser;
    }
}
