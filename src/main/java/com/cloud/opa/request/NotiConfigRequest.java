/*
 * Gson writes the three fields under their SerializedName keys, next to those of RequestInfo. The
 * constructor builds the app block itself, so callers supply only status and config. equals and
 * hashCode both start from RequestInfo's results and then add status, config and app, which keeps
 * the two consistent.
 */
package com.cloud.opa.request;

import com.google.gson.annotations.SerializedName;

import app.info.AppInfo;
import app.info.RequestInfo;

import java.util.Map;

/**
 * Body of the notification-settings upload (Api.uploadNotiConfig, /c/v1/noti): the common request
 * part, the client's overall notification status and its per-category settings, plus the app
 * block that the other OPA requests carry. Built by ConfigUploader.scheduleUpload; equals and
 * hashCode let TaskManager treat two UploadNotiConfigTasks for the same request as one.
 */
public class NotiConfigRequest extends RequestInfo {

	@SerializedName("status")
	public int status;

	@SerializedName("config")
	public Map<String, Integer> config;

	@SerializedName("app")
	public AppInfo app;

	public NotiConfigRequest(int status, Map<String, Integer> config) {
		super();
		this.status = status;
		this.config = config;
		this.app = new AppInfo();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof NotiConfigRequest)) return false;
		// Checking the parent first means two requests differ whenever their common parts differ,
		// even with the same status and config.
		if (!super.equals(o)) return false;

		NotiConfigRequest that = (NotiConfigRequest) o;
		if (status != that.status) return false;
		// This test is null-safe: two null configs are equal, but a null map and an empty map are
		// not.
		if (config != null ? !config.equals(that.config) : that.config != null) return false;
		return app != null ? app.equals(that.app) : that.app == null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + status;
		result = 31 * result + (config != null ? config.hashCode() : 0);
		result = 31 * result + (app != null ? app.hashCode() : 0);
		return result;
	}
}
