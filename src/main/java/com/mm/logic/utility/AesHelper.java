/*
 * Provides two AES helpers: one turns a text key of any length into 16 bytes, and one decrypts a
 * byte array with AES/ECB/PKCS5Padding.
 */
package com.mm.logic.utility;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
	// XOR-folds the UTF-8 bytes of the key into 16 bytes
	public static byte[] foldKey(String myKey) {
		byte[] keyBuytes = new byte[16];
		try {
			byte[] keyTem = myKey.getBytes("UTF-8");
			int i = 0;
			for (byte b : keyTem) {
				// Byte n goes to slot n % 16, so a 20-byte key XORs its bytes 16..19 into slots
				// 0..3.
				keyBuytes[i++ % 16] ^= b;
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch does not run in
			// practice.
			e.printStackTrace();
		}
		return keyBuytes;
	}

	public static byte[] decrypt(byte[] passwordByte, String key)
			throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's default-charset bytes are the AES key as they stand, so they must be 16, 24 or
		// 32 bytes long or init throws.
		SecretKeySpec keys = new SecretKeySpec(key.getBytes(), "AES");
		cipher.init(Cipher.DECRYPT_MODE, keys);
		byte[] plainPasswordBytes = cipher.doFinal(passwordByte);
		return plainPasswordBytes;
	}
}
