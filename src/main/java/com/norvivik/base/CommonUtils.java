/*
 * Holds nested static helpers; MD5Util hashes a string to hex text.
 */
package com.norvivik.base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the SDK.
 */
public class CommonUtils {

	public static class MD5Util {

		/**
		 * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
		 */
		public static String toMD5(String text) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] digest = md.digest(text.getBytes("UTF-8"));
				StringBuilder sb = new StringBuilder();
				for (byte b : digest) {
					// & 0xff turns a byte such as -1 into 255, printed as "ff"; %02x pads 0x0a to
					// "0a".
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				// MD5 and UTF-8 are required on every Java platform, so these checked exceptions
				// are rethrown as unchecked.
				throw new IllegalStateException(e);
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
