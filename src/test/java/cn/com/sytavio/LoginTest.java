/*
 * Drives LoginActivity by typing credentials and clicking its login button, then checks what a
 * correct and a wrong password each leave behind: stored user data, the toast, the dialog and the
 * next screen. typeAndLogIn builds and sets up the activity, fills both fields and clicks the
 * form's buttons. Each test then waits on a condition before asserting, because the server's
 * answer does not arrive within the click.
 */
package cn.com.sytavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.LoginActivity;
import cn.com.sytavio.activity.UnlockCodeActivity;
import cn.com.sytavio.util.UserInfoStorageManager;
import cn.com.sytavio.view.MyDialogMessage;

/** Logging in through the login screen against the stand-in server. */
public class LoginTest extends AppTestBase {

	private LoginActivity typeAndLogIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		ViewGroup form = (ViewGroup) login.findViewById(R.id.ll);
		// Every Button child of the form is clicked, not one picked by id, so a second button
		// added to this layout would be clicked too.
		for (int i = 0; i < form.getChildCount(); i++) {
			if (form.getChildAt(i) instanceof Button) {
				form.getChildAt(i).performClick(); // android:onClick="loginOnClick"
			}
		}
		return login;
	}

	@Test
	public void loginStoresTheMerchantAndOpensTheUnlockScreen() throws Exception {
		LoginActivity login = typeAndLogIn(EMAIL, PASSWORD);
		// The asserts below on storage, the toast and the next activity hold only once a
		// successful login has finished the activity.
		waitFor(() -> login.isFinishing());
		UserInfoStorageManager storage = UserInfoStorageManager.instance();
		assertEquals(EMAIL, storage.getEmail(login));
		assertEquals(PASSWORD, storage.getLoginPassword(login));
		assertTrue(storage.getIsLogin(login));
		assertEquals("2001", storage.getUserId(login)); // the seed merchant's business_id
		assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(login).getNextStartedActivity();
		// The shadow only records the Intent given to startActivity and does not create
		// UnlockCodeActivity, so only the target class name is checked.
		assertEquals(UnlockCodeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheRefusalAndStoresNothing() throws Exception {
		LoginActivity login = typeAndLogIn(EMAIL, "654321");
		// Waiting for a MyDialogMessage in particular, not for any dialog, keeps the asserts from
		// reading some other latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialogMessage);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("用户名或密码错误", ((TextView) dialog.findViewById(R.id.tv_message_dialog)).getText().toString());
		// inflateContentViews was not called: it would toast and finish
		assertNull(ShadowToast.getLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		UserInfoStorageManager storage = UserInfoStorageManager.instance();
		// A refused login leaves the stored email and password reading back as empty strings, not
		// null, and the login flag as false.
		assertEquals("", storage.getEmail(login));
		assertEquals("", storage.getLoginPassword(login));
		assertFalse(storage.getIsLogin(login));
	}
}
