/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or an
 * empty string if MD5 is unavailable.
 */
package com.baidu.utils;

import com.baidu.music.util.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密算法工具类
 * 
 */
public class MD5Util {

	public static String encode(String s) {
		StringBuilder buffer = new StringBuilder();

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// that charset. A null input throws NullPointerException.
			md5.update(s.getBytes());
			byte[] digest = md5.digest();

			for (int i = 0; i < digest.length; i++) {
				// Masking turns a signed byte into 0..255, so -1 becomes 255 and prints as "ff",
				// not "ffffffff".
				int b = digest[i] & 0xFF;
				String str = Integer.toHexString(b);
				// Pads single hex digits, so 10 becomes "0a" and every byte adds exactly two
				// characters.
				buffer.append(str.length() == 1 ? "0" + str : str);
			}
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e("md5s", e.getMessage());
		}

		return buffer.toString();
	}
}
