/*
 * Stand-in for the com.handmark.pulltorefresh.library.PullToRefreshBase fork this app calls, written for
 * this project (that fork is served by no registry here; the served 2.x has another API). A vertical
 * LinearLayout holding the refreshable view: a drag down while that view is at its top calls the listener
 * with MODE_PULL_DOWN_TO_REFRESH, a drag up while it shows its end calls it with MODE_PULL_UP_TO_REFRESH.
 * No header / footer animation. While refreshing no new pull is reported until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

	public interface OnRefreshListener {
		void onRefresh(int mode);
	}

	T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPulled;
	private float mDownY;
	private final int mTouchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图已在顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的视图已显示到末尾 */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return checkPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		checkPull(ev);
		return true;
	}

	// 按下时记下 y，移动或抬起超过 touch slop 且视图在顶部/末尾时算一次下拉/上拉
	private boolean checkPull(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulled = false;
			return false;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (mPulled) {
				return true;
			}
			float dy = ev.getY() - mDownY;
			int mode = 0;
			if (dy > mTouchSlop && isReadyForPullDown()) {
				mode = MODE_PULL_DOWN_TO_REFRESH;
			} else if (dy < -mTouchSlop && isReadyForPullUp()) {
				mode = MODE_PULL_UP_TO_REFRESH;
			}
			if (mode == 0) {
				return false;
			}
			mPulled = true;
			if (!mRefreshing && mOnRefreshListener != null) {
				mRefreshing = true;
				mOnRefreshListener.onRefresh(mode);
			}
			return true;
		default:
			return false;
		}
	}
}
