package com.zalrorix.classcirle.student.module_utils.xmpp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

public class StringUtils2 {

	/**
	 * These formatters are shared statics used by formDateXMPP, parseDateXMPP, formatTrendTime
	 * and formateDataOfflineMessageKey.
	 */
	private final static SimpleDateFormat form = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat mTrendform = new SimpleDateFormat(
			"yyyy年MM月dd日HH:mm");

	/**
	 * Replaces the wildcards %random%, %system%, %version%, %time% and
	 * %property{name}/% in the given resource string.
	 * 
	 * @param resource
	 * @return String
	 */
	public static String modifyWildcards(String resource) {
		// Null input returns an empty string, not null.
		if (resource == null) {
			return "";
		}

		String returnValue = resource;

		// add random number
		returnValue = returnValue.replace("%random%", ""
				+ Math.round(Math.random() * 1000));

		// add system informations
		returnValue = returnValue.replace("%system%", System
				.getProperty("os.name").replace(" ", ""));
		returnValue = returnValue.replace("%version%", System
				.getProperty("os.version").replace(" ", ""));

		// add time
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		returnValue = returnValue.replace("%time%", sdf.format(cal.getTime()));

		// add java system property
		while (returnValue.contains("%property{")) {
			if (returnValue.contains("%property{")
					&& returnValue.contains("}/%")) {
				int indexofbeginning = returnValue.indexOf("%property{");
				int indexofending = returnValue.indexOf("}/%");

				String begin = returnValue.substring(0, indexofbeginning);
				String middle = System
						.getProperty(returnValue.substring(
								indexofbeginning + 10, indexofending));
				String end = returnValue.substring(indexofending + 3);

				returnValue = begin + middle + end;
			} else {
				// an opener with no closing "}/%" is left as it is
				break;
			}
		}

		return returnValue;
	}

	public static String formDateXMPP(Date date) {
		return form.format(date);
	}

	/**
	 * 解析时间的方法
	 * @param date
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateXMPP(String date) throws ParseException {
		// Input that StringHelper.isText rejects returns null. Other text must match
		// "yyyy年MM月dd日HH:mm", or a ParseException is thrown.
		return StringHelper.isText(date) ? mTrendform.parse(date) : null;
	}
	
	public static String formatTrendTime(Date time) {
		// A null time formats the current time.
		return time == null ? mTrendform.format(new Date(System.currentTimeMillis())) : mTrendform
				.format(time);
	}

	/**
	 * 根据手机当前日期进行转换长时间戳
	 * @param date
	 * @return
	 */
	public static String formatDate(Date date) {

		// Null in gives null out.
		if (date == null) {
			return null;
		} else {

			SimpleDateFormat form = new SimpleDateFormat("HH:mm:ss");

			Date now = new Date(System.currentTimeMillis());
			// Today's dates show the time alone; other days show the date too.
			if (now.getDate() != date.getDate() || now.getMonth() != date.getMonth()
					|| now.getYear() != date.getYear()) {
				form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			return form.format(date);
		}
	}

	/**
	 * 将Message的类型delay强制转化为recvtime并格式化为String类型
	 * @param msg Message  发来的指令
	 */
	public static String formateDataOfflineMessageKey(Message msg) {
		// If the message has an "urn:xmpp:delay" extension, its stamp is used; otherwise the
		// current time is. The key is the sender address followed by the time to the minute, so
		// two messages from one sender in the same minute get the same key.
		PacketExtension pTime = msg.getExtension("delay",
				"urn:xmpp:delay");
		java.util.Date mTimestamp;
		if (pTime instanceof DelayInformation) {
			DelayInformation d = (DelayInformation) pTime;
			mTimestamp = d.getStamp();
		} else {
			mTimestamp = new java.util.Date();
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append(msg.getFrom());
		buf.append(mTrendform.format(mTimestamp));
		return buf.toString();
	}
	
	/**
	 * 返回去掉资源部分的XMPPAddress
	 * @param XMPPAddress
	 * @return
	 */
	public static String parseBareAddress(String XMPPAddress) {
		if (XMPPAddress == null) {
			return null;
		}
		int slashIndex = XMPPAddress.indexOf("/");
		// If there is no slash, or the slash is the first character, the input is returned
		// unchanged.
		if (slashIndex <= 0) {
			return XMPPAddress;
		} else {
			return XMPPAddress.substring(0, slashIndex);
		}
	}

	/**
	 * 解析用户名称
	 * @param XMPPAddress
	 * @return
	 */
	public static String parseName(String XMPPAddress) {
		if (XMPPAddress == null) {
			return null;
		}
		// The split is at the last '@'. No '@' or a leading '@' returns the input. "a@b/c" gives
		// "a".
		int atIndex = XMPPAddress.lastIndexOf("@");
		if (atIndex <= 0) {
			return XMPPAddress;
		} else {
			return XMPPAddress.substring(0, atIndex);
		}
	}

	/**
	 * 判断byte类型的字符串是否为true
	 * @param str
	 * @return
	 */
	public static boolean isTrue(String str) {
		// Only the exact string "1" is true; null, "", "0" and "true" all give false.
		if (str != null && !str.equals("") && !str.equals("0")) {
			if (str.equals("1")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Avatar 用SHA-1加密算法加密
	 * @param data
	 * @return
	 */
	public static synchronized String toAvatarHash(byte[] data) {
		MessageDigest digest;
		try {
			// If SHA-1 is unavailable, this returns null. Otherwise the 20-byte digest becomes a
			// 40-character hex string.
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		digest.update(data);
		return StringUtils.encodeHex(digest.digest());
	}
}
