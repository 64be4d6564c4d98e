package com.mm.Component.Login;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sim.SimDevice;
import sim.SimNet;

/**
 * Stand-in for the login component: one session per device id on the simulated devices of
 * sim.SimNet, counted by holders (each login +1, each release -1; the last release logs out). A new
 * session is offered to the attached listeners first (onDeviceRealLogin may refuse it); a device
 * that drops off is reported through onDisConnect.
 */
public class LoginManager {
	private static LoginManager instance;
	private final List<ILoginListener> listeners = new CopyOnWriteArrayList<ILoginListener>();
	private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

	private static final class Entry {
		long handle;
		int holders;
		SimDevice device;
		String user;
		String password;
		int channelNumber;
		int dvrType;
	}

	public static synchronized LoginManager instance() {
		if (instance == null) {
			instance = new LoginManager();
			SimNet.get().addDropListener(instance::dropped);
		}
		return instance;
	}

	public void attachListener(ILoginListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Logs in to the device found by serial (loginType 0) or by address and port (1, 2), or joins the
	 * device id's open session when it is for the same device and credentials. The device's address
	 * goes into ipOut. One login at a time, so two callers share one session.
	 */
	public synchronized LoginHandle login(String deviceId, int loginType, String serial, String address, int port, String user, String password,
			char[] ipOut) {
		LoginHandle result = new LoginHandle();
		result.deviceId = deviceId;
		SimDevice device = SimNet.get().resolve(loginType, serial, address, port);
		if (device == null) {
			result.errorCode = SimNet.ERR_CONNECT;
			return result;
		}
		if (ipOut != null) {
			SimNet.put(ipOut, device.address);
		}
		Entry e = entries.get(deviceId);
		if (e != null && e.device == device && e.user.equals(user) && e.password.equals(password) && SimNet.get().session(e.handle) != null) {
			e.holders++;
			result.handle = e.handle;
			result.channelNumber = e.channelNumber;
			result.dvrType = e.dvrType;
			return result;
		}
		SimNet.Session session = SimNet.get().login(device, user, password);
		if (session == null) {
			result.errorCode = SimNet.lastError();
			result.leftLogTimes = result.errorCode == SimNet.ERR_PASSWORD ? SimNet.get().leftTries(device, user) : 0;
			return result;
		}
		result.handle = session.handle;
		result.channelNumber = device.channels.size();
		LoginInfo info = new LoginInfo();
		info.deviceId = deviceId;
		for (ILoginListener l : listeners) {
			if (!l.onDeviceRealLogin(info, result, device.address)) {
				SimNet.get().logout(session.handle);
				result.handle = 0;
				return result;
			}
		}
		e = new Entry();
		e.handle = session.handle;
		e.holders = 1;
		e.device = device;
		e.user = user;
		e.password = password;
		e.channelNumber = result.channelNumber;
		e.dvrType = result.dvrType;
		Entry old = entries.put(deviceId, e);
		if (old != null) {
			SimNet.get().logout(old.handle);
		}
		return result;
	}

	/** The caller is done with the handle it got. */
	public void release(String deviceId) {
		Entry e;
		synchronized (this) {
			e = entries.get(deviceId);
			if (e == null || --e.holders > 0) {
				return;
			}
			entries.remove(deviceId);
		}
		SimNet.get().logout(e.handle);
	}

	public void logout(String deviceId) {
		for (ILoginListener l : listeners) {
			l.onBeforeLogout(deviceId);
		}
		Entry e;
		synchronized (this) {
			e = entries.remove(deviceId);
		}
		if (e != null) {
			SimNet.get().logout(e.handle);
		}
	}

	public void logoutAllDevice() {
		List<String> ids;
		synchronized (this) {
			ids = new ArrayList<String>(entries.keySet());
		}
		for (String id : ids) {
			logout(id);
		}
	}

	private void dropped(long handle) {
		String deviceId = null;
		Entry e = null;
		synchronized (this) {
			for (Map.Entry<String, Entry> item : entries.entrySet()) {
				if (item.getValue().handle == handle) {
					deviceId = item.getKey();
					e = item.getValue();
				}
			}
			if (deviceId == null) {
				return;
			}
			entries.remove(deviceId);
		}
		for (ILoginListener l : listeners) {
			l.onDisConnect(deviceId, e.channelNumber, deviceId);
		}
	}
}
