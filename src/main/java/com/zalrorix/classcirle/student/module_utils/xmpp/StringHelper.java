/*
 * Tests whether a string is non-null and keeps at least one character after trim(), so "  " gives
 * false.
 */
package com.zalrorix.classcirle.student.module_utils.xmpp;

/**
 * Text checks for the XMPP helpers.
 */
public class StringHelper {
	/** True when the string holds something other than white space. */
	public static boolean isText(String text) {
		return text != null && text.trim().length() > 0;
	}
}
