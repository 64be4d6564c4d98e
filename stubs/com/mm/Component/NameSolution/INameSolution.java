package com.mm.Component.NameSolution;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;

/**
 * Stand-in for the name solution component: resolves a device by serial or by address and port on
 * the simulated network and logs in through LoginManager. The relay, cloud and pre-login services
 * are not rebuilt: their settings are kept, the cloud device list has no answer (null).
 */
public class INameSolution {
	private static INameSolution instance;
	private final Map<String, DeviceLoginInfo> preLoginDevices = new LinkedHashMap<String, DeviceLoginInfo>();
	private final Map<String, String> p2pServers = new LinkedHashMap<String, String>();
	private String appService;
	private String cloud;
	private boolean useSSL;
	private boolean useCA;
	private int preLoginThreads;

	public static synchronized INameSolution instance() {
		if (instance == null) {
			instance = new INameSolution();
		}
		return instance;
	}

	public LoginHandle GetDeviceHandle(DeviceLoginInfo info, char[] ipOut) {
		return LoginManager.instance().login(info.deviceID, info.LoginDeviceType, info.deviceSequence, info.domain, info.port, info.user,
				info.passWord, ipOut);
	}

	public String GetDeviceList(String user, String password, String serverUrl) {
		return null;
	}

	public synchronized void AddP2PInfo(String server, String key, String gateway, int port) {
		p2pServers.put(server, gateway + ":" + port);
	}

	public synchronized void setAppService(String host, int port) {
		appService = host + ":" + port;
	}

	public synchronized void setEasy4ipCloud(String host) {
		cloud = host;
	}

	public synchronized void setUseSSL(boolean use) {
		useSSL = use;
	}

	public synchronized void setUseCA(boolean use) {
		useCA = use;
	}

	public synchronized void setPreLoginDevice(List<DeviceLoginInfo> devices) {
		preLoginDevices.clear();
		for (DeviceLoginInfo d : devices) {
			preLoginDevices.put(d.deviceID, d);
		}
	}

	public synchronized void updatePreLoginDevice(DeviceLoginInfo device) {
		if (preLoginDevices.containsKey(device.deviceID)) {
			preLoginDevices.put(device.deviceID, device);
		}
	}

	public synchronized void deletePreLoginDevice(String deviceId) {
		preLoginDevices.remove(deviceId);
	}

	public synchronized void startPreLoginService(int threads) {
		preLoginThreads = threads;
	}

	public synchronized void stopPreLoginService() {
		preLoginThreads = 0;
	}
}
