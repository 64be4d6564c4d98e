package com.mm.Component.NameSolution;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;

import sim.SimDevice;
import sim.SimNet;

/**
 * Stand-in for the name solution component: resolves a device by serial or by address and port on
 * the simulated network and logs in through LoginManager; answers the cloud device list from the
 * cloud accounts of the simulated network (SimNet). The relay and pre-login services are not
 * rebuilt: their settings are kept.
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

	/**
	 * The device list of a cloud account, as the cloud answers it: errorCode 2 for an unknown user or
	 * a wrong password (DDNS accounts send the password's MD5), 1 for an account without devices,
	 * else 0 and a list entry per device, with its first user's name and password encrypted with the
	 * device's key.
	 */
	public String GetDeviceList(String user, String password, String serverUrl) {
		SimNet.CloudAccount account = SimNet.get().cloudAccount(user);
		if (account == null || !(account.password.equals(password) || md5(account.password).equalsIgnoreCase(password))) {
			return "<return><errorCode>2</errorCode></return>";
		}
		StringBuilder list = new StringBuilder();
		for (String serial : account.serials) {
			SimDevice d = SimNet.get().device(serial);
			if (d != null) {
				SimDevice.User u = d.users.isEmpty() ? new SimDevice.User() : d.users.get(0);
				list.append("<list><domainName>").append(d.address).append("</domainName><devname>").append(serial)
						.append("</devname><port>").append(d.port).append("</port><loginUserName>").append(encrypt(serial, u.name))
						.append("</loginUserName><loginUserPassword>").append(encrypt(serial, u.password))
						.append("</loginUserPassword><devSequence>").append(serial).append("</devSequence></list>");
			}
		}
		return "<return><errorCode>" + (list.length() == 0 ? 1 : 0) + "</errorCode>" + list + "</return>";
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** AES (ECB, PKCS5) in hex, keyed by the MD5 of the serial and the app's salt folded to 16 bytes. */
	private static String encrypt(String serial, String text) {
		byte[] key = new byte[16];
		byte[] folded = md5(serial.toUpperCase() + "KEY_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < folded.length; i++) {
			key[i % 16] ^= folded[i];
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] data = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
			return String.format("%0" + data.length * 2 + "X", new BigInteger(1, data));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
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
