/*
 * Converts between dates, formatted strings and milliseconds. Each call builds a new
 * SimpleDateFormat, which uses the default time zone and locale. String-to-string conversions go
 * through toPattern: parse with one pattern, then format with another. A null or unparseable input
 * yields "" from toPattern, null from parse, and 0 from dateToMillionSecond.
 */
package com.quadefen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串、毫秒之间的转换
 */
public class ConvertUtil {

	/**
	 * 文件名用的时间串，例如 20160412153005
	 */
	public static String dateFormString(Date date) {
		// Example: 12 April 2016, 15:30:05 gives "20160412153005".
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}

	/**
	 * 日期串 yyyy-MM-dd 当天 00:00:00.000 的毫秒；解析不了返回 0
	 */
	public long dateToMillionSecond(String date) {
		// The result is local midnight of that day in milliseconds. A null or unparseable string
		// gives 0.
		Date d = parse("yyyy-MM-dd", date);
		return d == null ? 0 : d.getTime();
	}

	/**
	 * 今天的日期，yyyy-MM-dd
	 */
	public String getDate() {
		return getTimeStringDD(new Date());
	}

	/**
	 * 2016-04-12 15:30:05 -> 201604 (按月分组用)
	 */
	public static String formToYYYYMM(String time) {
		// DateFormat.parse(String) may stop before the end of the text, so "2016-04-12 15:30:05"
		// parses as "2016-04" and gives "201604".
		return toPattern("yyyy-MM", time, "yyyyMM");
	}

	/**
	 * 2016-04-12 15:30:05 -> 201604，与服务器分组名 groupName 相同
	 */
	public static String stringformToYYYYMM(String time) {
		return toPattern("yyyy-MM-dd HH:mm:ss", time, "yyyyMM");
	}

	/**
	 * yyyy-MM-dd 转成日期，解析不了返回 null
	 */
	public static Date getDateDD(String time) {
		return parse("yyyy-MM-dd", time);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String getTimeStringDD(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 毫秒转 yyyy-MM-dd HH:mm:ss
	 */
	public String millionSeconTODate(long millis) {
		return getStringDate(new Date(millis));
	}

	/**
	 * 毫秒转 yyyy-MM-dd HH:mm:ss.SSS
	 */
	public static String millionSeconTODateSSS(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
	}

	/**
	 * 2016-04-12 15:30:05 -> 2016-04-12
	 */
	public static String mmSSformToYYYYMMDD(String time) {
		return toPattern("yyyy-MM-dd HH:mm:ss", time, "yyyy-MM-dd");
	}

	/**
	 * 分组名 201604 -> 2016年04月
	 */
	public static String yyyyMMformToYYYYMM(String time) {
		// Example: "201604" parses as April 2016 and prints as "2016年04月".
		return toPattern("yyyyMM", time, "yyyy年MM月");
	}

	/**
	 * A null input returns null before any parsing. A ParseException also becomes null, so callers
	 * test for null instead of catching.
	 */
	private static Date parse(String pattern, String time) {
		if (time == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 按 from 解析 time 再按 to 输出；解析不了返回 "" */
	private static String toPattern(String from, String time, String to) {
		Date d = parse(from, time);
		// An empty string, not null, marks a failure for the string converters.
		return d == null ? "" : new SimpleDateFormat(to).format(d);
	}
}
