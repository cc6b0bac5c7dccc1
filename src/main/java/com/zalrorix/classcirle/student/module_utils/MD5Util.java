/*
 * Hashes the UTF-8 bytes of the text with MD5 and hex-encodes the 16-byte digest, giving 32
 * characters.
 */
package com.zalrorix.classcirle.student.module_utils;

import org.jivesoftware.smack.util.StringUtils;

import java.security.MessageDigest;

/**
 * MD5 digest as lower-case hex, used to sign the shop's buy link.
 */
public class MD5Util {
	public static String md5(String text) {
		try {
			return StringUtils.encodeHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			// Java platforms must support MD5 and UTF-8, so a checked failure here is rethrown
			// unchecked rather than declared.
			throw new IllegalStateException(e);
		}
	}
}
