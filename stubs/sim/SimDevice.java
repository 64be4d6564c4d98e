package sim;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One simulated recorder, camera or door station (stand-in for a real device on the network), as
 * the settings file or a test describes it; see SimNet for the format. Its public fields are its
 * state: the SDK stand-ins read and change them, tests may read and set them.
 */
public class SimDevice {
	/** Call states as the app reads them: 5 or 6 = no call to answer, 1 or 7 = the door station hung up. */
	public static final int CALL_HUNG_UP = 1;
	public static final int CALL_RINGING = 2;
	public static final int CALL_TALKING = 3;
	public static final int CALL_IDLE = 6;

	public String serial = "";
	public String mac = "";
	public String address = "127.0.0.1";
	public int port;
	/** Device type text; "VTO" in it marks a door station. */
	public String type = "";
	public int devType;
	public String softwareVersion = "";
	/** 0 PAL, 1 NTSC. */
	public int videoStandard;
	public boolean multiPlay;
	/** false: the device still waits for its admin password (device init). */
	public boolean initialized = true;
	public boolean resetByMail;
	/** false: the device is not on the network (no login, not found by search) until smart config or a test brings it. */
	public boolean online = true;
	/** The device can talk (audio to and from the app). */
	public boolean talk;
	public int maxLoginFailures = 5;
	public int lockMinutes = 30;
	public final List<User> users = new ArrayList<User>();
	public final List<Channel> channels = new ArrayList<Channel>();
	public int alarmInputs;
	/** Alarm output states, 0 off / 1 on. */
	public int[] alarmOutputs = new int[0];
	public final List<Disk> disks = new ArrayList<Disk>();
	public final List<Record> records = new ArrayList<Record>();
	/** Access-control locks; unlocks[i] counts the openings of lock i. */
	public int[] unlocks = new int[0];
	public int callState = CALL_IDLE;
	/** Stored configs that no channel field holds, by name (push subscriptions: "MobilePushNotification.<key>"). */
	public final Map<String, String> configs = new LinkedHashMap<String, String>();
	// set by device init, smart config and talk
	public boolean sslEnabled;
	public boolean upgradeCheck;
	public String contact = "";
	public String wifiSsid;
	public boolean talking;
	/** Call state callbacks attached by the app, by attach handle. */
	public final Map<Long, CB_fVTPCallStateCallBack> callWatchers = new LinkedHashMap<Long, CB_fVTPCallStateCallBack>();

	public static class User {
		public String name;
		public String password;
		/** Right names ("Monitor_01", "Replay_01", "MPTZ", "AuthManuCtr", "Config", ...); "*" = all. */
		public final List<String> rights = new ArrayList<String>();
		public int failures;
		public long lockedUntil;

		public boolean has(String right) {
			return rights.contains("*") || rights.contains(right);
		}
	}

	public static class Channel {
		public String name;
		public boolean ptz;
		public boolean talk;
		public boolean fishEye;
		public CFG_ENCODE_INFO encode = new CFG_ENCODE_INFO();
		public AV_CFG_VideoColor color = new AV_CFG_VideoColor();
		/** Encode caps: codec indexes, H.264 profile ranks, frame rate and bitrate limits, sizes per stream. */
		public int[] codecs;
		public int[] profiles = new int[0];
		public int fpsMax;
		public int bitrateMin;
		public int bitrateMax;
		public final List<int[]> mainSizes = new ArrayList<int[]>();
		public final List<int[]> extraSizes = new ArrayList<int[]>();
		/** PTZ state, moved by SDKPTZControl: position, lens, and the last preset gone to. */
		public int pan;
		public int tilt;
		public int zoom;
		public int focus;
		public int iris;
		public int preset;
	}

	public static class Disk {
		public int volumeMB;
		public int freeMB;
		public int status;
	}

	/**
	 * A recording or a picture. With "daily" set, start and end are seconds of the day and the
	 * entry repeats every day; else they are epoch seconds.
	 */
	public static class Record {
		public int channel;
		public long start;
		public long end;
		public boolean daily;
		public int type;
		/** 0 both streams, 1 main, 2 extra. */
		public int stream;
		public int sizeKB;
		public boolean picture;
		public boolean face;
	}

	/** One concrete file on the device: a record (or picture) on one day. */
	public static class RecordFile {
		public int channel;
		public long start;
		public long end;
		public Record record;
		public String path;
	}

	public static SimDevice fromJson(String json) {
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad device description: " + e.getMessage(), e);
		}
	}

	public static SimDevice fromJson(JSONObject o) throws JSONException {
		SimDevice d = new SimDevice();
		d.serial = o.getString("serial");
		d.mac = o.optString("mac", "");
		d.address = o.optString("address", d.address);
		d.port = o.optInt("port");
		d.type = o.optString("type", "");
		d.devType = o.optInt("devType");
		d.softwareVersion = o.optString("softwareVersion", "");
		d.videoStandard = o.optInt("videoStandard");
		d.multiPlay = o.optBoolean("multiPlay");
		d.initialized = o.optBoolean("initialized", true);
		d.resetByMail = "mail".equals(o.optString("resetWay"));
		d.online = o.optBoolean("online", true);
		d.talk = o.optBoolean("talk");
		d.maxLoginFailures = o.optInt("maxLoginFailures", d.maxLoginFailures);
		d.lockMinutes = o.optInt("lockMinutes", d.lockMinutes);
		JSONArray a = o.optJSONArray("users");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject u = a.getJSONObject(i);
			User user = new User();
			user.name = u.getString("name");
			user.password = u.getString("password");
			JSONArray r = u.optJSONArray("rights");
			for (int j = 0; r != null && j < r.length(); j++) {
				user.rights.add(r.getString(j));
			}
			d.users.add(user);
		}
		a = o.optJSONArray("channels");
		for (int i = 0; a != null && i < a.length(); i++) {
			d.channels.add(channel(a.getJSONObject(i), i, d.videoStandard));
		}
		d.alarmInputs = o.optInt("alarmInputs");
		a = o.optJSONArray("alarmOutputs");
		d.alarmOutputs = new int[a == null ? 0 : a.length()];
		for (int i = 0; i < d.alarmOutputs.length; i++) {
			d.alarmOutputs[i] = a.getInt(i);
		}
		a = o.optJSONArray("disks");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject k = a.getJSONObject(i);
			Disk disk = new Disk();
			disk.volumeMB = k.getInt("volumeMB");
			disk.freeMB = k.optInt("freeMB", disk.volumeMB);
			disk.status = k.optInt("status");
			d.disks.add(disk);
		}
		a = o.optJSONArray("records");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject k = a.getJSONObject(i);
			Record r = new Record();
			r.channel = k.optInt("channel");
			r.daily = k.getString("start").length() <= 8;
			r.start = time(k.getString("start"));
			r.end = time(k.getString("end"));
			r.type = k.optInt("type");
			r.stream = k.optInt("stream");
			r.sizeKB = k.optInt("sizeKB", (int) (r.end - r.start) * 256 / 8);
			d.records.add(r);
		}
		a = o.optJSONArray("pictures");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject k = a.getJSONObject(i);
			Record r = new Record();
			r.channel = k.optInt("channel");
			r.daily = k.getString("time").length() <= 8;
			r.start = time(k.getString("time"));
			r.end = r.start + 1;
			r.type = 4;
			r.picture = true;
			r.face = k.optBoolean("face");
			r.sizeKB = k.optInt("sizeKB", 40);
			d.records.add(r);
		}
		d.unlocks = new int[o.optInt("locks")];
		d.callState = o.optInt("callState", CALL_IDLE);
		return d;
	}

	private static Channel channel(JSONObject o, int index, int videoStandard) throws JSONException {
		Channel c = new Channel();
		c.name = o.optString("name", String.format(Locale.US, "Channel %02d", index + 1));
		c.ptz = o.optBoolean("ptz");
		c.talk = o.optBoolean("talk");
		c.fishEye = o.optBoolean("fishEye");
		stream(o.optJSONObject("main"), c.encode.stuMainStream[0].stuVideoFormat, 1920, 1080, 4096);
		stream(o.optJSONObject("extra"), c.encode.stuExtraStream[0].stuVideoFormat, 704, videoStandard == 1 ? 480 : 576, 512);
		c.encode.stuMainStream[0].bVideoEnable = optBoolean(o.optJSONObject("main"), "video", true);
		c.encode.stuMainStream[0].bAudioEnable = optBoolean(o.optJSONObject("main"), "audio", false);
		c.encode.stuExtraStream[0].bVideoEnable = optBoolean(o.optJSONObject("extra"), "video", true);
		c.encode.stuExtraStream[0].bAudioEnable = optBoolean(o.optJSONObject("extra"), "audio", false);
		JSONObject col = o.optJSONObject("color");
		c.color.nBrightness = col == null ? 50 : col.optInt("brightness", 50);
		c.color.nContrast = col == null ? 50 : col.optInt("contrast", 50);
		c.color.nHue = col == null ? 50 : col.optInt("hue", 50);
		c.color.nSaturation = col == null ? 50 : col.optInt("saturation", 50);
		JSONObject caps = o.optJSONObject("caps");
		if (caps == null) {
			caps = new JSONObject();
		}
		JSONArray a = caps.optJSONArray("codecs");
		c.codecs = new int[a == null ? 1 : a.length()];
		for (int i = 0; i < c.codecs.length; i++) {
			c.codecs[i] = a == null ? c.encode.stuMainStream[0].stuVideoFormat.emCompression : a.getInt(i);
		}
		a = caps.optJSONArray("profiles");
		c.profiles = new int[a == null ? 0 : a.length()];
		for (int i = 0; i < c.profiles.length; i++) {
			c.profiles[i] = a.getInt(i);
		}
		c.fpsMax = caps.optInt("fpsMax", videoStandard == 1 ? 30 : 25);
		a = caps.optJSONArray("bitrate");
		if (a != null) {
			c.bitrateMin = a.getInt(0);
			c.bitrateMax = a.getInt(1);
		}
		sizes(caps.optJSONArray("main"), c.mainSizes, c.encode.stuMainStream[0].stuVideoFormat);
		sizes(caps.optJSONArray("extra"), c.extraSizes, c.encode.stuExtraStream[0].stuVideoFormat);
		return c;
	}

	private static void stream(JSONObject o, CFG_VIDEO_FORMAT f, int width, int height, int bitrate) {
		if (o == null) {
			o = new JSONObject();
		}
		f.emCompression = o.optInt("codec", 7);
		f.nWidth = o.optInt("width", width);
		f.nHeight = o.optInt("height", height);
		f.nFrameRate = (float) o.optDouble("fps", 25);
		f.nBitRate = o.optInt("bitrate", bitrate);
		f.abProfile = o.has("profile");
		f.emProfile = o.optInt("profile");
		f.emImageQuality = o.optInt("quality", 4);
		f.emBitRateControl = o.optInt("bitrateControl");
		f.nIFrameInterval = o.optInt("gop", (int) (f.nFrameRate * 2));
	}

	private static boolean optBoolean(JSONObject o, String key, boolean fallback) {
		return o == null ? fallback : o.optBoolean(key, fallback);
	}

	private static void sizes(JSONArray a, List<int[]> out, CFG_VIDEO_FORMAT current) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++) {
			String[] wh = a.getString(i).split("x");
			out.add(new int[] { Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()) });
		}
		if (out.isEmpty()) {
			out.add(new int[] { current.nWidth, current.nHeight });
		}
	}

	/** "HH:mm:ss" gives seconds of the day; "yyyy-MM-dd HH:mm:ss" gives epoch seconds (local time). */
	static long time(String text) throws JSONException {
		try {
			if (text.length() <= 8) {
				String[] p = text.split(":");
				return Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60L + Integer.parseInt(p[2]);
			}
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime() / 1000;
		} catch (ParseException | RuntimeException e) {
			throw new JSONException("bad time " + text);
		}
	}

	public User user(String name) {
		for (User u : users) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	public Channel channel(int index) {
		return index >= 0 && index < channels.size() ? channels.get(index) : null;
	}

	/** The right names this device knows, in id order (id = index + 1). */
	public List<String> rightNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < channels.size(); i++) {
			names.add(String.format(Locale.US, "Monitor_%02d", i + 1));
			names.add(String.format(Locale.US, "Replay_%02d", i + 1));
		}
		for (String n : new String[] { "MPTZ", "AuthManuCtr", "Config" }) {
			names.add(n);
		}
		for (User u : users) {
			for (String r : u.rights) {
				if (!r.equals("*") && !names.contains(r)) {
					names.add(r);
				}
			}
		}
		return names;
	}

	/**
	 * The files of a channel that overlap [from, to), by start time; pictures only or recordings
	 * only; stream 0 takes both streams.
	 */
	public List<RecordFile> files(int channel, long from, long to, boolean pictures, int stream) {
		List<RecordFile> out = new ArrayList<RecordFile>();
		Calendar day = Calendar.getInstance();
		for (Record r : records) {
			if (r.channel != channel || r.picture != pictures || (stream != 0 && r.stream != 0 && r.stream != stream)) {
				continue;
			}
			if (!r.daily) {
				add(out, r, r.start, r.end, from, to);
				continue;
			}
			day.setTimeInMillis((from - 86400) * 1000);
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			while (day.getTimeInMillis() / 1000 < to) {
				long base = day.getTimeInMillis() / 1000;
				add(out, r, base + r.start, base + r.end, from, to);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		Collections.sort(out, (a, b) -> Long.compare(a.start, b.start));
		return out;
	}

	private static void add(List<RecordFile> out, Record r, long start, long end, long from, long to) {
		if (end > from && start < to) {
			RecordFile f = new RecordFile();
			f.channel = r.channel;
			f.start = start;
			f.end = end;
			f.record = r;
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			SimpleDateFormat clock = new SimpleDateFormat("HH.mm.ss", Locale.US);
			f.path = String.format(Locale.US, "/mnt/sd/%s/%03d/%s-%s[%d].%s", day.format(start * 1000), r.channel + 1,
					clock.format(start * 1000), clock.format(end * 1000), r.type, r.picture ? "jpg" : "dav");
			out.add(f);
		}
	}

	/** The frame size of a channel's stream (2 = extra, else main), as Media.fit gives it. */
	public int[] frameSize(int channel, int stream) {
		Channel c = channel(channel);
		if (c == null) {
			return Media.fit(0, 0);
		}
		CFG_VIDEO_FORMAT f = (stream == 2 ? c.encode.stuExtraStream : c.encode.stuMainStream)[0].stuVideoFormat;
		return Media.fit(f.nWidth, f.nHeight);
	}

	/** The JPEG frame a channel's stream shows at a time (epoch seconds). */
	public byte[] frame(int channel, int stream, long time) {
		int[] size = frameSize(channel, stream);
		Channel c = channel(channel);
		return Media.frame(serial, channel, time, size[0], size[1], c == null ? 50 : c.color.nBrightness);
	}

	/** The door station rings: the app may now answer. */
	public synchronized void ring() {
		callState = CALL_RINGING;
	}

	/** The door station hangs up: every attached watcher hears state 1, then the device is idle. */
	public void hangUp() {
		List<Map.Entry<Long, CB_fVTPCallStateCallBack>> watchers;
		synchronized (this) {
			callState = CALL_HUNG_UP;
			talking = false;
			watchers = new ArrayList<Map.Entry<Long, CB_fVTPCallStateCallBack>>(callWatchers.entrySet());
		}
		for (Map.Entry<Long, CB_fVTPCallStateCallBack> w : watchers) {
			NET_VTP_CALL_STATE_INFO info = new NET_VTP_CALL_STATE_INFO();
			info.emCallState = CALL_HUNG_UP;
			w.getValue().invoke(w.getKey(), info);
		}
		synchronized (this) {
			callState = CALL_IDLE;
		}
	}
}
