/*
 * Splash screen: it requests start-page data, saves the first advert's image and link, and shows
 * the first start-page image over a default drawable. Navigation starts through init(), which the
 * no-network, error, null-result, missing-image, load-failed and load-complete paths all call.
 * init reads the stored "isFirstIn" flag and posts a delayed message whose what value makes
 * mHandler open the guide or the login screen and then finish. onDestroy drops pending messages so
 * no jump happens after the screen is gone.
 */
package cn.com.sytavio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 描述：进行加载页面
 * 
 */
@SuppressLint("HandlerLeak")
public class LoadingActivity extends BaseActivity {
	// 延迟1秒
	private static final long SPLASH_DELAY_MILLIS = 1000;
	@SuppressWarnings("unused")
	String response;
	ImageView loadImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		loadImg = (ImageView) findViewById(R.id.loadImg);
		// false: no loading dialog over the splash.
		requestStartPage(false);// 获取启动页图片的数据

	}

	@Override
	public void inflateContentViews(BaseRestApiResultBean result) {
		super.inflateContentViews(result);
		if (result != null) {
			if (result.resultError == null) {
				if ("start_page".equals(result.operation)) {
					// An empty advert list leaves the previously saved advert image and link as
					// they were.
					if (!result.startdataBean.data.adverts.isEmpty()) {
						UserInfoStorageManager.instance().saveAdvertImg(this, result.startdataBean.data.adverts.get(0).img);
						UserInfoStorageManager.instance().saveAdvertLink(this,
								result.startdataBean.data.adverts.get(0).link);
					}
					// Without a usable image path init runs at once; otherwise it waits for the
					// image load.
					if (!result.startdataBean.data.start_page.isEmpty()
							&& !TextUtils.isEmpty(result.startdataBean.data.start_page.get(0).img)) {
						displayImage(
								loadImg,
								"http://images.example"
										+ result.startdataBean.data.start_page.get(0).img, R.drawable.qidongye,
								R.drawable.qidongye, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										init();
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										if (loadedImage != null) {
											((ImageView) view).setImageBitmap(loadedImage);
										}
										// Starting the timer only here keeps the loaded picture up
										// for the full splash delay.
										init();
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
					} else {
						init();
					}
				}
			} else {
				init();
			}
		} else {

			init();
		}
	}

	/**
	 * 请求启动页图片
	 */
	private void requestStartPage(boolean isShowloading) {
		// With no network no request is made and navigation starts straight away.
		if (Tools.checkNetworkState(this)) {
			BaseReqData reqData = new BaseReqData("start_page", null, false);
			RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.example:9001", ReqOperations.GET_ACTION,
					"start_page", null);
			requestNetwork(requesWrapper, isShowloading);
		} else {
			init();
		}
	}

	/**
	 * 描述：自定义handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 opens the login screen and 1 the guide; init picks which.
			switch (msg.what) {
			// 登录页面
			case 0:
				goHome();
				break;
			// 引导页面
			case 1:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}
	};
	boolean isFirstIn = true;

	/**
	 * 描述：页面初始化
	 */
	private void init() {

		SharedPreferences preferences = getSharedPreferences("koukou", MODE_PRIVATE);
		// A missing flag reads as true, so an install with nothing stored goes to the guide.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (isFirstIn == true) {
			// The delay of SPLASH_DELAY_MILLIS, 1000 ms, keeps the splash visible for one second
			// before moving on.
			mHandler.sendEmptyMessageDelayed(1, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(0, SPLASH_DELAY_MILLIS);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开启动页后不再跳转
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 描述：跳转到登录页面
	 */
	private void goHome() {
		Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack.
		finish();
	}

	/**
	 * 描述：跳转到引导页面
	 */
	private void goGuide() {
		Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}
}
