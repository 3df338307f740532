/*
 * Stand-in for Umeng social's com.umeng.socialize.weixin.view.WXCallbackActivity, written for this project
 * (the Umeng / WeChat SDK is served by no registry here). There is no WeChat service behind it: when started
 * it handles nothing and closes itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
