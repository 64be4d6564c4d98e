/*
 * Encrypts and decrypts strings with AES, carrying the ciphertext as uppercase hex. Both
 * directions derive a 256-bit key by seeding a SHA1PRNG with the text key's bytes and asking a
 * KeyGenerator for a key. Decryption can only recover the text if generateKey gives the same bytes
 * for the same text key each time. Strings become bytes, and bytes become strings again, through
 * the platform default charset.
 */
package com.mm.logic.utility;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HexAesCipher {
	public static String encrypt(String myKey, String srcStr) throws Exception {
		// Null or empty input comes back unchanged, with no encryption and no hex.
		if (srcStr == null || srcStr.length() == 0) {
			return srcStr;
		}
		byte[] key = generateKey(myKey.getBytes());
		byte[] encryptBytes = encryptBytes(key, srcStr.getBytes());
		String bytesToHex = bytesToHex(encryptBytes);
		return bytesToHex;

	}

	private static void appendHexByte(StringBuffer sb, byte b) {
		// Masking after the shift removes sign extension. For b = -1 (0xFF), both nibbles are 15,
		// which gives "FF".
		sb.append(HEX_CHARS.charAt((b >> 4) & 0x0F)).append(
				HEX_CHARS.charAt((b) & 0x0F));
	}

	private final static String HEX_CHARS = "0123456789ABCDEF";

	private static String bytesToHex(byte[] bytes) {
		// Null gives "", not null.
		if (bytes == null) {
			return "";
		} else {
			StringBuffer result = new StringBuffer(2 * bytes.length);

			for (int i = 0; i < bytes.length; i++) {
				appendHexByte(result, bytes[i]);
			}

			return result.toString();
		}
	}

	private static byte[] hexToBytes(String str) {
		// With an odd length, the last character is dropped; "ABC" yields one byte.
		byte[] bytes = new byte[str.length() / 2];

		for (int i = 0; i < bytes.length; i++) {
			// Integer.valueOf accepts up to 255 here and byteValue wraps it, so "FF" becomes 255
			// and then -1. A non-hex pair throws NumberFormatException.
			bytes[i] = Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}

		return bytes;
	}

	public static String decrypt(String myKey, String encryptText)
			throws Exception {
		if (encryptText == null || encryptText.length() == 0) {
			return encryptText;
		}
		byte[] key = generateKey(myKey.getBytes());
		byte[] srcBytes = decryptBytes(key, hexToBytes(encryptText));
		String lastString = new String(srcBytes);
		return lastString;
	}

	private static byte[] generateKey(byte[] commandKey) throws Exception {
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		SecureRandom random = null;
		if (Build.VERSION.SDK_INT >= 17) {
			// On SDK 17 and above, SHA1PRNG is requested from the provider named "Crypto".
			random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			random = SecureRandom.getInstance("SHA1PRNG");
		}
		// The seed is set before the generator draws from random, which is what ties the key to
		// commandKey.
		random.setSeed(commandKey);
		keyGen.init(256, random);
		SecretKey secretKey = keyGen.generateKey();
		byte[] raw = secretKey.getEncoded();
		return raw;
	}

	private static byte[] encryptBytes(byte[] raw, byte[] clear)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// Encryption and decryption both use the plain "AES" transformation, so the provider's
		// default mode and padding match on both sides.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	private static byte[] decryptBytes(byte[] raw, byte[] encrypted)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
}
