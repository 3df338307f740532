/*
 * Loading dialog using the add_dialog style, which shows a message and starts the given animation
 * on an image once the dialog is created.
 */
package cn.com.sytavio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bralemex.business.R;

/**
 * 加载中对话框：转动的图片加一行提示文字
 */
public class LoadingProgressDialog extends Dialog {

	private String mMessage;
	private int mAnimRes;
	/**
	 * Null until onCreate inflates the layout.
	 */
	private TextView mTextView;

	public LoadingProgressDialog(Context context, String msg, int animRes) {
		super(context, R.style.add_dialog);
		this.mMessage = msg;
		this.mAnimRes = animRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		mTextView = (TextView) findViewById(R.id.loadingTv);
		mTextView.setText(mMessage);
		ImageView imageView = (ImageView) findViewById(R.id.loadingIv);
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(),
				mAnimRes));
	}

	/**
	 * Before onCreate, only the stored message changes and onCreate shows it later; after
	 * onCreate, the text view is updated directly.
	 */
	public void setMessage(String msg) {
		this.mMessage = msg;
		if (mTextView != null) {
			mTextView.setText(msg);
		}
	}
}
