/*
 * Formats times with a new SimpleDateFormat for each call, using the default time zone and locale.
 */
package cn.com.sytavio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

	/**
	 * 当前时间，如 "20261205093000"
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 按给定格式格式化毫秒时间
	 */
	public static String getSimpleDate(String pattern, long millis) {
		// millis is milliseconds since the epoch, unlike the seconds taken by the date helpers in
		// Tools.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
