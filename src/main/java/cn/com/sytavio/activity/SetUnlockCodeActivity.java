/*
 * Runs the two-step gesture password setup: a first pattern of at least four cells is kept, and a
 * second drawing must match it. Only a match is saved through the application's LockPatternUtils,
 * after which the screen closes. A short or mismatched pattern is shown in the wrong colour and
 * cleared after a delay.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.SytaVioApplication;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.view.LockPatternView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 描述：设置手势密码（画两次，一致后保存）
 */
public class SetUnlockCodeActivity extends BaseActivity {
	@ViewInject(R.id.mLocusPassWordView)
	LockPatternView mLockPatternView;
	@ViewInject(R.id.login_toast)
	TextView mHeadTextView;

	private String firstTips;
	// 第一次画的图案，null表示还在画第一次
	private List<LockPatternView.Cell> mFirstPattern = null;

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setunlockcode);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// The extra is read under the key "mofidy", and its value must be exactly "modify" to
		// switch the prompt; a missing extra gives null, which isEmpty catches before equals runs.
		String str = getIntent().getStringExtra("mofidy");
		if (!TextUtils.isEmpty(str) && str.equals("modify")) {
			firstTips = "请绘制新的手势密码";
		} else {
			firstTips = "请绘制手势密码";
		}
		mHeadTextView.setText(firstTips);
		mLockPatternView.setOnPatternListener(mPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
	}

	protected LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			// Cancels a pending delayed clear, so a new drawing started during the one-second
			// wrong display is not wiped.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern.size() < 4) {
				Tools.toastShowTips(SetUnlockCodeActivity.this, "输入长度不够，请重试");
				showWrong();
				return;
			}
			if (mFirstPattern == null) {
				// The view passes a copy of its cell list, so this reference keeps its cells
				// through the clearPattern call that follows.
				mFirstPattern = pattern;
				mHeadTextView.setText("请再次绘制手势密码");
				mLockPatternView.clearPattern();
			} else if (mFirstPattern.equals(pattern)) {
				SytaVioApplication.getInstance().getLockPatternUtils()
						.saveLockPattern(pattern);
				Tools.toastShowTips(SetUnlockCodeActivity.this, "手势密码设置成功");
				finish();
			} else {
				Tools.toastShowTips(SetUnlockCodeActivity.this, "两次绘制不一致，请重新绘制");
				mFirstPattern = null;
				mHeadTextView.setText(firstTips);
				showWrong();
			}
		}
	};

	private void showWrong() {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
	}
}
