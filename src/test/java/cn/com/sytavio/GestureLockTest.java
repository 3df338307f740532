/*
 * Drives the login and gesture-lock screens together. logIn types the stored credentials and waits
 * for LoginActivity to finish, and setPattern draws one pattern twice on SetUnlockCodeActivity.
 * The tests pass each started intent into the next screen they build, so every screen receives the
 * extras its caller set. The patterns are given as lists of cell numbers.
 */
package cn.com.sytavio;

import static cn.com.sytavio.Taps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.*;

/** Login → gesture lock: set a pattern, unlock with it, wrong and short patterns, "forgot". */
public class GestureLockTest extends AppTestBase {

	/** Types the credentials into LoginActivity, taps 登录 and waits for the answer. */
	static LoginActivity logIn(Intent intent, String password) throws Exception {
		var login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(EMAIL);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		tap(login, "登录");
		waitFor(login::isFinishing);
		return login;
	}

	/** Draws the pattern twice on SetUnlockCodeActivity (showing the header), which saves it and closes. */
	static void setPattern(Intent intent, String header, int... cells) {
		var set = Robolectric.buildActivity(SetUnlockCodeActivity.class, intent).setup().get();
		// The header before the first draw and the prompt after it show the screen asks for the
		// pattern again. The activity finishing after the second draw means the two drawings
		// matched.
		assertEquals(header, text(set, R.id.login_toast));
		draw(set, cells);
		assertEquals("请再次绘制手势密码", text(set, R.id.login_toast));
		draw(set, cells);
		assertTrue(set.isFinishing());
	}

	@Test
	public void loginSetsPatternThenUnlocksToMain() throws Exception {
		var login = logIn(new Intent(context(), LoginActivity.class), PASSWORD);
		var unlock = Robolectric.buildActivity(UnlockCodeActivity.class,
				next(login, UnlockCodeActivity.class)).setup();
		setPattern(next(unlock.get(), SetUnlockCodeActivity.class), "请绘制手势密码", 0, 1, 2, 5);
		// Once the pattern is saved, resuming UnlockCodeActivity must not start any screen. Only
		// drawing the saved pattern then opens MainActivity.
		unlock.pause().resume();
		assertNull(shadowOf(unlock.get()).peekNextStartedActivity());
		draw(unlock.get(), 0, 1, 2, 5);
		next(unlock.get(), MainActivity.class);
	}

	@Test
	public void wrongOrShortPatternIsRefused() {
		setPattern(null, "请绘制手势密码", 0, 4, 8, 7);
		var unlock = Robolectric.buildActivity(UnlockCodeActivity.class).setup().get();
		draw(unlock, 0, 1, 2, 5);
		// A wrong four-cell pattern shows the remaining tries in the prompt. A three-cell pattern
		// is refused with a toast and opens nothing.
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.login_toast));
		draw(unlock, 0, 4, 8);
		assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(unlock).peekNextStartedActivity());

		var set = Robolectric.buildActivity(SetUnlockCodeActivity.class).setup().get();
		// Clearing the toasts first stops the earlier identical toast from satisfying the check on
		// this screen.
		ShadowToast.reset();
		draw(set, 0, 4, 8);
		assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPatternLogsInAgainThenSetsNewOne() throws Exception {
		setPattern(null, "请绘制手势密码", 0, 4, 8, 7);
		var unlock = Robolectric.buildActivity(UnlockCodeActivity.class).setup().get();
		IntentForResult asked = null;
		// Both buttons are expected to open LoginActivity for result with request code 1 and the
		// "unlock" extra. The second button's intent is the one carried on to logIn.
		for (String button : new String[] { "切换其他账号", "忘记手势密码" }) {
			tap(unlock, button);
			asked = shadowOf(unlock).getNextStartedActivityForResult();
			assertEquals(1, asked.requestCode);
			assertEquals("unlock", next(unlock, LoginActivity.class).getStringExtra("unlock"));
		}
		var login = logIn(asked.intent, PASSWORD);
		assertNull(shadowOf(login).peekNextStartedActivity());
		// The login's result code is handed to UnlockCodeActivity by hand, after which it is
		// expected to ask for a new pattern.
		shadowOf(unlock).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
		setPattern(next(unlock, SetUnlockCodeActivity.class), "请绘制手势密码", 6, 7, 8, 5);
		draw(unlock, 6, 7, 8, 5);
		next(unlock, MainActivity.class);
	}
}
