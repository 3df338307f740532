/*
 * Opens the system share chooser with a plain-text message.
 */
package cn.com.sytavio.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 调用系统分享
 */
public class ShareUtils {

	/**
	 * 以系统分享面板分享标题、文字与链接
	 */
	public static void execShare(Activity activity, String text, byte[] imageBytes, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is the text and the url joined by one space, and the title serves as both the
		// subject and the chooser title.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
