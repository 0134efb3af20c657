package app.sampling.upload;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 请求数据体：{@link SamplingItem} 序列化并编码后存入 data 字段。
 * </p>
 */
public class SamplingRequest {

	// 编码后作为 `data` 字段的内容
	public static class SamplingItem {
		/**
		 * The task's key is sent as "type" and its value as "info".
		 */
		@SerializedName("type")
		public String type;

		@SerializedName("info")
		public String info;

		public SamplingItem(String key, String value) {
			this.type = key;
			this.info = value;
		}
	}

	/**
	 * Holds the encoded JSON of one SamplingItem, not the raw fields.
	 */
	@SerializedName("data")
	public String data;

}
