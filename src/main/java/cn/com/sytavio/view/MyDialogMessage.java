/*
 * Shows a message dialog with a custom layout, an optional title and a confirm button that can
 * also end the app. The BaseActivity constructor stores the message and the exit flag; onCreate
 * later writes them into the layout. The confirm listener is read at click time, but the title
 * must be set before the first show so that onCreate can apply it.
 */
package cn.com.sytavio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 *         提示信息Dialog对话框
 */
public class MyDialogMessage extends Dialog {

	private BaseActivity context;
	private boolean isExit;
	private String message;
	private CharSequence title;
	private DialogInterface.OnClickListener positiveClickListener;

	// 初始化
	public MyDialogMessage(Context context) {
		// Leaves the owner activity and message null and isExit false, so confirming only runs the
		// listener and dismisses.
		super(context);
	}

	// 初始化
	public MyDialogMessage(BaseActivity context, int theme, String message,
			boolean isExit) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.isExit = isExit;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Stored because onCreate copies it into the layout's own title view; a title set after
		// onCreate changes only the window title.
		this.title = title;
	}

	/** 确定按钮按下时回调（可为null） */
	public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
		this.positiveClickListener = positiveClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		// 设置确定按钮
		findViewById(R.id.tv_sure_dialog).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The caller's action runs first. Only with isExit is the activity finished
						// and the process ended; otherwise the button then closes the dialog.
						if (positiveClickListener != null) {
							positiveClickListener.onClick(MyDialogMessage.this, DialogInterface.BUTTON_POSITIVE);
						}
						if (isExit == true) {
							context.finish();
							// 统计时长
							MobclickAgent.onKillProcess(context);
							System.exit(0);
						}
						dismiss();
					}
				});
		// Dialog提示信息
		((TextView) findViewById(R.id.tv_message_dialog)).setText(message);
		if (title != null) {
			((TextView) findViewById(R.id.tv_title_dialog)).setText(title);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Dismisses even when the dialog is not cancelable, because the base class only cancels in
		// that case.
		dismiss();
	}
}
