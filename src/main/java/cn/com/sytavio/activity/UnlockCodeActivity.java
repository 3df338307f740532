/*
 * Unlocks the app with the saved gesture pattern, or, when started with the "modify" extra, checks
 * the old pattern before opening the set-pattern screen. The pattern listener checks each drawn
 * pattern against the application's lock pattern utilities and counts wrong patterns of four or
 * more cells. At five failures a delayed runnable disables the view and runs a 30-second countdown
 * that re-enables it and resets the count. The str field, read once in initView, decides the
 * success target, the back-key behaviour and the heading.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.SytaVioApplication;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.view.LockPatternView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class UnlockCodeActivity extends BaseActivity {
	@ViewInject(R.id.mLocusPassWordView)
	LockPatternView mLockPatternView;
	@ViewInject(R.id.login_toast)
	TextView mHeadTextView;
	@ViewInject(R.id.setpass)
	Button setpass;
	@ViewInject(R.id.otheracount)
	Button otheracount;
	/**
	 * "modify" when started to change the pattern; null or other values mean plain unlock.
	 */
	String str;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlockcode);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * Wrong patterns of four or more cells; reset only when the lockout countdown finishes.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	/**
	 * Posted 2 seconds after a wrong pattern so the user briefly sees the error before the grid
	 * clears.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private void initView() {
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		if (getIntent().getExtras() != null) {
			str = getIntent().getExtras().getString("modify");
			if (!TextUtils.isEmpty(str) && str.equals("modify")) {
				mHeadTextView.setText("请输入原手势密码");
			} else {
				mHeadTextView.setText("");
			}
		} else {
			mHeadTextView.setText("");
		}
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			// Cancels a pending clear so it cannot wipe the pattern being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern != null) {
				if (SytaVioApplication.getInstance()
						.getLockPatternUtils().checkPattern(pattern)) {
					if (!TextUtils.isEmpty(str) && str.equals("modify")) {
						Intent in = new Intent(UnlockCodeActivity.this,
								SetUnlockCodeActivity.class);
						in.putExtra("mofidy", str);
						startActivity(in);
					} else {
						mLockPatternView
								.setDisplayMode(LockPatternView.DisplayMode.Correct);
						Tools.toastShowTips(UnlockCodeActivity.this, "解锁成功");
						startActivity(new Intent(UnlockCodeActivity.this,
								MainActivity.class));
					}
					// Runs after either success branch, so the unlock screen leaves the back
					// stack.
					finish();
				} else {
					mLockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns under four cells only show a toast and do not count as failed
					// attempts.
					if (pattern.size() >= 4) {
						mFailedPatternAttemptsSinceLastTimeout++;
						// Remaining tries, e.g. the third counted failure gives 5 - 3 = 2; on the
						// fifth, retry is 0 and the 30-second warning toast also shows.
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							if (retry == 0)
								Tools.toastShowTips(UnlockCodeActivity.this,
										"您已5次输错密码，请30秒后再试");
							mHeadTextView.setText("密码错误，还可以再输入" + retry
									+ "次");
							mHeadTextView.setTextColor(Color.RED);
						}
					} else {
						Tools.toastShowTips(UnlockCodeActivity.this, "输入长度不够，请重试");
					}
					// From the fifth failure the lockout starts after 2 seconds instead of the
					// usual clear.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
						mHandler.postDelayed(attemptLockout, 2000);
					} else {
						mLockPatternView
								.postDelayed(mClearPatternRunnable, 2000);
					}
				}
			}
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		private void patternInProgress() {
		}
	};
	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// The extra millisecond plus the -1 below means the first tick, with about 30001 ms
			// left, shows 29; once under 2000 ms remain, the draw prompt returns in white.
			mCountdownTimer = new CountDownTimer(30001, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");

					} else {
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Re-enables drawing and resets the failure count so five fresh attempts are
					// allowed.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a saved pattern there is nothing to check, so the set-pattern screen opens on
		// every resume.
		if (SytaVioApplication.getInstance().getLockPatternUtils()
				.savedPatternExists() == false) {
			startActivity(new Intent(this, SetUnlockCodeActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending lockout and stops the countdown so neither touches views after
		// destruction.
		mHandler.removeCallbacks(attemptLockout);
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from setPass and otherAcount; a successful login leads to setting a
		// new pattern.
		if (resultCode == RESULT_OK && requestCode == 1) {
			startActivity(new Intent(this, SetUnlockCodeActivity.class));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen only in modify mode; in unlock mode super is not called, so back
		// does nothing.
		if (!TextUtils.isEmpty(str) && str.equals("modify")) {
			finish();
		}
	}

	public void setPass(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("unlock", "unlock");
		startActivityForResult(intent, 1);
	}

	public void otherAcount(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("unlock", "unlock");
		startActivityForResult(intent, 1);
	}
}
