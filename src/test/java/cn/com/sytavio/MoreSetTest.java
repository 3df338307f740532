/*
 * Opens the settings screen after logging in and taps each entry by its label: log off, clear the
 * cache, check the version and about us. Each test checks the effect of its entry: the next
 * started activity and its flags, the image loader's memory cache, the dialog text or the opened
 * screen. The last test sends an unknown operation through requestNetwork to see the server's
 * refusal shown.
 */
package cn.com.sytavio;

import static cn.com.sytavio.Taps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import cn.com.sytavio.activity.*;
import cn.com.sytavio.network.*;

/** MoreSetActivity: log off, clear the cache, check the version, about us. */
public class MoreSetTest extends AppTestBase {

	private MoreSetActivity open() {
		loggedIn();
		return Robolectric.buildActivity(MoreSetActivity.class).setup().get();
	}

	@Test
	public void logOffReturnsToLoginOnClearedTask() {
		var more = open();
		tap(more, "退出登录");
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// Masking with the two flags ignores any other flags set, yet fails unless NEW_TASK and
		// CLEAR_TASK are both present.
		assertEquals(flags, next(more, LoginActivity.class).getFlags() & flags);
		assertFalse(SytaVioApplication.getInstance().isLogin);
		assertTrue(more.isFinishing());
	}

	@Test
	public void cleanUpClearsImageCache() {
		var more = open();
		// A small bitmap is put in the memory cache first, so that clearing the cache has an entry
		// to remove.
		ImageLoader.getInstance().getMemoryCache().put("img", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		tap(more, "清除缓存");
		assertNull(ImageLoader.getInstance().getMemoryCache().get("img"));
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionCheckAnswerShownInDialog() throws Exception {
		var more = open();
		tap(more, "检查更新");
		waitFor(() -> dialogText() != null);
		assertEquals("发现新版本 1.1", dialogText());
	}

	@Test
	public void aboutUsOpens() {
		var more = open();
		tap(more, "关于我们");
		// Building the about screen from the started intent must not throw; no other assertion is
		// made.
		Robolectric.buildActivity(AboutUsActivity.class, next(more, AboutUsActivity.class)).setup();
	}

	/** DataRequestTask.checkBean shows the server's reason when it refuses an operation. */
	@Test
	public void refusedOperationShowsServerReason() throws Exception {
		// An operation name the server does not know, sent with null data, is refused, and the
		// expected text echoes that name back.
		open().requestNetwork(new RequestWrapper(new BaseReqData("no_such_op", null), null), true);
		waitFor(() -> dialogText() != null);
		assertEquals("未知的操作: no_such_op", dialogText());
	}
}
