/*
 * Passes each size change of this layout to at most one listener. A later setOnResizeListener call
 * replaces the earlier listener, and setting null stops the calls.
 */
package cn.com.sytavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 登录页的根布局：大小变化（软键盘弹出/收起）时通知监听者
 */
public class MyView extends RelativeLayout {

	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public MyView(Context context) {
		super(context);
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// super runs first. The listener then gets the new size before the old one; for example, a
		// height going from 1200 to 700 arrives as h 700 and oldh 1200.
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
