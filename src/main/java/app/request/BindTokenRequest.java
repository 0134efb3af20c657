/*
 * Carries a push-channel binding: channel type and token, a freshly built app section and optional
 * trigger info, serialized by Gson under snake_case keys. Equality and hashing cover the base
 * request fields plus these four, so two requests with the same content compare equal and hash
 * alike. BindTokenTask takes its own hash from this one.
 */
package app.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.info.AppInfo;
import app.info.RequestInfo;
import app.util.text.StringUtils;

/**
 * app 端 bind token 请求对象
 */
public final class BindTokenRequest extends RequestInfo {

	/**
	 * 推送渠道 类型
	 */
	@SerializedName("channel_type")
	public String channelType;

	/**
	 * 推送渠道 标识
	 */
	@SerializedName("channel_token")
	public String channelToken;

	/**
	 * app 信息
	 */
	@SerializedName("app")
	public AppInfo app;

	@SerializedName("trigger_info")
	public String triggerInfo;

	/**
	 * channelType and channelToken must be non-null, because equals calls methods on them
	 * directly; triggerInfo alone is allowed to be null.
	 */
	public BindTokenRequest(@NonNull String channelType, @NonNull String channelToken, String triggerInfo) {
		super();
		this.channelType = channelType;
		this.channelToken = channelToken;
		this.app = new AppInfo();
		this.triggerInfo = triggerInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BindTokenRequest)) return false;
		if (!super.equals(o)) return false;

		BindTokenRequest that = (BindTokenRequest) o;

		if (!channelType.equals(that.channelType)) return false;
		if (!channelToken.equals(that.channelToken)) return false;
		if (!app.equals(that.app)) return false;
		// triggerInfo is the only nullable field compared here, and two nulls count as equal.
		return triggerInfo != null ? triggerInfo.equals(that.triggerInfo) : that.triggerInfo == null;
	}

	@Override
	public int hashCode() {
		// Folds each field into the running value with multiplier 31, in the same order that
		// equals compares them; a null triggerInfo adds 0.
		int result = super.hashCode() * 31;
		result = StringUtils.hashMix(channelType, result, 31);
		result = StringUtils.hashMix(channelToken, result, 31);
		result = (app.hashCode() + result) * 31;
		return result + (triggerInfo != null ? triggerInfo.hashCode() : 0);
	}

}
