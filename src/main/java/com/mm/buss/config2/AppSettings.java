/*
 * Holds app-wide settings in one lazily created shared object. It keeps a device list, a
 * channel-group list and string fields for mode, flags, push credentials, brand code and display
 * labels, each read and written through plain accessors.
 */
package com.mm.buss.config2;

import com.mm.device.ChannelGroup;
import com.mm.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {
  /**
   * Set on the first getInstance call and returned on every later call.
   */
  private static AppSettings instance = null;

  private List<DeviceInfo> devices = new ArrayList();
  /**
   * Starts as null and nothing in this class assigns it, so getChannelList returns null from this
   * class's own state.
   */
  private List<ChannelGroup> channelList = null;
  private String mode = "none";
  /**
   * Flags are kept as text such as "true" rather than booleans, so callers compare strings.
   */
  private String enabled = "true";
  /**
   * Both push credential fields keep their initial text until setProjectNumber and setApiKey
   * replace them.
   */
  private String projectNumber = "YOUR_SENDER_ID";
  private String apiKey = "YOUR_API_KEY";
  private String brandCode = "DH";
  private String pushEnabled = "true";
  private String channelLabel = "Channel";
  private String groupLabel = "Group";

  public static AppSettings getInstance() {
    if (instance == null) {
      instance = new AppSettings();
    }
    return instance;
  }

  public void setMode(String mode) { this.mode = mode; }

  /**
   * Stores the caller's list itself, so later changes to that list show through getDevices.
   */
  public void setDevices(List<DeviceInfo> devices) { this.devices = devices; }

  public List<DeviceInfo> getDevices() { return devices; }

  public void setEnabled(String enabled) { this.enabled = enabled; }

  public List<ChannelGroup> getChannelList() { return channelList; }

  public void setPushEnabled(String pushEnabled) { this.pushEnabled = pushEnabled; }

  public String getPushEnabled() { return pushEnabled; }

  public void setBrandCode(String brandCode) { this.brandCode = brandCode; }

  public String getBrandCode() { return brandCode; }

  public void setChannelLabel(String channelLabel) { this.channelLabel = channelLabel; }

  public String getChannelLabel() { return channelLabel; }

  public void setGroupLabel(String groupLabel) { this.groupLabel = groupLabel; }

  public String getGroupLabel() { return groupLabel; }

  public void setProjectNumber(String projectNumber) { this.projectNumber = projectNumber; }

  public String getProjectNumber() { return projectNumber; }

  public void setApiKey(String apiKey) { this.apiKey = apiKey; }

  public String getApiKey() { return apiKey; }
}
