/*
 * Sends a token-binding request through the default Api. On failures other than SSL errors, it
 * queues a fresh copy of itself as a retry message (code 2) on the TaskManager handler. The
 * caller's callback is wrapped so it sees every response and every failure before any retry is
 * queued. The task's hash is the request's hash, captured when the task is built.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.fenreto.buildinfo.Api;

import app.info.StatusCode;
import app.log.LogHub;
import app.request.BindTokenRequest;
import app.task.Task;
import app.task.TaskManager;
import app.util.text.StringUtils;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定 token
 */
public class BindTokenTask extends Task {

	public int requestHash;

	public BindTokenRequest bindRequest;
	public Callback<StatusCode> callback;

	public BindTokenTask(@NonNull final BindTokenRequest request, @NonNull final Callback<StatusCode> callback) {
		super();
		this.bindRequest = request;
		this.callback = new Callback<StatusCode>() {
			@Override
			public void onResponse(Call<StatusCode> call, Response<StatusCode> response) {
				callback.onResponse(call, response);
			}

			@Override
			public void onFailure(Call<StatusCode> call, Throwable t) {
				// SSL failures are reported to the caller but not retried. Any other failure is
				// reported and then rescheduled, so each failed attempt queues exactly one more.
				if (t instanceof SSLException) {
					LogHub.warn("SecurityUtils", t.toString());
					callback.onFailure(call, t);
				} else {
					LogHub.warn("OpaHelper", StringUtils.newBuilderOne("Bind Token Fail Wait To Retry: ").append(t.toString()).toString());
					callback.onFailure(call, t);
					TaskManager taskManager = TaskManager.ManagerHolder.instance;
					// The callback passed here is the caller's original, not this wrapper, so the
					// new task wraps it afresh and wrappers do not nest.
					BindTokenTask task = new BindTokenTask(request, callback);
					// 2: 重试消息
					taskManager.handler.sendMessage(taskManager.handler.obtainMessage(2, task));
				}
			}
		};
		// Captured once, so later changes to the public request field do not change this task's
		// hash.
		this.requestHash = request.hashCode();
	}

	@Override
	public void execute() {
		Api api;
		try {
			// If getting the Api throws, nothing is sent, the callback is not called and no retry
			// is queued.
			api = ApiManager.Holder.instance.getDefaultApi();
		} catch (SSLException e) {
			LogHub.warn("SecurityUtils", e.toString());
			return;
		} catch (Exception e) {
			LogHub.warn("bind token fail: ", e.toString());
			return;
		}
		api.bindToken(bindRequest).enqueue(callback);
	}

	@Override
	public int hashCode() {
		return requestHash;
	}

}
