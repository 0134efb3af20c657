/*
 * Extends the shared request base with an app section, which Gson serializes under the key app and
 * which the constructor always fills with a new AppInfo.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

import app.info.AppInfo;
import app.info.RequestInfo;

public class AppRequest extends RequestInfo {

	@SerializedName("app")
	public AppInfo app;

	public AppRequest() {
		super();
		this.app = new AppInfo();
	}

}
