/*
 * Gson model of the server reply. parsedData is not read from JSON; it is filled later by decoding
 * the data string.
 */
package app.sampling.upload;

import com.google.gson.annotations.SerializedName;

import app.sampling.data.SamplingConfig;

/**
 * <p>
 * 服务器接口返回格式定义。
 * </p>
 */
public class SamplingResponse {

	@SerializedName("data")
	public String data;

	@SerializedName("msg")
	public String message;

	@SerializedName("error_code")
	public int errorCode;

	/* data 字段解码后的配置缓存 */
	public SamplingConfig parsedData;
}
