package com.mm.logic.utility;

import android.util.Base64;

/**
 * Bytes as text and back (Base64 on one line), for the device card's QR code.
 */
public class ByteStringCodec {

	public static String encode(byte[] data) {
		// NO_WRAP on both sides keeps the text on one line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
