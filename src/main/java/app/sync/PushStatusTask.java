/*
 * Uploads one PushStatusRequest through the fallback Api. Both constructors wrap the callback in
 * PushStatusCallback, so failed uploads other than SSL errors are retried. Two tasks are equal,
 * and hash alike, when they are both exactly PushStatusTask and their requests are equal.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.fenreto.buildinfo.Api;

import app.request.PushStatusRequest;
import app.task.Task;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushStatusTask extends Task {

	public PushStatusRequest request;
	public Callback<Void> callback;

	public PushStatusTask(@NonNull final PushStatusRequest request, @NonNull final Callback<Void> callback) {
		this.request = request;
		this.callback = new PushStatusCallback(this, callback, request);
	}

	/**
	 * With no caller callback, a no-op delegate is used, so results are ignored while the wrapper
	 * still retries failures.
	 */
	public PushStatusTask(@NonNull final PushStatusRequest request) {
		Callback<Void> callback = new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {

			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {

			}
		};
		this.request = request;
		this.callback = new PushStatusCallback(this, callback, request);
	}

	@Override
	public void execute() {
		Api api;
		try {
			// If obtaining the Api throws SSLException, the stack trace is printed and nothing is
			// sent or retried.
			api = ApiManager.Holder.instance.getFallbackApi();
		} catch (SSLException e) {
			e.printStackTrace();
			return;
		}
		api.uploadPushStatus(request).enqueue(callback);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a PushStatusTask.
		if (other == null || PushStatusTask.class != other.getClass()) {
			return false;
		}

		PushStatusTask that = (PushStatusTask) other;
		return this.request.equals(that.request);
	}

	@Override
	public int hashCode() {
		return request.hashCode();
	}

}
