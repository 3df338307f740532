/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent, written for this project (the Umeng SDK
 * is served by no registry here). Only the calls this app makes; they record and send nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onKillProcess(Context context) {
	}
}
