package com.zalrorix.classcirle.student.module_utils;

import java.security.MessageDigest;

/**
 * MD5 digest as lower-case hex, used to sign the shop's buy link.
 */
public class MD5Util {
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
