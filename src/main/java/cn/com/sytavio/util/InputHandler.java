/*
 * Main-thread handler that shifts a layout up while the soft keyboard is shown and back to its
 * place when the keyboard is hidden.
 */
package cn.com.sytavio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;

/**
 * 登录界面随软键盘弹出/收起上移或复位
 */
public class InputHandler extends Handler {
	private static final int KEYBOARD_HIDE = 1;
	private static final int KEYBOARD_SHOW = 2;
	/** 键盘弹出时上移的距离（dp） */
	private static final int MOVE_UP_DP = 120;

	private LinearLayout layout;
	private float moveUp;

	public InputHandler(Context context, LinearLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
		// Converts dp to pixels once; for example, a density of 2.0 gives an upward shift of 240
		// pixels.
		this.moveUp = MOVE_UP_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only messages whose what is 1 take effect; arg1 then selects show or hide, and other
		// arg1 values are ignored.
		if (msg.what == 1) {
			if (msg.arg1 == KEYBOARD_SHOW) {
				layout.setTranslationY(-moveUp);
			} else if (msg.arg1 == KEYBOARD_HIDE) {
				layout.setTranslationY(0);
			}
		}
	}
}
