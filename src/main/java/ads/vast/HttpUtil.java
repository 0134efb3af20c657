/*
 * Blocking HTTP helpers: post sends a string body, getBytes fetches a URL after appending map
 * entries as query parameters, and getString decodes that fetch. Both requests install SslHelper's
 * SSL context and hostname verifier when it supplies one and use 15-second timeouts. They follow
 * 3xx responses by recursing on the Location header and throw a RuntimeException for other non-2xx
 * codes. Any exception, checked or not, leaves through sneakyThrow unwrapped.
 */
package ads.vast;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtil
{
	/**
	 * Returns the response body as a string only when hasResponse is true; a 2xx with hasResponse
	 * false returns null.
	 */
	public static String post(String url, String content, boolean hasResponse)
	{
		URL url1 = null;
		try
		{
			url1 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
			try
			{
				if (conn instanceof HttpsURLConnection)
				{
					// Failures while setting up SSL are swallowed, so the connection keeps the
					// platform defaults.
					SSLContext sslContext = SslHelper.getSslContext();
					if (sslContext != null) {
						SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
						((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
						((HttpsURLConnection) conn).setHostnameVerifier(SslHelper.hostnameVerifier);
					}
				}
			}
			catch (Exception e)
			{
			}
			//	设置请求方式
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();
			OutputStream outputStream = null;
			try
			{
				outputStream = conn.getOutputStream();
				// The body is encoded with the platform default charset, and the same body is sent
				// again on a redirect.
				outputStream.write(content.getBytes());
				outputStream.flush();
			}
			finally
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			int code = conn.getResponseCode();
			// Status classes are tested by leading digit, so 200 and 204 both count as success and
			// 301 or 302 as a redirect.
			if (String.valueOf(code).startsWith("2"))
			{
				String responseContent = null;
				if (hasResponse)
				{
					InputStream inputStream = null;
					ByteArrayOutputStream byteArrayOutputStream = null;
					try
					{
						inputStream = conn.getInputStream();
						byteArrayOutputStream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = inputStream.read(buffer)) != -1)
						{
							byteArrayOutputStream.write(buffer, 0, len);
						}
						byteArrayOutputStream.flush();
						byte[] responseBytes = byteArrayOutputStream.toByteArray();
						// Decoded with the platform default charset after the whole body has been
						// buffered in memory.
						responseContent = new String(responseBytes);
					}
					finally
					{
						if (inputStream != null)
						{
							try
							{
								inputStream.close();
							}
							catch (IOException ex1)
							{
							}
						}
						if (byteArrayOutputStream != null)
						{
							try
							{
								byteArrayOutputStream.close();
							}
							catch (IOException ex2)
							{
							}
						}
					}
				}
				return responseContent;
			}
			else if (String.valueOf(code).startsWith("3"))
			{
				String newUrl = conn.getHeaderField("Location");
				// Each redirect recurses with the same body and flag, so a chain of redirects
				// nests one call per hop.
				return post(newUrl, content, hasResponse);
			}
			else
			{
				throw new RuntimeException(String.format("Return Code is %d,url is %s", code, url));
			}
		}
		catch (Throwable e)
		{
			// Both the RuntimeException above and I/O errors such as timeouts reach the caller as
			// the original exception.
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Returns the raw body bytes, or null on a 2xx when hasResponse is false; an empty url skips
	 * all rewriting and fails in the URL constructor.
	 */
	public static byte[] getBytes(String url, Map<String, String> headers, boolean hasResponse)
	{
		try
		{
			if (!TextUtils.isEmpty(url))
			{
				url = url.trim();
				if (!TextUtils.isEmpty(url))
				{
					// Decodes entities left in URLs taken from markup, so "p?a=1&amp;b=2" becomes
					// "p?a=1&b=2".
					url = url.replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ");
				}
				if (headers != null && !headers.isEmpty())
				{
					StringBuilder sb = new StringBuilder(url);
					if (!url.contains("?"))
					{
						sb.append("?");
					}
					if (!sb.toString().endsWith("?") && !sb.toString().endsWith("&"))
					{
						sb.append("&");
					}
					Set<Map.Entry<String, String>> entrySet = headers.entrySet();
					Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
					while (iterator.hasNext())
					{
						Map.Entry<String, String> entry = iterator.next();
						String key = entry.getKey();
						String value = entry.getValue();
						// Entries with an empty or null value are dropped; values are UTF-8
						// URL-encoded, but keys are appended as given.
						if (TextUtils.isEmpty(value))
						{
							continue;
						}
						try
						{
							value = URLEncoder.encode(value, "UTF-8");
						}
						catch (UnsupportedEncodingException e)
						{
						}
						sb.append(String.format("%s=%s&", key, value));
					}
					// Removes the trailing "&" of the last pair; if every value was skipped, it
					// removes the "?" or "&" the URL ends with instead.
					sb.deleteCharAt(sb.length() - 1);
					url = sb.toString();
				}
			}
			URL url1 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
			try
			{
				if (conn instanceof HttpsURLConnection)
				{
					SSLContext sslContext = SslHelper.getSslContext();
					if (sslContext != null) {
						SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
						((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
						((HttpsURLConnection) conn).setHostnameVerifier(SslHelper.hostnameVerifier);
					}
				}
			}
			catch (Exception e)
			{
			}
			//	设置请求方式
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-length", "0");
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();
			try
			{
				int code = conn.getResponseCode();
				if (String.valueOf(code).startsWith("2"))
				{
					byte[] content = null;
					if (hasResponse)
					{
						InputStream inputStream = null;
						ByteArrayOutputStream byteArrayOutputStream = null;
						try
						{
							inputStream = conn.getInputStream();
							byteArrayOutputStream = new ByteArrayOutputStream();
							byte[] buffer = new byte[1024];
							int len = 0;
							while ((len = inputStream.read(buffer)) != -1)
							{
								byteArrayOutputStream.write(buffer, 0, len);
							}
							byteArrayOutputStream.flush();
							content = byteArrayOutputStream.toByteArray();
						}
						finally
						{
							if (inputStream != null)
							{
								try
								{
									inputStream.close();
								}
								catch (IOException ex1)
								{
								}
							}
							if (byteArrayOutputStream != null)
							{
								try
								{
									byteArrayOutputStream.close();
								}
								catch (IOException ex2)
								{
								}
							}
						}
					}
					return content;
				}
				else if (String.valueOf(code).startsWith("3"))
				{
					String newUrl = conn.getHeaderField("Location");
					// Parameters are not added again on a redirect: the Location value is fetched
					// as it is, with null headers.
					return getBytes(newUrl, null, hasResponse);
				}
				else
				{
					throw new RuntimeException(String.format("Return Code is %d,url is %s", code, url));
				}
			}
			finally
			{
				try
				{
					// Disconnect runs after reading or throwing; an error here is printed, not
					// propagated.
					conn.disconnect();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Throwable e)
		{
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Fetches with hasResponse true, so a 2xx yields bytes, and decodes them with the platform
	 * default charset.
	 */
	public static String getString(String url, Map<String, String> headers)
	{
		byte[] bytes = getBytes(url, headers, true);
		String s = new String(bytes);
		return s;
	}

	// Rethrows the original exception unchanged, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generics erase the cast to T, so the checked Throwable passes through unchanged while
		// callers see a RuntimeException return type they can throw.
		throw (T) thrown;
	}
}
