/*
 * Stores one gesture pattern as a digit string in private SharedPreferences and checks new
 * patterns against it by comparing strings.
 */
package cn.com.sytavio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.sytavio.view.LockPatternView;

import java.util.List;

/**
 * 手势密码的保存与校验。图案存在本机的SharedPreferences里，
 * 写成格子序号（行*3+列）连成的字符串，如"0125"。
 */
public class LockPatternUtils {
	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";

	private final SharedPreferences mPreferences;

	public LockPatternUtils(Context context) {
		mPreferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	private static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Each index is a single digit from 0 to 8, so the string is unambiguous; for example,
			// cells (2,0), (1,1) and (0,2) give "642".
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** 是否已设置手势密码 */
	public boolean savedPatternExists() {
		// An empty saved string counts as no pattern, the same as a missing key.
		return !TextUtils.isEmpty(mPreferences.getString(KEY_PATTERN, null));
	}

	/** 画的图案与保存的是否一致 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = mPreferences.getString(KEY_PATTERN, null);
		// Returns false when nothing is saved, whatever pattern is drawn.
		return !TextUtils.isEmpty(saved) && saved.equals(patternToString(pattern));
	}

	/** 保存手势密码 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		// commit writes synchronously and replaces any earlier pattern.
		mPreferences.edit().putString(KEY_PATTERN, patternToString(pattern))
				.commit();
	}
}
