/*
 * Follows the app's start with the first-run flag cleared. LoadingActivity is polled until it
 * starts a screen, and that screen must be LoginActivity. The login screen is built from that
 * intent, measured and laid out at 480x800, and its visible texts are collected depth first and
 * printed. Its drawn picture is then compressed to target/login-screen.png.
 */
package cn.com.sytavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cn.com.sytavio.activity.LoadingActivity;
import cn.com.sytavio.activity.LoginActivity;

/**
 * The start: LoadingActivity against the stand-in server, followed to the login screen, whose texts
 * are printed and whose picture is written to target/login-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

	@Test
	public void loadingLeadsToLogin() throws Exception {
		// Storing isFirstIn as false in the "koukou" preferences sends loading to login.
		// StartUpTest shows that without this flag loading goes to GuideActivity.
		context().getSharedPreferences("koukou", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Loading starts its next screen asynchronously, so the test polls with peek, which leaves
		// the intent queued, before get consumes it.
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
		View root = login.get().getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480x800 so that drawing fills the
		// 480x800 bitmap created below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder shown = new StringBuilder();
		collectTexts(root, shown);
		System.out.println("Login screen shows:" + shown);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The output folder is made first, because opening the stream needs the directory to
		// exist.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the view tree depth first and skips any subtree that is not VISIBLE. Each TextView
	 * adds one line: its text, or its hint in parentheses when the text is empty, or "[]" when it
	 * has neither. For example, an empty field hinted 用户名 adds "[(用户名)]".
	 */
	private static void collectTexts(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			shown.append("\n  [").append(text.length() > 0 ? text : hint == null ? "" : "(" + hint + ")").append("]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
