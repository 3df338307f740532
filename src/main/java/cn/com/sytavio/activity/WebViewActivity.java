/*
 * Shows the page given in the "url" extra in a WebView and keeps link navigation inside it. A null
 * or empty URL closes the screen with a toast. The back key steps through the WebView's history
 * before leaving the activity.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.bralemex.business.R;

public class WebViewActivity extends BaseActivity {
	String url;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_page);
		initWebView();
	}

	private void initWebView() {
		url = getIntent().getStringExtra("url");
		mWebView = (WebView) findViewById(R.id.wv);
		mWebView.setWebViewClient(new webViewClient());
		mWebView.setEnabled(true);
		if (url != null && !url.equals("")) {
			mWebView.loadUrl(url);
		} else {
			finish();
			Toast.makeText(this, "加载类型错误或没有加载数据！", Toast.LENGTH_SHORT).show();
		}

	}

	class webViewClient extends WebViewClient {
		/**
		 * Loads each clicked link in this same WebView and returns true so the default handling is
		 * skipped.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; otherwise normal key handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}
}
