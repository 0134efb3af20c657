/*
 * Describes one push status report: the stage name, status text, optional detail, the push task
 * metadata and a fresh app section. toDPMap flattens these, together with the inherited token,
 * device, network and VIP fields, into a flat key-value map. getDedupKey derives a string key from
 * the inherited timestamp and the push id. Equality and hashing cover the base fields and all five
 * of this class's own fields.
 */
package app.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.fenreto.e.PushStage;
import com.fenreto.s.PushMeta;

import app.info.AppInfo;
import app.info.RequestInfo;
import app.log.LogHub;
import app.util.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报对象
 */
public final class PushStatusRequest extends RequestInfo {

	@SerializedName("push_stage")
	public String pushStage;

	@SerializedName("push_status")
	public String pushStatus;

	@SerializedName("status_info")
	public String statusInfo;

	@SerializedName("task")
	public PushMeta task;

	@SerializedName("app")
	public AppInfo app;

	public PushStatusRequest(@NonNull final PushStage pushStage, @NonNull final String pushStatus, final String statusInfo, @NonNull final PushMeta task) {
		super();
		// Stores the enum by name(), so the stage serializes as plain text and is compared as a
		// String in equals.
		this.pushStage = pushStage.name();
		this.pushStatus = pushStatus;
		this.statusInfo = statusInfo;
		this.task = task;
		this.app = new AppInfo();
	}

	/**
	 * Builds a new map on each call. Later puts win on duplicate keys, so if task.toDPMap returns
	 * a key such as push_stage, it replaces the value put above, and the app entries put after it
	 * replace any matching task keys, such as package_name.
	 */
	public Map<String, Object> toDPMap() {
		Map<String, Object> dp = new HashMap<>();
		dp.put("token", token);
		// 设备信息
		dp.put("locale", device.getLocale());
		dp.put("manufacturer", device.getManufacturer());
		dp.put("model", device.getModel());
		dp.put("os", device.getOs());
		dp.put("osv", device.getOsVersion());
		dp.put("fg", device.getFingerprint());
		// 网络信息
		dp.put("network_type", network.networkType);
		// Optional values are left out rather than stored as null, so a key appears only when its
		// value exists; the same applies to status_info and ads_version.
		if (isVip != null) {
			dp.put("is_vip", isVip);
		}
		dp.put("push_stage", pushStage);
		dp.put("push_status", pushStatus);
		if (statusInfo != null) {
			dp.put("status_info", statusInfo);
		}
		dp.putAll(task.toDPMap());
		// app 信息
		dp.put("package_name", app.getPackageName());
		dp.put("app_name", app.getAppName());
		dp.put("version_code", app.getVersionCode());
		dp.put("app_version", app.getAppVersion());
		dp.put("version_name", app.getVersionName());
		dp.put("sdk_version", app.getSdkVersion());
		if (app.getAdsVersion() != null) {
			dp.put("ads_version", app.getAdsVersion());
		}
		LogHub.debug(PushStatusRequest.class.getSimpleName(), "toDPMap: " + dp);
		return dp;
	}

	/**
	 * 获取去重Key
	 *
	 * @return 去重Key
	 */
	public String getDedupKey() {
		// Joins the timestamp and the push id's hash; for example, timestamp 1000 and hash 42 give
		// "1000#42". Reports of the same push made at the same timestamp therefore share a key.
		return timestamp + "#" + task.getPushId().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PushStatusRequest)) return false;
		if (!super.equals(o)) return false;

		PushStatusRequest that = (PushStatusRequest) o;

		if (!pushStage.equals(that.pushStage)) return false;
		if (!pushStatus.equals(that.pushStatus)) return false;
		if (statusInfo != null ? !statusInfo.equals(that.statusInfo) : that.statusInfo != null) return false;
		if (!task.equals(that.task)) return false;
		return app.equals(that.app);
	}

	@Override
	public int hashCode() {
		// Mirrors equals field by field with multiplier 31; a null statusInfo contributes 0.
		int result = super.hashCode() * 31;
		result = StringUtils.hashMix(pushStage, result, 31);
		result = StringUtils.hashMix(pushStatus, result, 31);
		result = (result + (statusInfo != null ? statusInfo.hashCode() : 0)) * 31;
		result = (task.hashCode() + result) * 31;
		return app.hashCode() + result;
	}

}
