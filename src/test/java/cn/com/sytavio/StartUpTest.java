/*
 * Covers the first start and the login form. With no isFirstIn stored, loading leads to the guide,
 * whose third page shows the enter button; that button opens login and stores isFirstIn as false.
 * A server reseeded with empty adverts and start_page still lets loading move on. Login refuses an
 * empty user name and then an empty password, each with a toast.
 */
package cn.com.sytavio;

import static cn.com.sytavio.Taps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.*;

/** First run through the guide, and the login form's own checks. */
public class StartUpTest extends AppTestBase {

	@Test
	public void firstRunShowsGuideThenLogin() throws Exception {
		var loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		var guide = Robolectric.buildActivity(GuideActivity.class, next(loading, GuideActivity.class))
				.setup().get();
		var into = guide.findViewById(R.id.btn_into);
		((ViewPager) guide.findViewById(R.id.gallery_banner_guide)).setCurrentItem(2);
		assertEquals(View.VISIBLE, into.getVisibility());
		into.performClick();
		next(guide, LoginActivity.class);
		// The default is true, so the assertion fails unless the guide actually wrote false.
		assertFalse(context().getSharedPreferences("koukou", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
	}

	@Test
	public void startPageWithoutAdvertsOrPicturesGoesOn() throws Exception {
		// The seed callback replaces adverts and start_page with empty arrays before loading asks
		// for them.
		restartServer(seed -> {
			seed.add("adverts", new JsonArray());
			seed.add("start_page", new JsonArray());
		});
		var loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		next(loading, GuideActivity.class);
	}

	@Test
	public void emptyUserNameOrPasswordIsRefused() {
		var login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, "登录");
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_username)).setText(EMAIL);
		tap(login, "登录");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
