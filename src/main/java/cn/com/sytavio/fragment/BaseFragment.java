/*
 * Base page fragment that casts its host to BaseActivity and offers an empty hook for request
 * results.
 */
package cn.com.sytavio.fragment;

import android.support.v4.app.Fragment;

import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.BaseRestApiResultBean;

/**
 * 所有页签Fragment的基类，网络请求经由所在的BaseActivity发出，结果由Activity按operation分发回来
 */
public class BaseFragment extends Fragment {

	/**
	 * Throws ClassCastException if the host activity is not a BaseActivity.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * 填充网络请求返回的数据，子类覆盖
	 */
	public void inflateContentViews(BaseRestApiResultBean bean) {
	}
}
