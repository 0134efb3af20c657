/*
 * Uploads a notification config request through the default Api. On any failure it forwards the
 * error to the caller's callback, then queues a new task with the same request and callback as a
 * retry message (code 2) on the TaskManager handler. Unlike the bind and push-status tasks, its
 * callback makes no exception for SSL errors. Equality and hashing follow the request.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.cloud.opa.request.NotiConfigRequest;
import com.fenreto.buildinfo.Api;

import app.info.StatusCode;
import app.task.Task;
import app.task.TaskManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadNotiConfigTask extends Task {

	public NotiConfigRequest request;
	public Callback<StatusCode> callback;

	public UploadNotiConfigTask(@NonNull final NotiConfigRequest request, @NonNull final Callback<StatusCode> callback) {
		super();
		this.request = request;
		this.callback = new Callback<StatusCode>() {
			@Override
			public void onResponse(Call<StatusCode> call, Response<StatusCode> response) {
				callback.onResponse(call, response);
			}

			@Override
			public void onFailure(Call<StatusCode> call, Throwable t) {
				// Each failed attempt schedules one new attempt, and the new task wraps the
				// original callback rather than this wrapper, so wrappers do not nest.
				callback.onFailure(call, t);
				TaskManager taskManager = TaskManager.ManagerHolder.instance;
				UploadNotiConfigTask task = new UploadNotiConfigTask(request, callback);
				// 2: 重试消息
				taskManager.handler.sendMessage(taskManager.handler.obtainMessage(2, task));
			}
		};
	}

	@Override
	public void execute() {
		Api api;
		try {
			// Any exception while getting the Api, SSL errors included, ends the attempt silently:
			// nothing is sent, logged or retried.
			api = ApiManager.Holder.instance.getDefaultApi();
		} catch (Exception e) {
			return;
		}
		api.uploadNotiConfig(request).enqueue(callback);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Requires an exact class match, so subclass instances never compare equal.
		if (other == null || UploadNotiConfigTask.class != other.getClass()) {
			return false;
		}

		UploadNotiConfigTask that = (UploadNotiConfigTask) other;
		return this.request.equals(that.request);
	}

	@Override
	public int hashCode() {
		return request.hashCode();
	}

}
