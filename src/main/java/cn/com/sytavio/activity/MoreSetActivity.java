/*
 * Shows the settings screen: five toggle buttons, log-off, about, cache clearing and a version
 * check. onCreate binds the layout and initData registers this activity as the check listener of
 * every toggle. Logging off clears the stored login flag before restarting at the login screen,
 * and the version check sends a "ver_check" request whose reply text is shown in a dialog by
 * inflateContentViews.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.ResponseBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 更多设置界面
 */
public class MoreSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	@ViewInject(R.id.tb_autologin)
	ToggleButton tb_autologin;
	@ViewInject(R.id.tb_vibrate)
	ToggleButton tb_vibrate;
	@ViewInject(R.id.tb_sound)
	ToggleButton tb_sound;
	@ViewInject(R.id.tb_voicechat)
	ToggleButton tb_voicechat;
	@ViewInject(R.id.tb_videochat)
	ToggleButton tb_videochat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreset); 
		ViewUtils.inject(this);
		initData();
	}
	private void initData() {
		tb_autologin.setOnCheckedChangeListener(this);
		tb_vibrate.setOnCheckedChangeListener(this);
		tb_sound.setOnCheckedChangeListener(this);
		tb_voicechat.setOnCheckedChangeListener(this);
		tb_videochat.setOnCheckedChangeListener(this);               
	}
	@Override
	public void goBack(View view) {
		finish();
	}
	public void logOff(View view){
		// The login flag is cleared first so that the stored state already reads as logged out
		// when the login screen starts.
		UserInfoStorageManager.instance().saveIsLogin(this, false);
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the whole back stack, so pressing back on the
		// login screen cannot return to any screen that needed a login.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	public void aboutUs(View view){
		startActivity(new Intent(this, AboutUsActivity.class));
	}
	public void cleanUp(View view){
		// Clears both the in-memory and on-disk image caches of the shared image loader, so images
		// are fetched again on next display.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		Tools.toastShowTips(this, "清除缓存成功");
	}
	public void updateVersion(View view){
		// The version check sends no parameters; the reply's message is what the user sees.
		requestNetwork(new RequestWrapper(new BaseReqData("ver_check", null), null), true);
	}
	@Override
	public void inflateContentViews(ResponseBean bean) {
		super.inflateContentViews(bean);
		// Whatever the server puts in result_reason is shown as is, whether it announces an update
		// or not.
		if ("ver_check".equals(bean.operation)) {
			showSimpleDialog(bean.result_reason);
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.tb_autologin:
			break;
		case R.id.tb_vibrate:
			break;
		case R.id.tb_sound:
			break;
		case R.id.tb_voicechat:
			break;
		case R.id.tb_videochat:
			break;
		}
	}
}
