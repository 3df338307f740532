/*
 * Exercises the password change screen. confirm logs in, fills the original, new and repeated
 * password fields and taps the confirm button by its label. Each test then checks the toast, the
 * dialog or whether the screen finished. The success case also logs in again with the new password
 * and expects the unlock screen to follow.
 */
package cn.com.sytavio;

import static cn.com.sytavio.Taps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.*;

/** ModifyPassWordActivity against the server's modifypass operation. */
public class ModifyPasswordTest extends AppTestBase {

	/**
	 * Each call logs in again and builds a fresh activity, so one test can call it twice with
	 * different input.
	 */
	private ModifyPassWordActivity confirm(String original, String fresh, String again) {
		loggedIn();
		var modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
		((EditText) modify.findViewById(R.id.et_original)).setText(original);
		((EditText) modify.findViewById(R.id.et_new)).setText(fresh);
		((EditText) modify.findViewById(R.id.et_again)).setText(again);
		tap(modify, "确认修改");
		return modify;
	}

	@Test
	public void newPasswordWorksForNextLogin() throws Exception {
		var modify = confirm(PASSWORD, "65\"43\\21a", "65\"43\\21a"); // a quote and a backslash, sent as typed
		waitFor(modify::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// The new password is checked by a real second login: reaching UnlockCodeActivity shows
		// the server accepted the changed value.
		var login = GestureLockTest.logIn(new Intent(context(), LoginActivity.class), "65\"43\\21a");
		next(login, UnlockCodeActivity.class);
	}

	@Test
	public void wrongOldPasswordShowsServerReason() throws Exception {
		var modify = confirm("000000", "654321a", "654321a");
		waitFor(() -> dialogText() != null);
		assertEquals("原密码错误", dialogText());
		assertEquals("温馨提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_dialog)).getText().toString());
		assertFalse(modify.isFinishing());
	}

	@Test
	public void badNewPasswordsAreRefused() {
		// Both refusals are asserted straight after the tap, with no wait, so they are decided on
		// the screen itself: first a repeat that differs, then a five-character password.
		confirm(PASSWORD, "654321a", "654321b");
		assertEquals("两次输入新密码不一样", ShadowToast.getTextOfLatestToast());
		confirm(PASSWORD, "12345", "12345");
		assertEquals("新密码输入不正确！", ShadowToast.getTextOfLatestToast());
	}
}
