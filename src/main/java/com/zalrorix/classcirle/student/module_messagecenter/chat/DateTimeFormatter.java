/*
 * Both helpers parse the stored text with Long.parseLong, so a null or non-numeric time throws
 * NumberFormatException.
 */
package com.zalrorix.classcirle.student.module_messagecenter.chat;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * Time labels of the chat; times are epoch milliseconds as text.
 */
public class DateTimeFormatter {
	/** True when the two messages are less than a minute apart, so one label serves both. */
	public static boolean isOneMinute(String time, String prevTime) {
		// The absolute difference makes the order irrelevant: times 120000 and 60001 differ by
		// 59999 and share a label, while times exactly 60000 apart do not.
		return Math.abs(Long.parseLong(time) - Long.parseLong(prevTime)) < DateUtils.MINUTE_IN_MILLIS;
	}

	/** The time of day for today's messages, date and time for older ones. */
	public static String format(Context context, String time) {
		long millis = Long.parseLong(time);
		String clock = DateFormat.getTimeFormat(context).format(new Date(millis));
		// isToday compares against the device's current date in its default time zone.
		if (DateUtils.isToday(millis)) {
			return clock;
		}
		return DateFormat.getDateFormat(context).format(new Date(millis)) + " " + clock;
	}
}
