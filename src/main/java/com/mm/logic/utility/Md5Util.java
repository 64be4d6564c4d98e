/*
 * Hashes a string's default-charset bytes with MD5 and returns the digest as 32 lowercase hex
 * characters. One variant returns "" if MD5 is unavailable; the other throws.
 */
package com.mm.logic.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * 计算MD5加密
	 * 
	 * @param str
	 * @return
	 */
	public static String md5Hex(String str) {
		String sNewStr = "";

		try {
			MessageDigest md5 = MessageDigest.getInstance("md5");
			byte[] digest = md5.digest(str.getBytes());
			StringBuffer strBuf = new StringBuffer();

			for (byte b : digest) {
				// The & 0xff turns a negative byte into 0..255 before it becomes hex.
				String tmp = Integer.toHexString(b & 0xff);

				// Pads one-digit values so that every byte takes two characters; 0x0A gives "0a".
				if (tmp.length() == 1) {
					strBuf.append("0");
				}

				strBuf.append(tmp);
			}

			sNewStr = strBuf.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return sNewStr;

	}

	/**
	 * Gives the same digest text as md5Hex, but lets NoSuchAlgorithmException propagate instead of
	 * returning "".
	 */
	public static String md5HexLowerCase(String str)
			throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("md5");
		StringBuffer strBuf = new StringBuffer();
		byte[] digest = md5.digest(str.getBytes());
		for (byte b : digest) {
			String tmp = Integer.toHexString(b & 0xff);

			if (tmp.length() == 1) {
				strBuf.append("0");
			}

			strBuf.append(tmp);
		}
		String strLower = strBuf.toString();
		return strLower.toLowerCase();
	}
}
