/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, returning an
 * empty string if the digest or encoding is unavailable. A null argument throws
 * NullPointerException.
 */
package com.solnorix.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 *
 */
public class MD5 {

	/**
	 * 返回字符串UTF-8字节的MD5摘要，32位小写十六进制
	 */
	public static String encode(String str) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// The mask turns the signed byte into 0..255, so -1 becomes 255 and prints as
				// "ff".
				int b = digest[i] & 0xff;
				// Single-digit values are padded so each byte takes two characters, for example 10
				// becomes "0a".
				if (b < 16) {
					builder.append("0");
				}
				builder.append(Integer.toHexString(b));
			}
			result = builder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
