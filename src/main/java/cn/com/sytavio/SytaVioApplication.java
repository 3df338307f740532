/*
 * Application subclass that publishes itself through a static accessor, owns the one
 * LockPatternUtils instance used for gesture passwords, and sets up the image loader with default
 * settings when the process starts.
 */
package cn.com.sytavio;

import android.app.Application;

import cn.com.sytavio.util.LockPatternUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口（在AndroidManifest中声明），保存登录状态与手势密码工具，并初始化图片加载器
 */
public class SytaVioApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before the application has
	 * been created.
	 */
	private static SytaVioApplication mInstance;

	/** 内存中的登录状态，见UserInfoStorageManager */
	public boolean isLogin;

	private LockPatternUtils mLockPatternUtils;

	public static SytaVioApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
		// displayImage之前必须先init
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}
}
