/*
 * Stand-in for the com.handmark.pulltorefresh.library.PullToRefreshListView fork this app calls, written
 * for this project (that fork is served by no registry here). A PullToRefreshBase holding a ListView made
 * in code from the layout's attributes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		// 列表用自己的 id，布局里的 id 留给外层
		lv.setId(android.R.id.list);
		return lv;
	}

	public void setEmptyView(View emptyView) {
		mRefreshableView.setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView lv = mRefreshableView;
		if (lv.getCount() == 0) {
			return true;
		}
		if (lv.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = lv.getChildAt(0);
		return first == null || first.getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = mRefreshableView;
		int count = lv.getCount();
		if (count == 0) {
			return true;
		}
		if (lv.getLastVisiblePosition() != count - 1) {
			return false;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return last == null || last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
