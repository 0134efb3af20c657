/*
 * Forwards each push-status response and failure to a delegate callback. For failures other than
 * SSLException, it also queues a new PushStatusTask for the same request as a retry message (code
 * 2) on the TaskManager handler.
 */
package app.sync;

import javax.net.ssl.SSLException;

import app.request.PushStatusRequest;
import app.task.TaskManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushStatusCallback implements Callback<Void> {

	/**
	 * Declared as a raw Callback, so the delegate's type argument is not checked at compile time.
	 */
	public final Callback delegate;
	public final PushStatusRequest request;

	public PushStatusCallback(final PushStatusTask task, final Callback delegate, final PushStatusRequest request) {
		this.delegate = delegate;
		this.request = request;
	}

	@Override
	public void onResponse(Call<Void> call, Response<Void> response) {
		delegate.onResponse(call, response);
	}

	@Override
	public void onFailure(Call<Void> call, Throwable t) {
		// The delegate learns of every failure, SSL errors included, before any retry is queued.
		delegate.onFailure(call, t);
		if (t instanceof SSLException) {
			// 异常类型为证书错, 不重试
			return;
		}
		TaskManager taskManager = TaskManager.ManagerHolder.instance;
		// The new task wraps the same delegate in a fresh PushStatusCallback, so every retry keeps
		// the original delegate and request.
		PushStatusTask pushStatusTask = new PushStatusTask(request, delegate);
		// 2: 重试消息
		taskManager.handler.sendMessage(taskManager.handler.obtainMessage(2, pushStatusTask));
	}

}
