/*
 * Lets the merchant type a reply to one buyer appraisal, send it, and close with RESULT_OK once
 * the server answers. The appraisal id comes from the launching intent. replyAppraise sends the
 * text as a PATCH request tagged reply_buyer_appraise, and inflateContentViews recognises that tag
 * to finish.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论回复界面
 */

public class PopReplyAppraiseActivity extends BaseActivity {
    @ViewInject(R.id.et_reply)
    EditText et_reply;
    @ViewInject(R.id.bt_reply)
    Button bt_reply;
    String str_appraisecontent;
    String appraise_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_reply_assess);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        // Read once here and used later in the request path; if the extra is absent it is null.
        appraise_id = getIntent().getStringExtra("appraise_id");
    }

    @Override
    public void inflateContentViews(BaseRestApiResultBean rabr) {
        super.inflateContentViews(rabr);
        if ("reply_buyer_appraise".equals(rabr.operation)) {
            disposeremarkBean(rabr);
        }
    }

    private void disposeremarkBean(BaseRestApiResultBean rabr) {
        if (rabr != null) {
            // RESULT_OK tells the calling screen that the reply was posted before this one closes.
            setResult(RESULT_OK);
            Tools.toastShowTips(this, "发布成功");
            finish();
        } else {
            Tools.toastShowTips(this, "发布回复失败");
        }
    }

    public void goClose(View v) {
        finish();
    }

    public void replyAppraise(View v) {
        str_appraisecontent = et_reply.getText().toString();

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The reply text goes under the key data as typed, even when it is empty.
        paramsMap.put("data", str_appraisecontent);

        BaseReqData requestData = new BaseReqData("reply_buyer_appraise", paramsMap, false);
        // The path is built from the stored merchant email and appraise_id. The operation tag
        // passed here must match the one inflateContentViews checks.
        RequestWrapper requesWrapper = new RequestWrapper(requestData, null, "http://server.example:9001/merchants/" + UserInfoStorageManager.instance().getEmail(this) + "/comments/" + appraise_id,
                ReqOperations.PATCH_ACTION, "reply_buyer_appraise", null);
        requestNetwork(requesWrapper, true);
    }
}
