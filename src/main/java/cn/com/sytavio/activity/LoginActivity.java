/*
 * Login screen: loginOnClick requires a non-empty username and password, then submitLoginInfo
 * sends a GET tagged "login" to a merchant path ending in the username via requestNetwork. A
 * "login" reply stores the credentials and ids, sets RESULT_OK and closes. It opens the
 * unlock-code screen first when the launching intent had no extras. A resize listener on the root
 * layout turns height changes into keyboard-state messages for InputHandler, which was given the
 * login layout.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.LoginBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.InputHandler;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;
import cn.com.sytavio.view.MyView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：登录页面
 * 
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.et_password)
	EditText et_password;
	@ViewInject(R.id.et_username)
	EditText et_username;
	@ViewInject(R.id.root_layout)
	MyView layout;// 重写的layout
	@ViewInject(R.id.ll)
	LinearLayout ll;// 登录界面的布局

	String username;
	String password;
	private InputHandler mHandler;// handler

	/**
	 * Launching intent, kept so its extras can be checked after login.
	 */
	Intent in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ViewUtils.inject(this);

		initView();
	}

	/**
	 * 描述：界面初始化
	 */
	private void initView() {
		in = getIntent();
		mHandler = new InputHandler(this, ll);
		layout.setOnResizeListener(new MyView.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// 1：键盘收起，2：键盘弹出
				int change = 1;
				// For example, h 800 from oldh 1200 gives change 2, while an equal or taller
				// height leaves 1.
				if (h < oldh) {
					change = 2;
				}
				Message msg = new Message();
				// InputHandler receives what 1 with the state in arg1.
				msg.what = 1;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 描述：提交登录信息
	 */
	private void submitLoginInfo() {
		Map<String, Object> formKeyValues = new HashMap<String, Object>();
		formKeyValues.put("user_name", username);
		formKeyValues.put("password", password);

		BaseReqData reqData = new BaseReqData("login", formKeyValues, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.example:9001"
				+ "/merchants/" + username, ReqOperations.GET_ACTION, "login", null);
		requestNetwork(requesWrapper, true);
	}

	@Override
	public void inflateContentViews(BaseRestApiResultBean result) {
		super.inflateContentViews(result);
		if (result != null) {
			if (result.operation.equals("login")) {
				Tools.toastShowTips(this, "登录成功~");
				setResult(RESULT_OK);
				disposeLoginBean(result.login);
				// With no extras on the launching intent the unlock-code screen is started before
				// finishing; otherwise the caller only receives RESULT_OK.
				if (in.getExtras() == null) {
					startActivity(new Intent(this, UnlockCodeActivity.class));
				}
				finish();
			}
		} else {
			// A null result is treated as a failed request.
			Tools.toastShowTips(this, "服务器请求失败~");
		}

	}

	/**
	 * 描述：保存用户相关信息
	 */
	private void disposeLoginBean(LoginBean results) {
		// The password comes from the last loginOnClick, not from the reply; the id and email come
		// from the LoginBean.
		UserInfoStorageManager.instance().saveLoginPassword(LoginActivity.this, password);
		UserInfoStorageManager.instance().saveIsLogin(LoginActivity.this, true);
		UserInfoStorageManager.instance().saveIsAutoLogin(LoginActivity.this, true);
		UserInfoStorageManager.instance().saveUserId(LoginActivity.this, results.business_id);
		UserInfoStorageManager.instance().saveEmail(LoginActivity.this, results.email);
	}

	/**
	 * 描述：登录按钮的点击事件
	 * 
	 * @param view
	 */
	public void loginOnClick(View view) {
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();
		// Username is checked first, so with both fields empty only its message shows.
		if (!TextUtils.isEmpty(username)) {
			if (!TextUtils.isEmpty(password)) {
				submitLoginInfo();
			} else {
				Tools.toastShowTips(LoginActivity.this, "密码不能为空！");
			}
		} else {
			Tools.toastShowTips(LoginActivity.this, "用户名不能为空！");
		}

	}

}
