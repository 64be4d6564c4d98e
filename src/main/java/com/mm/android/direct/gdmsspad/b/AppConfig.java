/*
 * Holds the configuration in one lazily created instance for the whole process. Each field stores
 * exactly what its setter was given, with no checks or defaults. So every getter returns null
 * until its setter has run, except getLogEnabled, which turns its text into a boolean.
 */
package com.mm.android.direct.gdmsspad.b;

import com.mm.device.DeviceInfo;
import com.mm.device.WindowLayout;

import java.util.List;

/**
 * The settings read from raw/config by ConfigLoader, kept as the raw element texts. Each setter
 * is named after what the value is used for, not after its element (see ConfigLoader's
 * listeners).
 */
public class AppConfig {

	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static AppConfig instance;

	private String apiKey;
	private String autoLogin;
	private String cloudEnabled;
	private String debugTag;
	private String deviceKey;
	private String localEnabled;
	private String logEnabled;
	private String notifyMode;
	private String pushEnabled;
	private String senderId;
	private String vendorTag;
	private List<DeviceInfo> channels;
	private WindowLayout profile;

	/**
	 * Synchronized so two threads asking at the same moment get the same instance instead of each
	 * creating one.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(String autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getCloudEnabled() {
		return cloudEnabled;
	}

	public void setCloudEnabled(String cloudEnabled) {
		this.cloudEnabled = cloudEnabled;
	}

	public String getDebugTag() {
		return debugTag;
	}

	public void setDebugTag(String debugTag) {
		this.debugTag = debugTag;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public String getLocalEnabled() {
		return localEnabled;
	}

	public void setLocalEnabled(String localEnabled) {
		this.localEnabled = localEnabled;
	}

	/** True only for the text "true" (the simulated-push switch). */
	public boolean getLogEnabled() {
		// A value that was never set (null) gives false, as do "TRUE" and "1", because equals is
		// case-sensitive.
		return "true".equals(logEnabled);
	}

	public void setLogEnabled(String logEnabled) {
		this.logEnabled = logEnabled;
	}

	public String getNotifyMode() {
		return notifyMode;
	}

	public void setNotifyMode(String notifyMode) {
		this.notifyMode = notifyMode;
	}

	public String getPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(String pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getVendorTag() {
		return vendorTag;
	}

	public void setVendorTag(String vendorTag) {
		this.vendorTag = vendorTag;
	}

	public List<DeviceInfo> getChannels() {
		// Returns the stored list itself, not a copy, so a caller's changes to it show up here.
		return channels;
	}

	public void setChannels(List<DeviceInfo> channels) {
		// Keeps the caller's list by reference; later changes the caller makes to it are seen by
		// getChannels.
		this.channels = channels;
	}

	public void setProfile(WindowLayout profile) {
		this.profile = profile;
	}
}
