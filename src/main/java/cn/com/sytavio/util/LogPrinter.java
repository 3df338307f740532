/*
 * Wraps android.util.Log with one fixed tag, and every call checks BuildConfig.DEBUG first.
 */
package cn.com.sytavio.util;

import android.util.Log;

import cn.com.bralemex.business.BuildConfig;

/**
 * 日志输出，仅调试版输出
 */
public class LogPrinter {
	private static final String TAG = "sytavio";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf turns a null message into the text null instead of throwing.
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
