/*
 * Shows the static about-us screen by inflating its layout and adds no behaviour beyond
 * BaseActivity.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;

import cn.com.bralemex.business.R;

/**
 * 描述：关于我们（文字见strings.xml的aboutus_*，返回按钮在布局里调用goBack）
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
	}
}
