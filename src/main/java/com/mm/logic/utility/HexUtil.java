/*
 * Converts a hex string, upper- or lowercase, into bytes, two characters per byte.
 */
package com.mm.logic.utility;

public class HexUtil {
	private static byte hexCharToNibble(char c) {
		// The position in this alphabet is the nibble value; for 'C' it is 12.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static byte[] hexToBytes(String data) {
		if (data == null || data.equals("")) {
			// Null or empty input gives null.
			return null;
		}
		String tempStr = data.toUpperCase();
		int byteLen = tempStr.length() / 2;

		char[] inArray = tempStr.toCharArray();
		byte[] byteResult = new byte[byteLen];

		for (int i = 0; i < byteLen; i++) {
			// With "1a", uppercased to "1A", the byte is (1 << 4) | 10 = 26. An odd trailing
			// character is ignored.
			byteResult[i] = (byte) ((hexCharToNibble(inArray[i * 2])) << 4 | hexCharToNibble(inArray[i * 2 + 1]));
		}
		return byteResult;
	}
}
