/*
 * Starts a push channel for each Channel value that both has pending credentials and is enabled by
 * the device, and keeps it in activePushes. pendingTokens must hold an (appID, appKey) pair for a
 * channel before startPushes runs, or that channel is skipped. Once any channel is active, a
 * single Timer runs ChannelStatusTask 10 seconds later and then every minute.
 */
package opa.push;

import android.util.Pair;

import com.fenreto.e.Channel;

import app.core2.AppContext;
import app.opa.OpaConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class PushManager {
    public static BindListener callback;
    public static Timer statusTimer;
    /**
     * User seen at the last status check; startPushes seeds it so user changes are measured from
     * start-up.
     */
    public static String lastSnapshot;

    public static Map<Channel, Pair<String, String>> pendingTokens = new ConcurrentHashMap<>();
    public static Map<Channel, PushChannel> activePushes = new ConcurrentHashMap<>();
    /**
     * A plain HashMap; in the code here only ChannelStatusTask reads and writes it, on the timer
     * thread.
     */
    public static Map<Channel, String> lastTokens = new HashMap<>();

    public static void startPushes(BindListener callback) {

        lastSnapshot = OpaConfig.getCurrentUser();
        PushManager.callback = callback;

        for (Channel channel : Channel.values()) {

            boolean hasPending = pendingTokens.containsKey(channel);
            boolean enabledByChannel = channel.isEnableByDevice();

            if (hasPending && enabledByChannel) {
                final Pair<String, String> config = pendingTokens.get(channel);

                PushChannel item = channel.createPush();
                item.initialize(AppContext.getContext().getApplicationContext());
                item.configure(config.first, config.second, PushManager.callback);
                item.start();
                activePushes.put(channel, item);
            }
        }

        // The null check stops a second call from creating another timer; channels added by a
        // later call are still covered, since the task iterates activePushes on every run.
        if (!activePushes.isEmpty() && statusTimer == null) {
            statusTimer = new Timer();
            statusTimer.schedule(new ChannelStatusTask(), 10000L, 60000L);
        }
    }
}
