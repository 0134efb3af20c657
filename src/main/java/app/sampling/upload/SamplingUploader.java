/*
 * Sends one sampling record to the server and applies the reply. upload checks its arguments and
 * that SamplingManager has a context and an info provider, then queues a SamplingTask on a
 * single-thread executor, so requests run one at a time in call order. The task builds an encoded
 * request and posts it through a Retrofit service whose base URL is the provider's channel. It
 * then decodes the reply into a SamplingConfig. On success, onPostExecute trims the sent entries
 * from the upload cache, saves the returned ratios and notifies the listener; otherwise it reports
 * a failure code.
 */
package app.sampling.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.gardavio.android.sampling.http.SamplingDataService;
import com.google.gson.Gson;

import ads.vast.LiveDataObserverUtils;
import app.crypto.PayloadDecoder;
import app.sampling.callback.AppInfoProvider;
import app.sampling.callback2.SamplingCallback;
import app.sampling.data.CallbackHolder;
import app.sampling.data.SamplingConfig;
import app.sampling.data.UploadCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 数据上传管理类
 */
public class SamplingUploader {

	public static Retrofit retrofit;
	public static SamplingDataService service;
	public static ExecutorService executor;


	/**
	 * 创建一个SamplingDataService的实例
	 */
	public static SamplingDataService getService() {

		// The service is built once and reused. If the provider or its channel is missing, nothing
		// is cached and null is returned, so a later call can try again.
		if (null == service) {
			Retrofit r = null;
			if(null == retrofit){
				app.sampling.SamplingManager manager = app.sampling.SamplingManager.getInstance();
				// 从provider中拿到channel作为主机地址
				AppInfoProvider provider = manager.infoProvider;
				if(null != provider && !TextUtils.isEmpty(provider.getChannel())){
					retrofit = new Retrofit.Builder()
							.baseUrl(provider.getChannel())
							.addConverterFactory(GsonConverterFactory.create())
							.build();
					r = retrofit;
				}
			}else{
				r = retrofit;
			}
			if(null != r){
				service = r.create(SamplingDataService.class);
			}
		}
		return service;
	}

	
	/**
	 * 上传采样数据
	 * 
	 * @param type
	 * @param info
	 * @param callback
	 */
	public static void upload(String type, String info, SamplingCallback callback) {
		// Null arguments are dropped without any callback.
		if (null == type || null == info || null == callback) {
			return;
		}
		app.sampling.SamplingManager manager = app.sampling.SamplingManager.getInstance();
		boolean isInited = true;
		if (null == manager.context || null == manager.infoProvider) {
			isInited = false;
		}
		if(!isInited){
			// The callback must be a CallbackHolder.Adapter, or this cast throws
			// ClassCastException.
			CallbackHolder.Adapter adapter = (CallbackHolder.Adapter) callback;
			adapter.onFailure("NOT_INIT", 0, 0);
			return;
		}
		
		SamplingTask task = new SamplingTask(type, info, callback);
		if (null == executor) {
			// With one worker thread, each task's request starts only after the previous one has
			// finished.
			executor = Executors.newSingleThreadExecutor(); // 创建单线程线程池
		}
		
		task.executeOnExecutor(executor);
	}

	/**
	 * 请求接口，拿到采样数据
	 */
	public static class SamplingTask extends AsyncTask<Object, Object, Object> {

		public SamplingCallback callback;
		public String key;
		public String value;
		/**
		 * These fields are filled in doInBackground and read in onPostExecute. errorMessage,
		 * responseCode and errorCode become the onFailure arguments.
		 */
		public String errorMessage;
		public int responseCode = 0;
		public int errorCode = 0;
		public SamplingConfig responseData;

		public SamplingTask(String key, String value, SamplingCallback callback) {
			this.key = key;
			this.value = value;
			this.callback = callback;
		}

		@Override
		public Object doInBackground(Object[] params) {
			// 检查AppId
			app.sampling.SamplingManager manager = app.sampling.SamplingManager.getInstance();
			AppInfoProvider provider = manager.infoProvider;
			boolean isAppIdValid = true;
			// A missing provider or an empty app id ends the task before any request is made, and
			// onFailure receives NULL_TOKEN with codes 0 and 0.
			if (null == provider || TextUtils.isEmpty(provider.getAppId())){
				isAppIdValid = false;
			}
			if(!isAppIdValid){
				errorMessage = "NULL_TOKEN";
				return Boolean.FALSE;
			}

			String token = String.format("auth_token=%s", provider.getAppId());

			// 组合请求包
			SamplingRequest sr = null;
			try {
				sr = new SamplingRequest();
				if (null == LiveDataObserverUtils.gson) {
					LiveDataObserverUtils.gson = new Gson();
				}
				// The item is serialized with the shared Gson and then passed through
				// PayloadDecoder.encode. Any exception leaves sr null, which ends the task with
				// REQUEST_DATA.
				sr.data = PayloadDecoder.encode(LiveDataObserverUtils.gson.toJson(new SamplingRequest.SamplingItem(key, value)));
			} catch (Throwable e) {
				sr = null;
			}

			boolean isRequestBuilt = true;
			if (null == sr){
				isRequestBuilt = false;
			}
			if(!isRequestBuilt){
				errorMessage = "REQUEST_DATA";
				return Boolean.FALSE;
			}

			Call<SamplingResponse> result = null;
			// 请求服务器
			try {
				SamplingDataService s = getService();
				boolean isServiceGet = true;
				if (null == s){
					isServiceGet = false;
				}
				if(!isServiceGet){
					errorMessage = "EMPTY_SERVICE";
					return Boolean.FALSE;
				}
				// A null service ends the task with EMPTY_SERVICE. An exception while creating the
				// call leaves result null, which ends the task with INTERNAL.
				result = s.postSamplingData(token, sr);
			} catch (Throwable e) {
			}
			boolean isServiceGot = true;
			if (null == result){
				isServiceGot = false;
			}
			if(!isServiceGot){
				errorMessage = "INTERNAL";
				return Boolean.FALSE;
			}

			try {
				// execute runs the HTTP call synchronously on the worker thread. errorMessage
				// takes the HTTP status message even on success, and any exception below replaces
				// it with the exception message.
				Response<SamplingResponse> response = result.execute();
				if (null != response) {
					errorMessage = response.message();
					responseCode = response.code();
					boolean isResponseSuccess = true;
					if(response.isSuccessful()){
						isResponseSuccess = true;
					}else{
						isResponseSuccess = false;
					}
					if(isResponseSuccess){
						SamplingResponse body = response.body();
						boolean isBodyHasData = true;
						// The assignment copies error_code into errorCode, so a non-zero server
						// code reaches onFailure even when HTTP succeeded. A null body leaves
						// errorCode at 0.
						if(null != body && (errorCode = body.errorCode) == 0){
							isBodyHasData = true;
						}else{
							isBodyHasData = false;
						}
						if(isBodyHasData){
							// Caching the decoded config on the body means its data is decoded and
							// parsed only once per response object.
							if (null == body.parsedData) {
								if (null == LiveDataObserverUtils.gson) {
									LiveDataObserverUtils.gson = new Gson();
								}
								body.parsedData = LiveDataObserverUtils.gson.fromJson(PayloadDecoder.decode(body.data), SamplingConfig.class);
							}
							responseData = body.parsedData;
							return Boolean.TRUE;
						} else {
							return Boolean.FALSE;
						}
					}
				}
			} catch (Throwable e) {
				errorMessage = e.getMessage();
			}
			return Boolean.FALSE;
		}

		@Override
		public void onPostExecute(Object data) {
			super.onPostExecute(data);

			// The unboxing relies on doInBackground returning a Boolean on every path.
			boolean succ = (Boolean) data;
			if (succ) {
				CallbackHolder.Adapter adapter = (CallbackHolder.Adapter) callback;
				SamplingConfig config = responseData;
				// Any exception in this block is swallowed, so the listener may not be notified.
				// The sent events are removed before the returned entries are stored; events
				// buffered while the upload was in flight stay for the next upload.
				try {
					// 上传成功：移出已上传的记录，保存返回的配置并通知监听者
					UploadCache cache = adapter.uploader.cache;
					String pendingKey = adapter.eventId;
					synchronized (cache.arrays) {
						JSONArray pending = cache.arrays.get(pendingKey);
						JSONArray unsent = new JSONArray();
						// Entries from index adapter.count onward are kept. For example, count 3
						// with 5 pending entries stores the last 2 back, while count 5 with 5
						// pending entries removes the key.
						for (int i = adapter.count; null != pending && i < pending.length(); i++) {
							unsent.put(pending.opt(i));
						}
						if (unsent.length() > 0) {
							cache.arrays.put(pendingKey, unsent);
						} else {
							cache.arrays.remove(pendingKey);
						}
					}
					if (null != config && null != config.ratios) {
						for (SamplingConfig.RatioRule entry : config.ratios) {
							// Each returned rule is saved by its type through the uploader's
							// controller.
							adapter.uploader.controller.saveRatio(entry.type, entry.ratio);
						}
					}
					app.sampling.callback.SamplingCallback listener = app.sampling.SamplingManager.getInstance().callback;
					if (null != listener) {
						listener.onUploaded(adapter.eventId, adapter.count, adapter.size);
					}
				} catch (Throwable e) {
				}
			} else {
				((CallbackHolder.Adapter) callback).onFailure(errorMessage, responseCode, errorCode);
			}
		}
	}

}
