/*
 * Wraps android.util.Log so each call reaches the system log only when
 * ClassCirleApplication.isOpenLog() returns true at the moment of the call; otherwise it does
 * nothing. printTime turns a millisecond timestamp into a readable date and logs it through v at
 * verbose level.
 */
package com.zalrorix.classcirle.student.module_utils.formatUtil;

import android.util.Log;

import com.zalrorix.classcirle.student.ClassCirleApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Log工具，类似android.util.Log，仅在开启日志时输出。
 */
public class Log4Tsingda {

    public static void v(String tag, String msg) {
        	if (ClassCirleApplication.isOpenLog())
    		Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        	if (ClassCirleApplication.isOpenLog())
    		Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        	if (ClassCirleApplication.isOpenLog())
    		Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        	if (ClassCirleApplication.isOpenLog())
    		Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        	if (ClassCirleApplication.isOpenLog())
    		Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        	if (ClassCirleApplication.isOpenLog())
    		Log.e(tag, msg, e);
    }
    
    /**
     * 输出时间
     */
    public static void printTime(String tag,long time) {
		// This check also keeps the Calendar and formatter from being created when logging is off;
		// v checks the flag again before writing.
		if (ClassCirleApplication.isOpenLog()) {
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTimeInMillis(time);
    		String format = "yy/MM/dd HH:mm:ss";
    		// The formatter uses the device's default locale and time zone, so the same
    		// millisecond value can print differently on different devices.
    		DateFormat datefFormat = new SimpleDateFormat(format);
    		v(tag, datefFormat.format(calendar.getTime()));
    	}
    }
}
