package com.mm.device;

import java.io.Serializable;

/**
 * A device as stored in the devices table. Callers use several names for one value (ip/address,
 * username/user, name/deviceName, deviceType/loginType and so on); each group shares one field.
 */
public class DeviceInfo implements Serializable {

	/**
	 * Fixed, so data serialized before a compatible field change still reads.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/** Column type: 0 CCTV device, 1 door station. */
	private int type;
	/** Column ip: IP, domain or serial number, depending on deviceType. */
	private String address;
	private String port;
	private String username;
	private String password;
	/** Column devicename. */
	private String name;
	private int channelCount;
	private String uid;
	/** Column devicetype, the login type: 0/4 P2P, 1 quick DDNS, 2 DDNS, 3 IP or domain. */
	private int deviceType = 3;
	/** Column previewType: the live preview stream, 0 main, 1 extra. */
	private int previewType = 1;
	/** Column playbackType: the playback stream, 1 main, 2 extra. */
	private int playbackType = 1;
	private boolean supportPreview;
	private boolean hasVto;

	// Not stored: filled by the screens and the login.
	private boolean supportMultiPlay;
	private String serialNumber;
	private String model;
	private int status;
	private int loginFlag;
	private int deviceFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDeviceId() {
		return id;
	}

	/** The talk result carries the device id under this name. */
	public int getChannelType() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Same field as getType: 0 CCTV device, 1 door station.
	 */
	public int getTab() {
		return type;
	}

	/**
	 * Writes the type column value, like setType.
	 */
	public void setCategory(int category) {
		this.type = category;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIp() {
		return address;
	}

	public void setIp(String ip) {
		this.address = ip;
	}

	public String getIpAddress() {
		return address;
	}

	public void setIpAddress(String ipAddress) {
		this.address = ipAddress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String userName) {
		this.username = userName;
	}

	public String getUser() {
		return username;
	}

	public void setUser(String user) {
		this.username = user;
	}

	/**
	 * Read-only alias; the value is set through setUsername, setUserName or setUser.
	 */
	public String getLoginName() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeviceName() {
		return name;
	}

	public void setDeviceName(String deviceName) {
		this.name = deviceName;
	}

	/** SnapshotTask's name for getDeviceName(). */
	public String b() {
		return name;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	/**
	 * True for exactly one channel; 0 channels gives false.
	 */
	public boolean isSingleChannel() {
		return channelCount == 1;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUuid() {
		return uid;
	}

	public void setUuid(String uuid) {
		this.uid = uuid;
	}

	/**
	 * Every login-type alias below reads and writes this one field. The default 3 is IP or domain.
	 */
	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceKind() {
		return deviceType;
	}

	public void setDeviceKind(int deviceKind) {
		this.deviceType = deviceKind;
	}

	public int getLoginType() {
		return deviceType;
	}

	public void setLoginType(int loginType) {
		this.deviceType = loginType;
	}

	public int getRegisterMode() {
		return deviceType;
	}

	public void setRegisterMode(int registerMode) {
		this.deviceType = registerMode;
	}

	public int getPreviewType() {
		return previewType;
	}

	public void setPreviewType(int previewType) {
		this.previewType = previewType;
	}

	/**
	 * Reads previewType, so it is the preview stream (0 main, 1 extra), not a flag.
	 */
	public int getStreamMain() {
		return previewType;
	}

	public void setStreamMain(int streamMain) {
		this.previewType = streamMain;
	}

	public int getStreamSetting() {
		return previewType;
	}

	/** The preview stream as text, read by ParamUtil.parseParam. */
	public String getParams() {
		// previewType 1 gives "1".
		return String.valueOf(previewType);
	}

	public int getPlaybackType() {
		return playbackType;
	}

	public void setPlaybackType(int playbackType) {
		this.playbackType = playbackType;
	}

	/**
	 * Reads playbackType: 1 main, 2 extra.
	 */
	public int getStreamExtra() {
		return playbackType;
	}

	public void setStreamExtra(int streamExtra) {
		this.playbackType = streamExtra;
	}

	public boolean isSupportPreview() {
		return supportPreview;
	}

	public void setSupportPreview(boolean supportPreview) {
		this.supportPreview = supportPreview;
	}

	public void setHasVto(boolean hasVto) {
		this.hasVto = hasVto;
	}

	/**
	 * Stored in the hasVTO integer column: 1 when true, otherwise 0.
	 */
	public int getVtoFlag() {
		return hasVto ? 1 : 0;
	}

	/**
	 * Same value as getVtoFlag, as a boolean.
	 */
	public boolean supportsTalk() {
		return hasVto;
	}

	public boolean isSupportMultiPlay() {
		return supportMultiPlay;
	}

	public void setSupportMultiPlay(boolean supportMultiPlay) {
		this.supportMultiPlay = supportMultiPlay;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSerialNo() {
		return serialNumber;
	}

	public void setSerialNo(String serialNo) {
		this.serialNumber = serialNo;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public int getDeviceFlag() {
		return deviceFlag;
	}

	public void setDeviceFlag(int deviceFlag) {
		this.deviceFlag = deviceFlag;
	}

	/**
	 * Writes the same field as setDeviceFlag.
	 */
	public void setFlags(int flags) {
		this.deviceFlag = flags;
	}

	/** Where the device logs in; null (shown as an error icon) when no address was given. */
	public String getLoginInfo() {
		return address;
	}
}
