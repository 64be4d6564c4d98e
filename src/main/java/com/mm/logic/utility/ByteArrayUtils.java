package com.mm.logic.utility;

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
			sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xF)).append("0123456789ABCDEF".charAt(b & 0xF));
		}
		return sb.toString();
	}
}
