/*
 * Handles from searches, downloads, face finds and call-state attaches are kept in static
 * concurrent maps, so the matching stop, close or detach call and Cleanup can find them. Search
 * and Download run as daemon threads that check a volatile stopped flag. Failing calls record
 * their error through SimNet.fail, which GetLastError reads back. Every timeout argument is
 * ignored and each call answers at once from the model, unlike the real SDK, which waits up to
 * that time for the device.
 */
package com.company.NetSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sim.Media;
import sim.SimDevice;
import sim.SimNet;
import sim.StructJson;

/**
 * Stand-in for the device maker's network SDK (INetSDK): the calls the app makes, answered from the
 * simulated devices of sim.SimNet. Queries read the model, sets change it; every failure sets the
 * calling thread's last error. Config text (Get/SetNewDevConfig, ParseData, PacketData) is
 * sim.StructJson's JSON of the structs; the model knows "Encode", "ChannelTitle" and "VideoColor"
 * per channel (channel -1 = all, as an array) and stores any other name as given.
 * IOControl is not called by the app yet; it switches alarm outputs for the business layer.
 */
public class INetSDK {
	private static volatile NET_PARAM networkParam;
	private static final Map<Long, Search> searches = new ConcurrentHashMap<Long, Search>();
	private static final Map<Long, Download> downloads = new ConcurrentHashMap<Long, Download>();
	private static final Map<Long, Find> finds = new ConcurrentHashMap<Long, Find>();
	private static final Map<Long, SimDevice> attaches = new ConcurrentHashMap<Long, SimDevice>();

	/**
	 * The parameter is only stored; nothing in this stub reads networkParam, whereas the real SDK
	 * applies it to its connection and wait timings.
	 */
	public static boolean SetNetworkParam(NET_PARAM param) {
		networkParam = param;
		return true;
	}

	/** Ends every session, search, download, find and call subscription. */
	public static void Cleanup() {
		SimNet.get().logoutAll();
		SimNet.get().messages = null;
		for (Search s : searches.values()) {
			s.stopped = true;
		}
		searches.clear();
		for (Download d : downloads.values()) {
			d.stopped = true;
		}
		downloads.clear();
		finds.clear();
		for (Long attach : new ArrayList<Long>(attaches.keySet())) {
			DetachVTPCallState(attach);
		}
	}

	public static int GetLastError() {
		return SimNet.lastError();
	}

	public static void SetDVRMessCallBack(CB_fMessageCallBack callback) {
		SimNet.get().messages = callback;
	}

	private static SimNet.Session session(long handle) {
		return SimNet.get().session(handle);
	}

	private static SimDevice.Channel channel(SimNet.Session s, int channel) {
		SimDevice.Channel c = s.device.channel(channel);
		if (c == null) {
			SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		return c;
	}

	private static String right(String kind, int channel) {
		return String.format(Locale.US, "%s_%02d", kind, channel + 1);
	}

	public static boolean QueryDevState(long handle, int type, Object out, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		SimDevice d = s.device;
		if (type == 15 && out instanceof SDKDEV_VERSION_INFO) {
			SDKDEV_VERSION_INFO v = (SDKDEV_VERSION_INFO) out;
			SimNet.put(v.szDevType, d.type);
			SimNet.put(v.szSoftWareVersion, d.softwareVersion);
			v.byDevType = (byte) d.devType;
			return true;
		}
		if (type == 4 && out instanceof SDK_HARDDISK_STATE) {
			SDK_HARDDISK_STATE state = (SDK_HARDDISK_STATE) out;
			state.dwDiskNum = Math.min(d.disks.size(), state.stDisks.length);
			for (int i = 0; i < state.dwDiskNum; i++) {
				SimDevice.Disk disk = d.disks.get(i);
				state.stDisks[i].dwStatus = disk.status;
				state.stDisks[i].dwFreeSpace = disk.freeMB;
				state.stDisks[i].dwVolume = disk.volumeMB;
			}
			return true;
		}
		if (type == 5487 && out instanceof NET_GET_VTP_CALLSTATE) {
			synchronized (d) {
				((NET_GET_VTP_CALLSTATE) out).emCallState = d.callState;
			}
			return true;
		}
		return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
	}

	public static boolean QuerySystemInfo(long handle, int type, Object out, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		if (type == 257 && out instanceof SDK_MULTIPLAY_EN) {
			((SDK_MULTIPLAY_EN) out).nEnable = s.device.multiPlay ? 1 : 0;
			return true;
		}
		return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
	}

	/** Every user with the ids of its rights, and the device's right table. */
	public static boolean QueryUserInfoNew(long handle, USER_MANAGE_INFO_NEW info, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		List<String> names = s.device.rightNames();
		info.rightList = new OPR_RIGHT_NEW[names.size()];
		for (int i = 0; i < names.size(); i++) {
			info.rightList[i] = new OPR_RIGHT_NEW();
			info.rightList[i].dwID = i + 1;
			SimNet.put(info.rightList[i].name, names.get(i));
		}
		info.userList = new USER_MANAGE_INFO_NEW.User[s.device.users.size()];
		for (int i = 0; i < info.userList.length; i++) {
			SimDevice.User u = s.device.users.get(i);
			USER_MANAGE_INFO_NEW.User out = new USER_MANAGE_INFO_NEW.User();
			SimNet.put(out.name, u.name);
			List<Integer> ids = new ArrayList<Integer>();
			for (int r = 0; r < names.size(); r++) {
				if (u.has(names.get(r))) {
					ids.add(r + 1);
				}
			}
			out.rights = new int[ids.size()];
			for (int r = 0; r < ids.size(); r++) {
				out.rights[r] = ids.get(r);
			}
			info.userList[i] = out;
		}
		return true;
	}

	/**
	 * This stub only checks the session and the channel and produces no frame, whereas the real
	 * SDK asks the device to send a key frame.
	 */
	public static boolean MakeKeyFrame(long handle, int channel, int subStream) {
		SimNet.Session s = session(handle);
		return s != null && channel(s, channel) != null;
	}

	/** Mode 6 chooses the stream that record queries look at (0 both, 1 main, 2 extra). */
	public static boolean SetDeviceMode(long handle, int mode, int value) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		s.modes.put(mode, value);
		return true;
	}

	/**
	 * Files of a channel overlapping [start, end): type 0 all recordings, 9 pictures, other types the
	 * recordings of that type. At most buf.length, by start time; the count goes into count.
	 */
	public static boolean QueryRecordFile(long handle, int channel, int fileType, NET_TIME start, NET_TIME end, String card,
			NET_RECORDFILE_INFO[] buf, Integer count, int timeout, boolean byTime) {
		SimNet.Session s = session(handle);
		if (s == null || channel(s, channel) == null) {
			return false;
		}
		if (!s.user.has(right("Replay", channel))) {
			return SimNet.fail(SimNet.ERR_NO_RIGHT);
		}
		long from = SimNet.toEpoch(start);
		long to = SimNet.toEpoch(end);
		if (buf == null || to <= from) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		boolean pictures = fileType == 9;
		Integer stream = s.modes.get(6);
		List<SimDevice.RecordFile> files = s.device.files(channel, from, to, pictures, pictures || stream == null ? 0 : stream);
		int n = 0;
		for (SimDevice.RecordFile f : files) {
			if (n == buf.length) {
				break;
			}
			if (pictures || fileType == 0 || f.record.type == fileType) {
				if (buf[n] == null) {
					buf[n] = new NET_RECORDFILE_INFO();
				}
				fill(buf[n++], s.device, f);
			}
		}
		SimNet.setInteger(count, n);
		return true;
	}

	private static void fill(NET_RECORDFILE_INFO info, SimDevice d, SimDevice.RecordFile f) {
		info.ch = f.channel;
		info.size = f.record.sizeKB;
		info.driveno = 0;
		info.startcluster = d.records.indexOf(f.record);
		info.nRecordFileType = (byte) f.record.type;
		info.starttime = SimNet.toNetTime(f.start, new NET_TIME());
		info.endtime = SimNet.toNetTime(f.end, new NET_TIME());
		SimNet.put(info.filename, f.path);
	}

	/** The device file that a record entry names (by path, else by channel and time). */
	private static SimDevice.RecordFile find(SimDevice d, NET_RECORDFILE_INFO rec) {
		String name = SimNet.text(rec.filename);
		long from = SimNet.toEpoch(rec.starttime);
		long to = Math.max(SimNet.toEpoch(rec.endtime), from + 1);
		boolean picture = rec.nRecordFileType == 4 || name.endsWith(".jpg");
		for (SimDevice.RecordFile f : d.files(rec.ch, from - 1, to + 1, picture, 0)) {
			if (name.isEmpty() || f.path.equals(name)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Copies a device file to path on a worker thread (a picture as a JPEG, a recording as the
	 * stand-in's record file), reporting progress and then done == -1; 0 if there is no such file.
	 */
	public static long DownloadByRecordFile(long handle, NET_RECORDFILE_INFO rec, String path, CB_fDownLoadPosCallBack callback) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return 0;
		}
		if (rec == null || path == null) {
			SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
			return 0;
		}
		SimDevice.RecordFile file = find(s.device, rec);
		if (file == null) {
			SimNet.fail(SimNet.ERR_NO_RECORD);
			return 0;
		}
		if (!s.user.has(right("Replay", file.channel))) {
			SimNet.fail(SimNet.ERR_NO_RIGHT);
			return 0;
		}
		Download job = new Download(SimNet.newHandle(), s.device, file, new File(path), callback);
		downloads.put(job.handle, job);
		job.start();
		return job.handle;
	}

	public static boolean StopDownload(long downloadHandle) {
		Download job = downloads.remove(downloadHandle);
		if (job == null) {
			return SimNet.fail(SimNet.ERR_INVALID_HANDLE);
		}
		job.stopped = true;
		return true;
	}

	private static final class Download extends Thread {
		final long handle;
		final SimDevice device;
		final SimDevice.RecordFile file;
		final File path;
		final CB_fDownLoadPosCallBack callback;
		volatile boolean stopped;

		Download(long handle, SimDevice device, SimDevice.RecordFile file, File path, CB_fDownLoadPosCallBack callback) {
			super("sim-download-" + handle);
			setDaemon(true);
			this.handle = handle;
			this.device = device;
			this.file = file;
			this.path = path;
			this.callback = callback;
		}

		@Override
		public void run() {
			int total = Math.max(1, file.record.sizeKB);
			try {
				// the caller starts waiting for the callback right after DownloadByRecordFile returns
				Thread.sleep(30);
				if (file.record.picture) {
					Media.writeFile(path, device.frame(file.channel, 1, file.start));
				} else {
					int[] size = device.frameSize(file.channel, 1);
					Media.Writer w = new Media.Writer(path, device.serial, file.channel, size[0], size[1], file.start);
					long span = file.end - file.start;
					int frames = (int) Math.min(60, span) + 1;
					for (int i = 0; i < frames && !stopped; i++) {
						long t = file.start + span * i / Math.max(1, frames - 1);
						w.add(t, device.frame(file.channel, 1, t));
						if (callback != null && i % 10 == 0) {
							callback.invoke(handle, total, (int) ((long) total * i / frames));
						}
					}
					w.close();
				}
			} catch (IOException | InterruptedException e) {
				return;
			}
			if (!stopped && callback != null) {
				callback.invoke(handle, total, total);
				callback.invoke(handle, total, -1);
			}
		}
	}

	private static final class Find {
		final SimDevice device;
		final List<SimDevice.RecordFile> files;
		int next;

		Find(SimDevice device, List<SimDevice.RecordFile> files) {
			this.device = device;
			this.files = files;
		}
	}

	/** Type 6: the face pictures of a channel in a time span. */
	public static long FindFileEx(long handle, int type, Object condition, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return 0;
		}
		if (type != 6 || !(condition instanceof MEDIAFILE_FACE_DETECTION_PARAM)) {
			SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
			return 0;
		}
		MEDIAFILE_FACE_DETECTION_PARAM p = (MEDIAFILE_FACE_DETECTION_PARAM) condition;
		if (channel(s, p.nChannelID) == null) {
			return 0;
		}
		List<SimDevice.RecordFile> faces = new ArrayList<SimDevice.RecordFile>();
		for (SimDevice.RecordFile f : s.device.files(p.nChannelID, SimNet.toEpoch(p.stuStartTime), SimNet.toEpoch(p.stuEndTime) + 1, true, 0)) {
			if (f.record.face) {
				faces.add(f);
			}
		}
		long find = SimNet.newHandle();
		finds.put(find, new Find(s.device, faces));
		return find;
	}

	/** Fills out with the next results; the count, or -1. */
	public static int FindNextFileEx(long find, int type, Object[] out, int timeout) {
		Find f = finds.get(find);
		if (f == null || out == null) {
			SimNet.fail(SimNet.ERR_INVALID_HANDLE);
			return -1;
		}
		int n = 0;
		while (n < out.length && f.next < f.files.size()) {
			SimDevice.RecordFile file = f.files.get(f.next++);
			MEDIAFILE_FACE_DETECTION_INFO info = out[n] instanceof MEDIAFILE_FACE_DETECTION_INFO ? (MEDIAFILE_FACE_DETECTION_INFO) out[n]
					: new MEDIAFILE_FACE_DETECTION_INFO();
			info.ch = file.channel;
			info.size = file.record.sizeKB;
			info.nPicIndex = f.next - 1;
			info.bDriveNo = 0;
			info.nCluster = f.device.records.indexOf(file.record);
			info.starttime = SimNet.toNetTime(file.start, new NET_TIME());
			info.endtime = SimNet.toNetTime(file.end, new NET_TIME());
			SimNet.put(info.szFilePath, file.path);
			out[n++] = info;
		}
		return n;
	}

	public static boolean FindCloseEx(long find) {
		return finds.remove(find) != null || SimNet.fail(SimNet.ERR_INVALID_HANDLE);
	}

	// ---- configs ----

	private static boolean write(String text, char[] buf, int size) {
		if (buf == null || text.length() >= Math.min(size, buf.length)) {
			return SimNet.fail(SimNet.ERR_BUFFER_SMALL);
		}
		SimNet.put(buf, text);
		return true;
	}

	private static Object config(SimDevice.Channel c, String command) {
		if (command.equals("Encode")) {
			return c.encode;
		} else if (command.equals("ChannelTitle")) {
			AV_CFG_ChannelName name = new AV_CFG_ChannelName();
			SimNet.put(name.szName, c.name);
			return name;
		} else if (command.equals("VideoColor")) {
			AV_CFG_ChannelVideoColor color = new AV_CFG_ChannelVideoColor();
			color.stuColor[0] = c.color;
			return color;
		}
		return null;
	}

	/** The device's text of a config; null with the error set. */
	private static String configText(SimDevice d, String command, int channel) {
		if (command == null) {
			SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
			return null;
		}
		synchronized (d) {
			if (command.equals("Encode") || command.equals("ChannelTitle") || command.equals("VideoColor")) {
				if (channel == -1) {
					List<Object> all = new ArrayList<Object>();
					for (SimDevice.Channel c : d.channels) {
						all.add(config(c, command));
					}
					return StructJson.write(all.toArray());
				}
				SimDevice.Channel c = d.channel(channel);
				if (c == null) {
					SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
					return null;
				}
				return StructJson.write(config(c, command));
			}
			String text = d.configs.get(command + "." + channel);
			if (text == null) {
				text = d.configs.get(command);
			}
			if (text == null) {
				SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
			}
			return text;
		}
	}

	public static boolean GetNewDevConfig(long handle, String command, int channel, char[] buf, int size, Integer retLen, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		String text = configText(s.device, command, channel);
		if (text == null || !write(text, buf, size)) {
			return false;
		}
		SimNet.setInteger(retLen, text.length());
		return true;
	}

	public static boolean ParseData(String command, char[] buf, Object out, Object reserved) {
		if (buf == null || out == null || !StructJson.read(SimNet.text(buf), out)) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		return true;
	}

	public static boolean PacketData(String command, Object in, char[] buf, int size) {
		if (in == null) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		return write(StructJson.write(in), buf, size);
	}

	/** Checks and applies a config; needs the "Config" right. The error also goes into error. */
	public static boolean SetNewDevConfig(long handle, String command, int channel, char[] buf, int size, Integer error, Integer restart,
			int timeout) {
		SimNet.Session s = session(handle);
		int code = s == null ? SimNet.lastError() : setConfig(s, command, channel, SimNet.text(buf));
		if (code != 0) {
			SimNet.setInteger(error, code);
			return SimNet.fail(code);
		}
		SimNet.setInteger(restart, 0);
		return true;
	}

	private static int setConfig(SimNet.Session s, String command, int channel, String text) {
		if (!s.user.has("Config")) {
			return SimNet.ERR_NO_RIGHT;
		}
		SimDevice d = s.device;
		synchronized (d) {
			SimDevice.Channel c = d.channel(channel);
			if (command.equals("Encode")) {
				CFG_ENCODE_INFO encode = new CFG_ENCODE_INFO();
				if (c == null || !StructJson.read(text, encode) || !valid(c, encode.stuMainStream[0].stuVideoFormat, c.mainSizes)
						|| !valid(c, encode.stuExtraStream[0].stuVideoFormat, c.extraSizes)) {
					return SimNet.ERR_ILLEGAL_PARAM;
				}
				c.encode = encode;
			} else if (command.equals("ChannelTitle")) {
				AV_CFG_ChannelName name = new AV_CFG_ChannelName();
				if (c == null || !StructJson.read(text, name) || SimNet.text(name.szName).trim().isEmpty()) {
					return SimNet.ERR_ILLEGAL_PARAM;
				}
				c.name = SimNet.text(name.szName);
			} else if (command.equals("VideoColor")) {
				AV_CFG_ChannelVideoColor color = new AV_CFG_ChannelVideoColor();
				if (c == null || !StructJson.read(text, color)) {
					return SimNet.ERR_ILLEGAL_PARAM;
				}
				AV_CFG_VideoColor v = color.stuColor[0];
				for (int value : new int[] { v.nBrightness, v.nContrast, v.nHue, v.nSaturation }) {
					if (value < 0 || value > 100) {
						return SimNet.ERR_ILLEGAL_PARAM;
					}
				}
				c.color = v;
			} else {
				d.configs.put(command + "." + channel, text);
			}
		}
		return 0;
	}

	private static boolean valid(SimDevice.Channel c, CFG_VIDEO_FORMAT f, List<int[]> sizes) {
		boolean codec = false;
		for (int k : c.codecs) {
			codec |= k == f.emCompression;
		}
		boolean size = false;
		for (int[] wh : sizes) {
			size |= wh[0] == f.nWidth && wh[1] == f.nHeight;
		}
		boolean bitrate = c.bitrateMax == 0 || (f.nBitRate >= c.bitrateMin && f.nBitRate <= c.bitrateMax);
		return codec && size && bitrate && f.nFrameRate > 0 && f.nFrameRate <= c.fpsMax;
	}

	/** Command 1: the system attributes (video standard). */
	public static boolean GetDevConfig(long handle, int command, int channel, Object[] out, Integer retLen, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		if (command != 1 || out == null || out.length == 0 || !(out[0] instanceof SDKDEV_SYSTEM_ATTR_CFG)) {
			return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
		}
		((SDKDEV_SYSTEM_ATTR_CFG) out[0]).byVideoStandard = (byte) s.device.videoStandard;
		SimNet.setInteger(retLen, 1);
		return true;
	}

	/** Type 2: the encode caps of a channel, for the packed "Encode" text sent along. */
	public static boolean GetDevCaps(long handle, int type, Object in, Object out, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		if (type != 2 || !(in instanceof NET_IN_ENCODE_CFG_CAPS) || !(out instanceof NET_OUT_ENCODE_CFG_CAPS)) {
			return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
		}
		NET_IN_ENCODE_CFG_CAPS request = (NET_IN_ENCODE_CFG_CAPS) in;
		SimDevice.Channel c = channel(s, request.nChannelId);
		if (c == null || !StructJson.read(SimNet.text(request.pchEncodeJson), new CFG_ENCODE_INFO())) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		NET_OUT_ENCODE_CFG_CAPS caps = (NET_OUT_ENCODE_CFG_CAPS) out;
		synchronized (s.device) {
			caps(c, c.mainSizes, caps.stuMainFormatCaps[0]);
			caps(c, c.extraSizes, caps.stuExtraFormatCaps[0]);
		}
		return true;
	}

	private static void caps(SimDevice.Channel c, List<int[]> sizes, NET_STREAM_CFG_CAPS caps) {
		caps.dwEncodeModeMask = 0;
		for (int k : c.codecs) {
			caps.dwEncodeModeMask |= 1 << k;
		}
		caps.nFPSMax = c.fpsMax;
		caps.nMinBitRateOptions = c.bitrateMin;
		caps.nMaxBitRateOptions = c.bitrateMax;
		caps.abIndivResolution = false;
		caps.nResolutionTypeNum = Math.min(sizes.size(), caps.stuResolutionTypes.length);
		for (int i = 0; i < caps.nResolutionTypeNum; i++) {
			caps.stuResolutionTypes[i].snWidth = (short) sizes.get(i)[0];
			caps.stuResolutionTypes[i].snHight = (short) sizes.get(i)[1];
		}
		caps.nH264ProfileRankNum = Math.min(c.profiles.length, caps.bH264ProfileRank.length);
		for (int i = 0; i < caps.nH264ProfileRankNum; i++) {
			caps.bH264ProfileRank[i] = (byte) c.profiles[i];
		}
	}

	/** "accessControlManager.getCaps": the access-control groups (one per lock). */
	public static boolean QueryNewSystemInfo(long handle, String command, int channel, char[] buf, Integer error, int timeout) {
		SimNet.Session s = session(handle);
		boolean ok = s != null;
		if (ok && "accessControlManager.getCaps".equals(command)) {
			CFG_CAP_ACCESSCONTROL caps = new CFG_CAP_ACCESSCONTROL();
			caps.nAccessControlGroups = s.device.unlocks.length;
			ok = write(StructJson.write(caps), buf, buf == null ? 0 : buf.length);
		} else if (ok) {
			ok = SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
		}
		if (!ok) {
			SimNet.setInteger(error, SimNet.lastError());
		}
		return ok;
	}

	// ---- PTZ, talk, alarms ----

	/**
	 * Moves a PTZ channel one step per start (stop ends the move): 0 up, 1 down, 2 left, 3 right,
	 * 32-35 the diagonals, 4/5 zoom, 6/7 focus, 8/9 iris in/out, by speed param2; 10 goes to preset
	 * param2.
	 */
	public static boolean SDKPTZControl(long handle, int channel, int command, byte param1, byte param2, byte param3, boolean stop) {
		SimNet.Session s = session(handle);
		SimDevice.Channel c = s == null ? null : channel(s, channel);
		if (c == null) {
			return false;
		}
		if (!c.ptz) {
			return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
		}
		if (!s.user.has("MPTZ")) {
			return SimNet.fail(SimNet.ERR_NO_RIGHT);
		}
		int[][] moves = { { 0, 1 }, { 0, -1 }, { -1, 0 }, { 1, 0 } };
		int[][] diagonals = { { -1, 1 }, { 1, 1 }, { -1, -1 }, { 1, -1 } };
		if (!(command >= 0 && command <= 10 || command >= 32 && command < 36)) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		if (stop) {
			// A stop command returns at once in this stub. Moves are applied as single steps on
			// start, so there is no ongoing movement to end.
			return true;
		}
		int value = param2 & 0xff;
		int step = Math.max(1, value) * (command % 2 == 0 ? 1 : -1);
		synchronized (s.device) {
			if (command < 4 || command >= 32) {
				int[] move = command < 4 ? moves[command] : diagonals[command - 32];
				c.pan += move[0] * Math.max(1, value);
				c.tilt += move[1] * Math.max(1, value);
			} else if (command <= 5) {
				c.zoom += step;
			} else if (command <= 7) {
				c.focus += step;
			} else if (command <= 9) {
				c.iris += step;
			} else {
				c.preset = value;
			}
		}
		return true;
	}

	/**
	 * Only a flag on the session is set in this stub, whereas the real SDK starts receiving alarm
	 * events from the device.
	 */
	public static boolean StartListenEx(long handle) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		s.listening = true;
		return true;
	}

	public static boolean StopListen(long handle) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		s.listening = false;
		return true;
	}

	/** Type 1 alarm inputs, 2 alarm outputs: the count, and the states into out when given. */
	public static boolean QueryIOControlState(long handle, int type, Object[] out, Integer count, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		if (type != 1 && type != 2) {
			return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
		}
		synchronized (s.device) {
			int n = type == 1 ? s.device.alarmInputs : s.device.alarmOutputs.length;
			for (int i = 0; out != null && i < Math.min(n, out.length); i++) {
				ALARM_CONTROL state = out[i] instanceof ALARM_CONTROL ? (ALARM_CONTROL) out[i] : new ALARM_CONTROL();
				state.index = (short) i;
				state.state = (short) (type == 1 ? 0 : s.device.alarmOutputs[i]);
				out[i] = state;
			}
			SimNet.setInteger(count, n);
		}
		return true;
	}

	/** Type 2: switches the alarm outputs named by the first count entries (ALARM_CONTROL). */
	public static boolean IOControl(long handle, int type, Object[] states, int count) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		if (type != 2 || states == null || count > states.length) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		synchronized (s.device) {
			for (int i = 0; i < count; i++) {
				ALARM_CONTROL c = (ALARM_CONTROL) states[i];
				if (c.index < 0 || c.index >= s.device.alarmOutputs.length) {
					return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
				}
			}
			for (int i = 0; i < count; i++) {
				ALARM_CONTROL c = (ALARM_CONTROL) states[i];
				s.device.alarmOutputs[c.index] = c.state == 0 ? 0 : 1;
			}
		}
		return true;
	}

	// ---- search and device init ----

	private static final class Search extends Thread {
		final CB_fSearchDevicesCB callback;
		volatile boolean stopped;

		Search(CB_fSearchDevicesCB callback) {
			super("sim-search");
			setDaemon(true);
			this.callback = callback;
		}

		@Override
		public void run() {
			while (!stopped) {
				for (SimDevice d : SimNet.get().devices()) {
					if (stopped) {
						return;
					}
					if (d.online) {
						DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
						SimNet.put(info.szSerialNo, d.serial);
						SimNet.put(info.szMac, d.mac);
						info.byInitStatus = (byte) (d.initialized ? 2 : 1);
						info.byPwdResetWay = (byte) (d.resetByMail ? 2 : 1);
						callback.invoke(info);
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Reports every device online, from a worker thread, once a second until stopped. */
	public static long StartSearchDevices(CB_fSearchDevicesCB callback) {
		if (callback == null) {
			SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
			return 0;
		}
		Search search = new Search(callback);
		long handle = SimNet.newHandle();
		searches.put(handle, search);
		search.start();
		return handle;
	}

	public static boolean StopSearchDevices(long handle) {
		Search search = searches.remove(handle);
		if (search == null) {
			return SimNet.fail(SimNet.ERR_INVALID_HANDLE);
		}
		search.stopped = true;
		search.interrupt();
		return true;
	}

	/** Gives a device that waits for init (found by MAC) its admin account and contact. */
	public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out, int timeout, String localIp) {
		SimDevice d = in == null ? null : SimNet.get().byMac(SimNet.text(in.szMac));
		if (d == null || !d.online) {
			return SimNet.fail(SimNet.ERR_CONNECT);
		}
		String user = SimNet.text(in.szUserName);
		String password = SimNet.text(in.szPwd);
		synchronized (d) {
			if (d.initialized) {
				return SimNet.fail(SimNet.ERR_STATE);
			}
			if (password.isEmpty() || user.isEmpty()) {
				return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
			}
			SimDevice.User admin = d.user(user);
			if (admin == null) {
				admin = new SimDevice.User();
				admin.name = user;
				admin.rights.add("*");
				d.users.add(admin);
			}
			admin.password = password;
			String mail = SimNet.text(in.szMail);
			d.contact = mail.isEmpty() ? SimNet.text(in.szCellPhone) : mail;
			d.initialized = true;
		}
		return true;
	}

	/** Sets an initialised device's SSL and upgrade-check switches (1 off, 2 on); needs its credentials. */
	public static boolean InitDevAccess(NET_IN_INIT_DEVICE_ACCESS in, NET_OUT_INIT_DEVICE_ACCESS out, int timeout, String localIp) {
		SimDevice d = in == null ? null : SimNet.get().byMac(SimNet.text(in.szMac));
		if (d == null || !d.online) {
			return SimNet.fail(SimNet.ERR_CONNECT);
		}
		synchronized (d) {
			SimDevice.User user = d.user(SimNet.text(in.szUserName));
			if (user == null || !user.password.equals(SimNet.text(in.szPwd))) {
				return SimNet.fail(SimNet.ERR_PASSWORD);
			}
			d.sslEnabled = in.byNetAccess == 2;
			d.upgradeCheck = in.byUpgradeCheck == 2;
		}
		return true;
	}

	// ---- door station calls and locks ----

	public static long AttachVTPCallState(long handle, NET_IN_VTP_CALL_STATE_ATTACH in, CB_fVTPCallStateCallBack callback,
			NET_OUT_VTP_CALL_STATE_ATTACH out, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return 0;
		}
		if (callback == null) {
			SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
			return 0;
		}
		long attach = SimNet.newHandle();
		synchronized (s.device) {
			s.device.callWatchers.put(attach, callback);
		}
		attaches.put(attach, s.device);
		return attach;
	}

	public static boolean DetachVTPCallState(long attach) {
		SimDevice d = attaches.remove(attach);
		if (d == null) {
			return SimNet.fail(SimNet.ERR_INVALID_HANDLE);
		}
		synchronized (d) {
			d.callWatchers.remove(attach);
		}
		return true;
	}

	/** 423 hangs up the call; 254 opens lock nChannelID. */
	public static boolean ControlDevice(long handle, int type, Object param, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		SimDevice d = s.device;
		synchronized (d) {
			if (type == 423 && param instanceof NET_CTRL_VTP_DISCONNECT) {
				d.callState = SimDevice.CALL_IDLE;
				d.talking = false;
				return true;
			}
			if (type == 254 && param instanceof NET_CTRL_ACCESS_OPEN) {
				int lock = ((NET_CTRL_ACCESS_OPEN) param).nChannelID;
				if (lock < 0 || lock >= d.unlocks.length) {
					return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
				}
				d.unlocks[lock]++;
				return true;
			}
		}
		return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
	}

	// ---- web requests (push subscriptions) ----

	/**
	 * A JSON request: "configManager.setConfig" stores each entry of params.table under
	 * "name.key" (or params.table whole under name), "configManager.deleteConfig" removes
	 * params.name. The reply {"id":..,"result":true} goes into reply.
	 */
	public static boolean TransmitInfoForWeb(long handle, byte[] request, byte[] reply, int timeout) {
		SimNet.Session s = session(handle);
		if (s == null) {
			return false;
		}
		if (request == null) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
		try {
			JSONObject json = new JSONObject(SimNet.text(request));
			String method = json.getString("method");
			JSONObject params = json.getJSONObject("params");
			String name = params.getString("name");
			synchronized (s.device) {
				if (method.equals("configManager.setConfig")) {
					Object table = params.get("table");
					if (table instanceof JSONObject) {
						for (Iterator<String> keys = ((JSONObject) table).keys(); keys.hasNext();) {
							String key = keys.next();
							s.device.configs.put(name + "." + key, ((JSONObject) table).get(key).toString());
						}
					} else {
						s.device.configs.put(name, table.toString());
					}
				} else if (method.equals("configManager.deleteConfig")) {
					s.device.configs.remove(name);
				} else {
					return SimNet.fail(SimNet.ERR_NOT_SUPPORTED);
				}
			}
			if (reply != null) {
				JSONObject answer = new JSONObject();
				answer.put("id", json.optInt("id"));
				answer.put("result", true);
				byte[] text = answer.toString().getBytes(StandardCharsets.UTF_8);
				java.util.Arrays.fill(reply, (byte) 0);
				System.arraycopy(text, 0, reply, 0, Math.min(text.length, reply.length - 1));
			}
			return true;
		} catch (JSONException e) {
			return SimNet.fail(SimNet.ERR_ILLEGAL_PARAM);
		}
	}
}
