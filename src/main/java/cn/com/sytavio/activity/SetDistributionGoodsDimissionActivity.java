/*
 * Lets the merchant set one commission percentage for a batch of distributed goods and submit it
 * for every item ID passed in the "list" intent extra. A text watcher keeps the ratio field to at
 * most two decimals, a leading "0." form and a ceiling of 80, and mirrors the value into tv_ratio.
 * confirmDistribution requires the agreement checkbox, then sends one PATCH per item through
 * requestConfirmDistribution. The response arrives in inflateContentViews, which closes the screen
 * with RESULT_OK.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SetDistributionGoodsDimissionActivity extends BaseActivity {
	@ViewInject(R.id.cb_read)
	CheckBox cb_read;
	@ViewInject(R.id.tv_ratio)
	TextView tv_ratio;
	@ViewInject(R.id.tv_xieyi)
	TextView tv_xieyi;
	@ViewInject(R.id.et_ratio)
	EditText et_ratio;
	/**
	 * Item IDs to update, replaced in initView by the "list" extra; confirmDistribution walks it
	 * in order.
	 */
	ArrayList<String> listItemID = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setdistributiongoodsdimission);
		ViewUtils.inject(this);
		initView();

	}

	private void initView() {
		listItemID = getIntent().getStringArrayListExtra("list");
		et_ratio.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// at most two digits after the decimal point
				if (s.toString().contains(".")) {
					// Characters after the dot, e.g. "12.345": 6 - 1 - 2 = 3 > 2, so the text is
					// cut to indexOf(".") + 3, giving "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(
										0,
										s.toString().indexOf(".")
												+ 3);
						et_ratio.setText(s);
						et_ratio.setSelection(s.length());
					}
				}
				// A field holding only "." becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_ratio.setText(s);
					et_ratio.setSelection(2);
				}

				// A leading zero not followed by a dot is cut back to that zero, e.g. "05" becomes
				// "0".
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_ratio.setText(s.subSequence(0, 1));
						et_ratio.setSelection(1);
						return;
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// the field's text now: a rule above may have replaced it (setText) after s was written
				String textString = et_ratio.getText().toString();
				// Reads the field again rather than s, so the value parsed is the text after any
				// rewrite above.
				if (!TextUtils.isEmpty(textString)) {
					float max = 80;
					float current = Float.parseFloat(textString);
					// Values over 80 are clamped: typing "95" leaves the field and tv_ratio at
					// "80".
					if (current > max) {
						et_ratio.setText("80".toCharArray(), 0, "80".length());
						tv_ratio.setText("80");
					} else {
						tv_ratio.setText(current + "");
					}
				}
			}

		});

	}

	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		super.inflateContentViews(bean);
		// Only responses tagged "set_distribution" close the screen, so the first such reply after
		// a batch submit finishes it.
		if (bean != null && bean.operation.equals("set_distribution")
				&& !TextUtils.isEmpty(bean.product.id + "")) {
			Tools.toastShowTips(this, "添加分销商品成功！");
			setResult(RESULT_OK);
			finish();
		}
	}

	public void gotoXieyi(View v) {
		startActivity(new Intent(this, DistributionXieYiActivity.class));
	}

	public void confirmDistribution(View v) {
		if (cb_read.isChecked()) {
			String string = et_ratio.getText().toString();
			if (!TextUtils.isEmpty(string)) {
				// Sends one request per item with the same ratio string, each showing the progress
				// dialog; nothing is sent when the field is empty.
				for (int i = 0; i < listItemID.size(); i++) {
					requestConfirmDistribution(listItemID.get(i), string, true);
				}
			}
		} else {
			Tools.toastShowTips(this, "请同意分销协议！");
		}
	}

	public void requestConfirmDistribution(String itemId, String ratio,
			boolean showProgressDialog) {
		// Endpoint path combines the stored merchant email with the item ID.
		String url = "http://merchant-api.example:9001/merchants/"
				+ UserInfoStorageManager.instance().getEmail(this)
				+ "/distributed/" + itemId;
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		Map<String, Object> dataParams = new HashMap<String, Object>();
		// Body is {"data": {"commission_percentage": ratio}}, with the ratio parsed to a float.
		dataParams.put("commission_percentage", Float.parseFloat(ratio));
		bodyParams.put("data", dataParams);
		BaseReqData reqData = new BaseReqData("set_distribution", bodyParams,
				false);
		// The "set_distribution" tag here is the operation inflateContentViews matches on.
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, url,
				ReqOperations.PATCH_ACTION, "set_distribution", null);
		requestNetwork(requesWrapper, showProgressDialog);

	}
}
