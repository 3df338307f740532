/*
 * Confirmation dialog for leaving the app: cancel only closes it, and confirm closes it and then
 * asks the owning BaseActivity to run its exit handling.
 */
package cn.com.sytavio.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;

/**
 * 退出程序确认对话框
 */
public class ExitAppDialog extends Dialog {

	/**
	 * Kept as a BaseActivity so the confirm button can call exitDispose.
	 */
	private BaseActivity activity;

	public ExitAppDialog(BaseActivity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		// 取消
		findViewById(R.id.tv_quxiao_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// 确定退出
		findViewById(R.id.tv_sure_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is dismissed before exitDispose runs.
						dismiss();
						activity.exitDispose();
					}
				});
	}
}
