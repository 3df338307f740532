/*
 * Shows an HTML page bundled in the app's assets inside an injected WebView. The injection must
 * come before loadUrl, or the field is still null.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.com.bralemex.business.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DistributionXieYiActivity extends BaseActivity {
    @ViewInject(R.id.wb_xieyi)
    WebView wb_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi);
        ViewUtils.inject(this);
        this.wb_xieyi.loadUrl("file:///android_asset/agreement.html");
    }
}
