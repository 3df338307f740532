/*
 * Lets a list row be dragged left to show a delete area. onMeasure stretches the first child of
 * the inner layout to this view's width, which pushes the second child off-screen to the right.
 * onTouchEvent, on lift or cancel, snaps the row fully open or fully closed. Both methods assume
 * the single child is a ViewGroup, and the touch handling needs it to hold at least two children.
 */
package cn.com.sytavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 左滑显示删除区的列表行。里面是一个横向布局：第一个子View是行的内容（宽度撑满本控件），
 * 第二个子View是删除区。松手时滑过删除区一半就完全打开，否则收回。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容区与本控件等宽，删除区在右边屏幕外
		View content = ((ViewGroup) getChildAt(0)).getChildAt(0);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The width is written into the existing params object only when it differs, and this
		// happens before super.onMeasure measures the children with it.
		if (content.getLayoutParams().width != width) {
			content.getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			// The scroll view still handles the up or cancel event itself before the snap scroll
			// starts. Returning true consumes the event.
			super.onTouchEvent(ev);
			int menuWidth = ((ViewGroup) getChildAt(0)).getChildAt(1).getWidth();
			// Integer halving sets the threshold. With a 200px delete area, releasing at scrollX
			// 120 opens the row to 200, while releasing at exactly 100 closes it. A 201px area
			// also gives a threshold of 100.
			if (getScrollX() > menuWidth / 2) {
				smoothScrollTo(menuWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
