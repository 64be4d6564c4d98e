package sim;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.NET_TIME;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.LongConsumer;

/**
 * The simulated network of devices (stand-in for the recorders, cameras and door stations that the
 * device SDK reaches): every INetSDK, Component, uc and audiotalk stand-in reads and changes this one
 * model. The model answers only for the devices it holds; no address outside it is ever contacted.
 *
 * The devices come from the class-path resource simulated-devices.json (stubs/simulated-devices.json):
 * {"devices": [ {device}, ... ]}, a device being
 *   serial, mac (text), address (default 127.0.0.1), port, type (text; "VTO" = door station),
 *   devType, softwareVersion, videoStandard (0 PAL, 1 NTSC), multiPlay, initialized (default true),
 *   resetWay ("mail" or "phone"), online (default true; false = joins only through smart config),
 *   talk, maxLoginFailures (5), lockMinutes (30),
 *   users: [{name, password, rights: ["*"] or names such as "Monitor_01", "Replay_01", "MPTZ",
 *     "AuthManuCtr", "Config"}],
 *   channels: [{name, ptz, talk, fishEye,
 *     main / extra: {codec (7 = H.264), width, height, fps, bitrate, profile, quality, audio, gop},
 *     color: {brightness, contrast, hue, saturation},
 *     caps: {codecs: [..], profiles: [1..4], fpsMax, bitrate: [min, max], main: ["WxH"..], extra: [..]}}],
 *   alarmInputs (count), alarmOutputs: [0/1 ..], disks: [{volumeMB, freeMB, status}],
 *   records: [{channel, start, end, type, stream (0 both, 1 main, 2 extra), sizeKB}],
 *   pictures: [{channel, time, face}]   (times "HH:mm:ss" = every day, or "yyyy-MM-dd HH:mm:ss"),
 *   locks (count of access-control locks), callState (6 idle);
 * and {"accounts": [ {account}, ... ]}, the cloud and DDNS accounts (INameSolution.GetDeviceList), an
 * account being user, password, serials: [serials of its devices].
 *
 * Public API for tests and runs:
 *   SimNet.get()                      the model (reads the settings file on first use)
 *   add(SimDevice) / add(String json) adds a device described as above; returns it
 *   remove(SimDevice), device(serial), devices()
 *   reset()                           ends every session and reloads the settings file
 *   disconnect(SimDevice)             the device drops off the network: its sessions end, login
 *                                     listeners hear onDisConnect, the message callback gets 12291
 *   sessions(SimDevice)               open sessions of a device
 *   addCloudAccount(user, password, serials...) / cloudAccount(user)   a cloud account; its serials may change
 * A SimDevice's public fields are its state (users and failed tries, channels and their encode
 * configs, colours and PTZ position, alarm outputs, disks, records, unlocks, call state, stored
 * configs such as push subscriptions); SimDevice.ring() and hangUp() drive a door station's call.
 */
public final class SimNet {
	public static final String SETTINGS = "simulated-devices.json";

	// Error codes the app knows.
	public static final int ERR_NO_RECORD = -2147483624;
	public static final int ERR_NO_RIGHT = -2147483623;
	public static final int ERR_PASSWORD = -2147483548;
	public static final int ERR_USER = -2147483547;
	public static final int ERR_LOCKED = -2147483544;
	public static final int ERR_CONNECT = -2147483540;
	// The stand-in's own codes for the rest (the app shows them as "connect failed").
	public static final int ERR_INVALID_HANDLE = 0x80000A01;
	public static final int ERR_ILLEGAL_PARAM = 0x80000A02;
	public static final int ERR_NOT_SUPPORTED = 0x80000A03;
	public static final int ERR_BUFFER_SMALL = 0x80000A04;
	public static final int ERR_BAD_FILE = 0x80000A05;
	public static final int ERR_STATE = 0x80000A06;
	public static final int ERR_IO = 0x80000A07;

	private static SimNet instance;
	private static final ThreadLocal<Integer> lastError = ThreadLocal.withInitial(() -> 0);
	private static long nextHandle = 1000;

	private final List<SimDevice> devices = new ArrayList<SimDevice>();
	private final Map<Long, Session> sessions = new LinkedHashMap<Long, Session>();
	private final Map<String, CloudAccount> accounts = new LinkedHashMap<String, CloudAccount>();
	private final List<LongConsumer> dropListeners = new CopyOnWriteArrayList<LongConsumer>();
	/** The SDK's message callback (INetSDK.SetDVRMessCallBack). */
	public volatile CB_fMessageCallBack messages;

	/** A login on a device. */
	public static final class Session {
		public final long handle;
		public final SimDevice device;
		public final SimDevice.User user;
		/** Modes set with INetSDK.SetDeviceMode (6 = stream of record queries). */
		public final Map<Integer, Integer> modes = new LinkedHashMap<Integer, Integer>();
		public boolean listening;

		Session(long handle, SimDevice device, SimDevice.User user) {
			this.handle = handle;
			this.device = device;
			this.user = user;
		}
	}

	/** A cloud or DDNS account: its user, password and the serials of its devices. */
	public static final class CloudAccount {
		public final String user;
		public final String password;
		public final List<String> serials = new CopyOnWriteArrayList<String>();

		CloudAccount(String user, String password) {
			this.user = user;
			this.password = password;
		}
	}

	public static synchronized SimNet get() {
		if (instance == null) {
			instance = new SimNet();
			instance.load();
		}
		return instance;
	}

	private void load() {
		InputStream in = SimNet.class.getClassLoader().getResourceAsStream(SETTINGS);
		if (in == null) {
			return;
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = stream.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			JSONObject settings = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
			JSONArray list = settings.getJSONArray("devices");
			for (int i = 0; i < list.length(); i++) {
				devices.add(SimDevice.fromJson(list.getJSONObject(i)));
			}
			list = settings.optJSONArray("accounts");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject a = list.getJSONObject(i);
				JSONArray serials = a.getJSONArray("serials");
				CloudAccount account = addCloudAccount(a.getString("user"), a.getString("password"));
				for (int j = 0; j < serials.length(); j++) {
					account.serials.add(serials.getString(j));
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read " + SETTINGS + ": " + e.getMessage(), e);
		}
	}

	public synchronized SimDevice add(SimDevice device) {
		devices.add(device);
		return device;
	}

	public SimDevice add(String json) {
		return add(SimDevice.fromJson(json));
	}

	public void remove(SimDevice device) {
		disconnect(device);
		synchronized (this) {
			devices.remove(device);
		}
	}

	/** Adds (or replaces) the account of that user, holding those devices. */
	public synchronized CloudAccount addCloudAccount(String user, String password, String... serials) {
		CloudAccount account = new CloudAccount(user, password);
		account.serials.addAll(java.util.Arrays.asList(serials));
		accounts.put(user, account);
		return account;
	}

	public synchronized CloudAccount cloudAccount(String user) {
		return accounts.get(user);
	}

	public synchronized SimDevice device(String serial) {
		for (SimDevice d : devices) {
			if (d.serial.equals(serial)) {
				return d;
			}
		}
		return null;
	}

	public synchronized List<SimDevice> devices() {
		return new ArrayList<SimDevice>(devices);
	}

	public synchronized void reset() {
		sessions.clear();
		devices.clear();
		accounts.clear();
		load();
	}

	/** The device goes offline: every session on it ends and is reported as dropped. */
	public void disconnect(SimDevice device) {
		List<Long> dropped = new ArrayList<Long>();
		synchronized (this) {
			device.online = false;
			for (Session s : new ArrayList<Session>(sessions.values())) {
				if (s.device == device) {
					sessions.remove(s.handle);
					dropped.add(s.handle);
				}
			}
		}
		for (long h : dropped) {
			CB_fMessageCallBack cb = messages;
			if (cb != null) {
				cb.invoke(12291, h, null, null, 0);
			}
			for (LongConsumer l : dropListeners) {
				l.accept(h);
			}
		}
	}

	/** Called with the handle of every session that ends because its device went away. */
	public void addDropListener(LongConsumer listener) {
		dropListeners.add(listener);
	}

	public synchronized List<Session> sessions(SimDevice device) {
		List<Session> out = new ArrayList<Session>();
		for (Session s : sessions.values()) {
			if (s.device == device) {
				out.add(s);
			}
		}
		return out;
	}

	/** A device by address and port, or by serial (type 0); null if the network has none online. */
	public synchronized SimDevice resolve(int loginType, String serial, String address, int port) {
		for (SimDevice d : devices) {
			boolean match = loginType == 0 ? d.serial.equalsIgnoreCase(serial == null ? "" : serial.trim())
					: d.address.equalsIgnoreCase(address == null ? "" : address.trim()) && d.port == port;
			if (match && d.online) {
				return d;
			}
		}
		return null;
	}

	public synchronized SimDevice byMac(String mac) {
		for (SimDevice d : devices) {
			if (d.mac.equalsIgnoreCase(mac.trim())) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Logs in: a wrong password counts a failed try (the user is locked at maxLoginFailures); a right
	 * one clears the count. Returns null with the error set (see leftTries) on failure.
	 */
	public synchronized Session login(SimDevice device, String userName, String password) {
		if (!device.online || !devices.contains(device)) {
			fail(ERR_CONNECT);
			return null;
		}
		SimDevice.User user = device.user(userName);
		if (user == null) {
			fail(ERR_USER);
			return null;
		}
		long now = System.currentTimeMillis();
		if (user.lockedUntil > now) {
			fail(ERR_LOCKED);
			return null;
		}
		if (!user.password.equals(password)) {
			user.failures++;
			if (user.failures >= device.maxLoginFailures) {
				user.lockedUntil = now + device.lockMinutes * 60000L;
				user.failures = 0;
				fail(ERR_LOCKED);
			} else {
				fail(ERR_PASSWORD);
			}
			return null;
		}
		user.failures = 0;
		Session s = new Session(nextHandle++, device, user);
		sessions.put(s.handle, s);
		return s;
	}

	/** Tries left before the user is locked. */
	public synchronized int leftTries(SimDevice device, String userName) {
		SimDevice.User user = device.user(userName);
		return user == null ? 0 : device.maxLoginFailures - user.failures;
	}

	/** The open session with that handle on an online device, or null with ERR_INVALID_HANDLE set. */
	public synchronized Session session(long handle) {
		Session s = sessions.get(handle);
		if (s == null || !s.device.online) {
			fail(ERR_INVALID_HANDLE);
			return null;
		}
		return s;
	}

	public synchronized void logout(long handle) {
		sessions.remove(handle);
	}

	public synchronized void logoutAll() {
		sessions.clear();
	}

	public static synchronized long newHandle() {
		return nextHandle++;
	}

	public void message(int type, long handle, Object obj) {
		CB_fMessageCallBack cb = messages;
		if (cb != null) {
			cb.invoke(type, handle, obj, null, 0);
		}
	}

	// ---- last error, shared helpers ----

	public static boolean fail(int code) {
		lastError.set(code);
		return false;
	}

	public static int lastError() {
		return lastError.get();
	}

	public static long toEpoch(NET_TIME t) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
		return c.getTimeInMillis() / 1000;
	}

	public static NET_TIME toNetTime(long epochSeconds, NET_TIME t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(epochSeconds * 1000);
		t.dwYear = c.get(Calendar.YEAR);
		t.dwMonth = c.get(Calendar.MONTH) + 1;
		t.dwDay = c.get(Calendar.DAY_OF_MONTH);
		t.dwHour = c.get(Calendar.HOUR_OF_DAY);
		t.dwMinute = c.get(Calendar.MINUTE);
		t.dwSecond = c.get(Calendar.SECOND);
		return t;
	}

	/** Text up to the first NUL. */
	public static String text(byte[] b) {
		if (b == null) {
			return "";
		}
		int n = 0;
		while (n < b.length && b[n] != 0) {
			n++;
		}
		return new String(b, 0, n, StandardCharsets.UTF_8);
	}

	public static String text(char[] c) {
		if (c == null) {
			return "";
		}
		int n = 0;
		while (n < c.length && c[n] != 0) {
			n++;
		}
		return new String(c, 0, n);
	}

	/** Writes UTF-8 text NUL-padded into the array, cut to fit. */
	public static void put(byte[] dst, String s) {
		java.util.Arrays.fill(dst, (byte) 0);
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, dst, 0, Math.min(b.length, dst.length - 1));
	}

	public static void put(char[] dst, String s) {
		java.util.Arrays.fill(dst, (char) 0);
		s.getChars(0, Math.min(s.length(), dst.length - 1), dst, 0);
	}

	private static Object unsafe;
	private static long valueOffset;

	/**
	 * Writes an SDK out-parameter into the caller's Integer, as the SDK does. A cached box (from
	 * Integer.valueOf) is shared by the whole JVM and is left alone.
	 */
	public static void setInteger(Integer box, int value) {
		if (box == null || box == Integer.valueOf(box.intValue())) {
			return;
		}
		try {
			synchronized (SimNet.class) {
				if (unsafe == null) {
					Class<?> c = Class.forName("sun.misc.Unsafe");
					Field f = c.getDeclaredField("theUnsafe");
					f.setAccessible(true);
					unsafe = f.get(null);
					valueOffset = (Long) c.getMethod("objectFieldOffset", Field.class).invoke(unsafe, Integer.class.getDeclaredField("value"));
				}
			}
			unsafe.getClass().getMethod("putInt", Object.class, long.class, int.class).invoke(unsafe, box, valueOffset, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot write the Integer out-parameter", e);
		}
	}
}
