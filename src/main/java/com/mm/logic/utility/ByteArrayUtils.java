package com.mm.logic.utility;

import android.content.Context;
import android.content.res.Resources;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.device.ChannelConfig;
import com.mm.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Byte and text conversions shared by the app's layers.
 */
public class ByteArrayUtils {

	/** Upper-case hex of the bytes, or null for null. */
	public static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask keeps the sign of a negative byte out of the nibble: -1 gives "FF".
			sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xF)).append("0123456789ABCDEF".charAt(b & 0xF));
		}
		return sb.toString();
	}

	/** The C string held in an SDK buffer: the bytes up to the first NUL, as UTF-8. */
	public static String bytesToString(byte[] bytes) {
		int n = 0;
		// With no NUL the whole buffer is used; a null array throws.
		while (n < bytes.length && bytes[n] != 0) {
			n++;
		}
		return new String(bytes, 0, n, StandardCharsets.UTF_8);
	}

	/** The text in the charset, cut or padded with NULs to a buffer of the given length. */
	public static byte[] toBytes(String text, String charset, int length) {
		// Text that fills the buffer leaves no NUL at the end, and a cut can fall inside a
		// multi-byte character.
		byte[] buffer = new byte[length];
		if (text != null) {
			// An unknown charset name throws.
			byte[] bytes = text.getBytes(Charset.forName(charset));
			System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, length));
		}
		return buffer;
	}

	public static byte[] encode(String text, String charset, int length) {
		return toBytes(text, charset, length);
	}

	/** A title without its trailing ':' (the labels end with one). */
	public static String formatTitle(String title) {
		// Only one ':' is removed: "Name::" gives "Name:".
		return title.endsWith(":") ? title.substring(0, title.length() - 1) : title;
	}

	public static String formatText(String text) {
		return formatTitle(text);
	}

	public static String toTitleText(String text) {
		return formatTitle(text);
	}

	public static String toDisplayText(String text) {
		return formatTitle(text);
	}

	/** A name is valid when it holds none of the ASCII or full-width punctuation marks. */
	public static boolean isValidName(String name) {
		// One mark anywhere is enough to refuse the name; '-', '_', '.' and spaces pass.
		return !Pattern.compile("[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(name).find();
	}

	public static boolean isEmail(String text) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
	}

	/**
	 * Checks a new device password and its confirmation: 60001 they differ, 60003 not 8 to 32
	 * characters, 60002 fewer than two kinds of letters, digits and symbols, 0 good.
	 */
	public static int checkPassword(String password, String confirm) {
		// A mismatch is reported before the length, even for a short password.
		if (!password.equals(confirm)) {
			return 60001;
		}
		// The length counts UTF-16 chars.
		if (password.length() < 8 || password.length() > 32) {
			return 60003;
		}
		int kinds = 0;
		// Anything that is not an ASCII letter or digit counts as a symbol: "abcdefgh" gives
		// 60002, "abcdefg1" gives 0.
		for (String kind : new String[] { ".*[A-Za-z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*" }) {
			if (password.matches(kind)) {
				kinds++;
			}
		}
		return kinds < 2 ? 60002 : 0;
	}

	/** The eight bits of a byte, most significant first, so the last element is bit 0. */
	public static byte[] toBitArray(byte value) {
		byte[] bits = new byte[8];
		for (int i = 0; i < 8; i++) {
			// 5 (00000101) gives {0,0,0,0,0,1,0,1}.
			bits[7 - i] = (byte) ((value >> i) & 1);
		}
		return bits;
	}

	public static byte[] toBits(byte value) {
		return toBitArray(value);
	}

	public static byte[] toByteArray(byte value) {
		return toBitArray(value);
	}

	public static byte[] compress(byte[] data) {
		// The default Deflater writes the zlib format, which is what decompress's default Inflater
		// reads.
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				// No output while more input is needed means the stream ended early; without this
				// check the loop would never end.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IOException("truncated data");
				}
				out.write(buffer, 0, n);
			}
		} catch (DataFormatException e) {
			// Callers handle a single exception type.
			throw new IOException(e);
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	/** A device as it goes onto a device card. */
	public static JSONObject toJson(DeviceInfo device) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", device.getName());
		json.put("address", device.getAddress());
		json.put("port", device.getPort());
		json.put("user", device.getUser());
		json.put("password", device.getPassword());
		json.put("deviceType", device.getDeviceType());
		json.put("tab", device.getTab());
		json.put("uid", device.getUid());
		json.put("previewType", device.getPreviewType());
		json.put("playbackType", device.getPlaybackType());
		return json;
	}

	/** A device read from a device card; door stations (tab 1) come back as ChannelConfig. */
	public static DeviceInfo fromJson(JSONObject json) throws JSONException {
		// Tab 1 makes a ChannelConfig; the type is set from the same tab.
		DeviceInfo device = json.getInt("tab") == 1 ? new ChannelConfig() : new DeviceInfo();
		device.setType(json.getInt("tab"));
		device.setName(json.getString("name"));
		device.setAddress(json.getString("address"));
		device.setPort(json.getString("port"));
		device.setUser(json.getString("user"));
		device.setPassword(json.getString("password"));
		device.setDeviceType(json.getInt("deviceType"));
		// uid, previewType and playbackType may be absent (null, 1, 1); any other missing key
		// throws JSONException.
		device.setUid(json.optString("uid", null));
		device.setPreviewType(json.optInt("previewType", 1));
		device.setPlaybackType(json.optInt("playbackType", 1));
		return device;
	}

	/** The name shown for an alarm event code of a push message; an unknown code is shown as it is. */
	public static String getEventName(Context context, String eventKey) {
		Resources res = context.getResources();
		// The indices used below must match the order of these string arrays.
		String[] basic = res.getStringArray(R.array.push_type);
		String[] storage = res.getStringArray(R.array.push_storage_type);
		// A null key throws.
		switch (eventKey) {
			case "VideoMotion": return basic[0];
			case "VideoBlind": return basic[1];
			case "FaceDetection": return basic[2];
			case "AlarmLocal": return basic[3];
			case "VideoUnFocus": return res.getString(R.string.push_type_unfocus_detection);
			case "AudioAnomaly": return res.getString(R.string.push_type_audio_detection);
			case "CrossLineDetection": return res.getString(R.string.push_type_crossLine_detection);
			case "CrossRegionDetection": return res.getString(R.string.push_type_crossregion_detection);
			case "LeftDetection": return res.getString(R.string.push_type_left_detection);
			case "TakenAwayDetection": return res.getString(R.string.push_type_takenaway_detection);
			case "SceneChange": return res.getString(R.string.push_type_scenechange);
			case "StorageNotExist": return storage[0];
			case "StorageLowSpace": return storage[1];
			case "StorageFailure": return storage[2];
			case "NoAnswerCall":
			case "CallNoAnswered": return res.getString(R.string.push_door_call);
			default: return eventKey;
		}
	}
}
