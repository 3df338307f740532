package cn.com.sytavio.view;

import android.app.Dialog;
import android.content.Context;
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

	/**
	 * Stays null with the single-argument constructor; isExit is then false, so the click handler
	 * never touches it.
	 */
	private BaseActivity context;
	private boolean isExit;
	private String name;

	// 初始化
	public MyDialogMessage(Context context) {
		super(context);
	}

	// 初始化
	public MyDialogMessage(BaseActivity context, int theme, String name,
			boolean isExit) {
		super(context, theme);
		this.context = context;
		this.name = name;
		this.isExit = isExit;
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

						// Only with isExit is the activity finished and the process ended;
						// otherwise the button just closes the dialog.
						if (isExit == true) {
							context.finish();
							System.exit(0);
							// 统计时长
							MobclickAgent.onKillProcess(context);
						}
						dismiss();
					}
				});
		// Dialog提示信息
		((TextView) findViewById(R.id.tv_message_dialog)).setText(name);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always closes the dialog, even when it is not cancelable.
		dismiss();
	}
}
