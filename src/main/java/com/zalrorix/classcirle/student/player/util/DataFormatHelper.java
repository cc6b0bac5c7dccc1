/*
 * Turns a millisecond count into a clock label for the player.
 */
package com.zalrorix.classcirle.student.player.util;

/**
 * Formats the player's time labels.
 */
public class DataFormatHelper {
	/** Milliseconds as h:mm:ss, or mm:ss under an hour. */
	public static String getTimeString(int ms) {
		int seconds = ms / 1000;
		if (seconds >= 3600) {
			// 3725000 ms is 3725 s, shown as 1:02:05, while 125000 ms is shown as 02:05; fractions
			// of a second are dropped.
			return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
