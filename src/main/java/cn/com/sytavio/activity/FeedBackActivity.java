/*
 * Sends user feedback. subMit checks that the content and contact fields are non-empty, then
 * requestFeedBack posts them through the base class's requestNetwork with the operation tag
 * "feedback". The reply comes back through inflateContentViews, which shows a failure dialog on an
 * error string and otherwise shows a success toast and clears both fields.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;
import cn.com.sytavio.view.MyDialogMessage;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {
	@ViewInject(R.id.content)
	EditText content;
	@ViewInject(R.id.way)
	EditText way;
	String strcontent;
	String strway;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		ViewUtils.inject(this);
	}

	public void subMit(View view) {
		strcontent = content.getText().toString().trim();
		strway = way.getText().toString().trim();
		// Content is checked first, so with both fields empty only the content message shows.
		if (TextUtils.isEmpty(strcontent)) {
			Tools.toastShowTips(this, "内容不能为空！");
		} else if (TextUtils.isEmpty(strway)) {
			Tools.toastShowTips(this, "联系方式不能为空！");
		} else {
			requestFeedBack(strcontent, strway, true);
		}

	}

	/**
	 * The body nests user, phone, platform, version, model and message under one "data" key; user
	 * is the email saved at login.
	 */
	public void requestFeedBack(String message, String phone, boolean isShowLoadingDialog) {
		Map<String, Object> formKeyValues = new HashMap<String, Object>();

		Map<String, Object> dataParams = new HashMap<String, Object>();

		dataParams.put("user", UserInfoStorageManager.instance().getEmail(this));
		dataParams.put("phone", phone);
		dataParams.put("f_type", "android");
		dataParams.put("version", Tools.getVersionName(this));
		dataParams.put("model", "phone");
		dataParams.put("message", message);

		formKeyValues.put("data", dataParams);

		BaseReqData reqData = new BaseReqData("feedback", formKeyValues, false);
		// The "feedback" operation name here is what inflateContentViews matches to recognise the
		// reply.
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.example:9001/feedbacks", ReqOperations.POST_ACTION,
				"feedback", null);
		// subMit always passes true, so a loading dialog shows during the request.
		requestNetwork(requesWrapper, isShowLoadingDialog);
	}
	
	@Override
	public void inflateContentViews(BaseRestApiResultBean result) {
		super.inflateContentViews(result);
		// A null result is ignored and shows nothing.
		if(result!=null){
			if(!TextUtils.isEmpty(result.resultError)){
				// 显示错误信息
				MyDialogMessage mSimpleAlertDialog = new MyDialogMessage(this,R.style.add_dialog, "服务器请求失败", false);
				mSimpleAlertDialog.setCanceledOnTouchOutside(false);
				mSimpleAlertDialog.show();
			}else{
				// Replies tagged with any other operation are not handled here.
				if("feedback".equals(result.operation)){
					if(!TextUtils.isEmpty(result.feedBackDataBean.data.id+"")){
						Tools.toastShowTips(FeedBackActivity.this, "意见反馈成功！");
						content.setText("");
						way.setText("");
					}
				}
			}
		}
	}

}
