/*
 * Lets the user change the account password. conFirm reads and trims the three fields, checks them
 * in order (old password present, both new entries 6 to 20 characters, both entries equal), and
 * only then sends a "modifypass" request. The result reaches inflateContentViews, which on success
 * stores the new password locally and closes the screen.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.ResponseBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ModifyPassWordActivity extends BaseActivity {
	@ViewInject(R.id.et_original)
	EditText et_original;
	@ViewInject(R.id.et_new)
	EditText et_new;
	@ViewInject(R.id.et_again)
	EditText et_again;

	/**
	 * The trimmed inputs are kept in fields because inflateContentViews saves strnew after the
	 * server reply, when the text boxes are no longer read.
	 */
	String strnew;
	String stragain;
	String stroriginal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypassword);
		ViewUtils.inject(this);
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	/**
	 * 修改密码
	 * @param view
	 */
	public void conFirm(View view) {
		stroriginal = et_original.getText().toString().trim();
		strnew = et_new.getText().toString().trim();
		stragain = et_again.getText().toString().trim();
		if (TextUtils.isEmpty(stroriginal)) {
			Tools.toastShowTips(this, "原始密码不能为空！");
		} else {
			// Lengths are checked after trimming and the range is inclusive: "abc12" (5
			// characters) is rejected, while "abc123" (6) and a 20-character entry pass.
			if (TextUtils.isEmpty(strnew) || TextUtils.isEmpty(stragain)
					|| strnew.length() < 6 || strnew.length() > 20
					|| stragain.length() < 6 || stragain.length() > 20) {
				Tools.toastShowTips(this, "新密码输入不正确！");
			} else {
				if (!strnew.equals(stragain)) {
					Tools.toastShowTips(this, "两次输入新密码不一样");
				} else {
					requestModifyPassWord(stroriginal, strnew,true);
				}
			}
		}

	}

	public void requestModifyPassWord(String originalPassWord,
			String newPassWord,boolean showLoadingDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("old_password", originalPassWord);
		params.put("new_password", newPassWord);
		BaseReqData reqData = new BaseReqData("modifypass", params, true);
		requestNetwork(new RequestWrapper(reqData, null), showLoadingDialog);
	}

	@Override
	public void inflateContentViews(ResponseBean bean) {
		super.inflateContentViews(bean);
		if ("modifypass".equals(bean.operation)) {
			// A result_code of 0 means success; any other code shows the server's result_reason
			// and leaves the stored password unchanged.
			if(bean.result_code!=0){
				showSimpleDialog(bean.result_reason);				
			}
			else{
				// The locally stored password is updated only after the server has accepted the
				// change, so it keeps matching what the other screens send as credentials.
				UserInfoStorageManager.instance().saveLoginPassword(this, strnew);
				Tools.toastShowTips(this, "修改成功！");
				finish();
			}

		}
	}

}
