/*
 * Builds and caches the Retrofit Api objects that the sync tasks call: a default one and a
 * fallback one, each on its own OkHttpClient, with both clients sharing one connection pool. Each
 * get call first re-reads the trust data and then the configured base URL. A changed SSL factory
 * drops both clients and both Apis, while a changed base URL drops only the Apis, and the next get
 * rebuilds whatever is missing. The single instance lives in Holder.
 */
package app.sync;

import com.fenreto.buildinfo.Api;
import com.fenreto.p.TrustMeta;

import app.cache.SslUtils;
import app.net.GzipRequestInterceptor;
import app.opa.OpaConfig;
import app.push.PushConfig;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api 生成管理器
 */
public class ApiManager {

	/**
	 * Api Manager 实例持有者
	 */
	public static class Holder {
		/**
		 * Created when Holder is first loaded, giving one shared manager.
		 */
		public static ApiManager instance = new ApiManager();
	}

	public ConnectionPool connectionPool;

	public Api defaultApi;

	public Api fallbackApi;

	public OkHttpClient defaultClient;

	public OkHttpClient fallbackClient;

	/**
	 * Starts empty, so the first refreshBaseUrl call that reads a different configured URL clears
	 * the cached Apis.
	 */
	public String baseUrl = "";

	public SSLSocketFactory sslSocketFactory = null;

	public TrustManager trustManager = null;

	private ApiManager() {
		// The field is always null in a fresh instance, so the pool is always created here,
		// keeping up to 15 idle connections alive for 5 minutes.
		if (connectionPool == null) {
			connectionPool = new ConnectionPool(15, 5, TimeUnit.MINUTES);
		}
	}

	/**
	 * 刷新 service url
	 */
	public final void refreshBaseUrl() {
		String newBaseUrl = PushConfig.getBaseUrl();
		// On a change only the Api objects are dropped; the OkHttpClients do not depend on the URL
		// and are kept.
		if (!baseUrl.equals(newBaseUrl)) {
			baseUrl = newBaseUrl;
			defaultApi = null;
			fallbackApi = null;
		}
	}

	/**
	 * 刷新 SSLSocketFactory 和 TrustManager
	 *
	 * @throws SSLException 抛出证书错误
	 */
	public final void updateSslConfig() throws SSLException {
		TrustMeta trustMeta = OpaConfig.Holder.instance.tokenProvider.getTrustMeta();
		SSLSocketFactory tmpFactory = SslUtils.createSocketFactory(trustMeta, true);
		// Returns early when nothing changed, meaning both factories are null or the new one
		// equals the cached one. Any other case, including the factory turning null, replaces the
		// factory and trust manager and clears both clients and both Apis so they are rebuilt with
		// the new SSL settings. Cache reuse therefore depends on createSocketFactory returning an
		// object equal to the cached one.
		if (tmpFactory == null && sslSocketFactory == null) {
			return;
		} else {
			if (tmpFactory != null && tmpFactory.equals(sslSocketFactory)) {
				return;
			}
		}
		sslSocketFactory = tmpFactory;
		this.trustManager = SslUtils.getTrustManager(trustMeta);
		defaultClient = null;
		fallbackClient = null;
		defaultApi = null;
		fallbackApi = null;
	}

	/**
	 * @return 获取 Default Api
	 * @throws SSLException 抛出证书错误
	 */
	public Api getDefaultApi() throws Exception {
		// Order matters: the SSL refresh can null the client, so it runs before the client check,
		// and refreshBaseUrl runs before the Api check so that a URL change forces a rebuild.
		updateSslConfig();
		if (defaultClient == null) {
			// Double-checked creation under the instance lock builds a single client even when
			// threads race here.
			synchronized (this) {
				if (defaultClient == null) {
					defaultClient = createHttpClient();
				}
			}
		}
		refreshBaseUrl();
		if (this.defaultApi != null) {
			return this.defaultApi;
		}
		// Builds a Retrofit Api on the default client with Gson conversion, using the base URL
		// read again from PushConfig.
		this.defaultApi = new Retrofit.Builder().client(defaultClient).baseUrl(PushConfig.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
		return this.defaultApi;
	}

	/**
	 * @return 获取 Fallback Api
	 * @throws SSLException
	 */
	public Api getFallbackApi() throws SSLException {
		// Follows the same sequence as getDefaultApi but uses the fallback client and Api; the
		// only checked exception it declares is SSLException, which comes from updateSslConfig.
		updateSslConfig();
		if (fallbackClient == null) {
			synchronized (this) {
				if (fallbackClient == null) {
					fallbackClient = createHttpClient();
				}
			}
		}
		refreshBaseUrl();
		if (this.fallbackApi != null) {
			return this.fallbackApi;
		}
		this.fallbackApi = new Retrofit.Builder().client(fallbackClient).baseUrl(PushConfig.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
		return this.fallbackApi;
	}

	/**
	 * 创建 Api 需要的 Client
	 *
	 * @return okhttp 实例
	 */
	public final OkHttpClient createHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Both timeouts are 7 seconds, requests pass through GzipRequestInterceptor, and OkHttp
		// retries connection failures.
		builder.connectTimeout(7000, TimeUnit.MILLISECONDS).readTimeout(7000, TimeUnit.MILLISECONDS).addInterceptor(new GzipRequestInterceptor()).retryOnConnectionFailure(true);
		// The custom SSL setup is applied only when a factory exists and the trust manager is an
		// X509TrustManager; otherwise OkHttp keeps its default SSL handling.
		if (sslSocketFactory != null && trustManager instanceof X509TrustManager) {
			builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManager);
		}
		// Every client built here shares the single pool, so the default and fallback clients
		// reuse the same connections.
		builder.connectionPool(connectionPool);
		return builder.build();
	}

}
