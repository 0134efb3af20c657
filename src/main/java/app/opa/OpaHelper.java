/*
 * Sends push-token bindings and records notification show and click events, each gated on
 * OpaConfig being active and a non-empty device id. bindToken can skip a bind whose token and
 * device id match the value stored after the last success. Otherwise it builds a BindTokenRequest
 * and hands it as a task to the TaskManager handler. The wrapping callback logs the result, saves
 * the new value on success and then forwards to the caller's callback. recordShow and recordClick
 * build a PushStatusRequest for their stage, schedule it with DataPointScheduler and report its
 * map to UsageRecorder.
 */
package app.opa;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.fenreto.e.ActStatus;
import com.fenreto.e.BindType;
import com.fenreto.e.Channel;
import com.fenreto.e.EdStatus;
import com.fenreto.e.PushStage;
import com.fenreto.s.PushMeta;

import app.info.StatusCode;
import app.log.LogHub;
import app.request.BindTokenRequest;
import app.request.PushStatusRequest;
import app.sync.BindTokenTask;
import app.task.TaskManager;
import app.util.text.StringUtils;
import opa.push.BindListener;
import opa.upload.DataPointScheduler;
import opa.upload.UsageRecorder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpaHelper {


    /**
     * Anonymous BindListener that overrides nothing, so it keeps whatever behaviour BindListener
     * itself supplies.
     */
    public static BindListener defaultListener =
            new BindListener() {
            };

    /**
     * 推送展示回调
     */
    public interface PushCallback {
        /**
         * 非主线程回调
         */
        @WorkerThread
        void onPush(PushMeta targetMeta, Object outerExtra);
    }

    /**
     * 点击信息提供者
     */
    public interface InfoProvider {
        /**
         * 主线程回调
         *
         * @return actInfo
         */

        @MainThread
        @Nullable
        ActStatus.Info provideInfo(PushMeta targetMeta, Object outerExtra);

    }

    /**
     * 绑定推送 token
     */
    public static void bindToken(final Channel channel,
                                          String token,
                                          @Nullable Callback<StatusCode> callback,
                                          @Nullable BindType bindType) {
        // A null channel or token, or an inactive config, returns silently without calling the
        // callback.
        if (!OpaConfig.isActive() || channel == null || token == null) {
            return;
        }
        // Per-channel store key; a channel named alpha gives "opa_last_alpha_token".
        final String lastDataKey = "opa_last_" + channel.getChannelName() + "_token";
        final String userId = OpaConfig.Holder.instance.tokenProvider.getDeviceId();
        // An empty device id stops the bind with a warning, and the callback is not called.
        if (TextUtils.isEmpty(userId)) {
            LogHub.warn("OpaHelper", "bindToken: channelType:" + channel + ", token is empty");
            return;
        }
        // Built from both the token and the device id, so this value is what gets compared with,
        // and stored under, lastDataKey.
        final String current = StringUtils.concatTriple(token, "_", userId);

        // Null or non-distinct bind types always send; only distinct ones are skipped when the
        // stored value equals current.
        if (bindType == null || !bindType.isDistinct()) {
            LogHub.info("OpaHelper", "bindToken: trigger: " + bindType);
        } else {
            final String last = OpaConfig.Holder.instance.tokenStore.getString(lastDataKey, null);
            if (TextUtils.equals(current, last)) {
                LogHub.info("OpaHelper", "bindToken: channelType:" + channel + ", token not changed");
                return;
            } else {
                LogHub.info("OpaHelper", "bindToken: channelType:" + channel + ", need bind");
            }
        }

        final BindTokenRequest request = new BindTokenRequest(channel.getChannelName(), token, bindType == null ? null : bindType.getDesc());
        Callback<StatusCode> extCallback = new Callback<StatusCode>() {
            @Override
            public void onResponse(Call<StatusCode> call, Response<StatusCode> response) {
                StatusCode statusCode = response.body();
                // A missing body or a nonzero code counts as failure; with no body the log shows
                // the HTTP status, e.g. "FAIL_500_" followed by the message.
                if (statusCode == null || statusCode.code != 0) {
                    LogHub.warn("OpaHelper", "bindToken: FAIL_"
                            + (statusCode == null ? response.code() + "_" + response.message() : String.valueOf(statusCode.code)));
                } else {
                    LogHub.info("OpaHelper", "bindToken: SUCCESS");
                    // The store is updated only on success, so a failed bind is retried the next
                    // time a distinct bind runs.
                    OpaConfig.Holder.instance.tokenStore.put(lastDataKey, current);
                }
                // The caller's callback runs after logging and storing, for success and failure
                // alike.
                Callback<StatusCode> forwardCallback = callback;
                if (forwardCallback != null) {
                    forwardCallback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<StatusCode> call, Throwable throwable) {
                LogHub.warn("OpaHelper", "bindToken: FAIL_" + throwable.toString());
                Callback<StatusCode> forwardCallback = callback;
                if (forwardCallback != null) {
                    forwardCallback.onFailure(call, throwable);
                }
            }
        };

        TaskManager taskManager = TaskManager.ManagerHolder.instance;
        BindTokenTask task = new BindTokenTask(request, extCallback);
        final Handler handler = taskManager.handler;
        // Message what 1 carries the task to the TaskManager handler; the result arrives later
        // through extCallback.
        handler.sendMessage(handler.obtainMessage(1, task));
    }

    /**
     * 记录用户在通知上的点击行为
     */
    public static void recordClick(@NonNull ActStatus actStatus, @Nullable ActStatus.Info actInfo, PushMeta pushMeta) {
        // Without an active config, a device id and pushMeta, the click is dropped without
        // logging.
        if (OpaConfig.isActive() && !TextUtils.isEmpty(OpaConfig.Holder.instance.tokenProvider.getDeviceId()) && pushMeta != null) {
            PushStatusRequest pushStatusRequest = new PushStatusRequest(PushStage.ACT, actStatus.getContent(), actInfo == null ? null : actInfo.getContent(), pushMeta);
            LogHub.debug("OpaHelper", "recordClick: request:" + pushStatusRequest.getDedupKey());
            DataPointScheduler.getInstance().schedule(pushStatusRequest);

            // The same request goes both to the scheduler and, as a map, to UsageRecorder.
            UsageRecorder.reportUsage(pushStatusRequest.toDPMap());
        }
    }

    /**
     * 记录通知展示事件
     */
    public static void recordShow(
            @NonNull EdStatus edStatus, @Nullable EdStatus.Info edInfo, PushMeta pushMeta) {
        // Same gate as recordClick; only the stage ED and the status types differ.
        if (OpaConfig.isActive() && !TextUtils.isEmpty(OpaConfig.Holder.instance.tokenProvider.getDeviceId()) && pushMeta != null) {
            PushStatusRequest pushStatusRequest = new PushStatusRequest(PushStage.ED, edStatus.getContent(), edInfo == null ? null : edInfo.getContent(), pushMeta);
            LogHub.debug("OpaHelper", "recordShow: request:" + pushStatusRequest.getDedupKey());
            DataPointScheduler.getInstance().schedule(pushStatusRequest);

            UsageRecorder.reportUsage(pushStatusRequest.toDPMap());
        }
    }


}
