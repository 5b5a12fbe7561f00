/*
 * Returns the lowercase hex MD5 of a string's bytes, encoded with the platform default charset, or
 * null if MD5 is unavailable.
 */
package com.sydarel.chinesebon.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 把字符串进行md5算法
	 */
	public static String md5(String str) {
		String result = null;
		try {
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] digestBytes = digest.digest();
			StringBuffer buffer = new StringBuffer("");
			for (int i = 0; i < digestBytes.length; i++) {
				int v = digestBytes[i];
				// Bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a leading
				// zero, so each byte gives two hex digits, 32 in all.
				if (v < 0) {
					v += 256;
				}
				if (v < 16) {
					buffer.append("0");
				}
				buffer.append(Integer.toHexString(v));
			}
			result = buffer.toString();
			result = result.toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
}
