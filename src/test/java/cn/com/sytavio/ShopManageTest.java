/*
 * Drives ShopManageActivity under Robolectric, running with native graphics so the QR image's
 * pixels can be read back. open() sets up a logged-in state, shows the main screen, clicks the
 * shop tile and builds the screen from the intent that was started. The tests then decode the QR
 * image with ZXing, read the share chooser's inner send intent, and set and then modify a gesture
 * through SetUnlockCodeActivity and UnlockCodeActivity. They also check that each settings tile
 * starts its own screen.
 */
package cn.com.sytavio;

import static cn.com.sytavio.DashboardTest.*;
import static cn.com.sytavio.GestureLockTest.setPattern;
import static cn.com.sytavio.Taps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.*;

/** ShopManageActivity, reached from MainActivity's "店铺设置" tile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopManageTest extends AppTestBase {

	/**
	 * Follows the user's path rather than building the screen bare. next() checks that the started
	 * intent names ShopManageActivity, and that same intent builds it, so the screen gets whatever
	 * extras the main screen put in.
	 */
	private ShopManageActivity open() throws Exception {
		loggedIn();
		var main = showMain();
		main.findViewById(R.id.llShopManager).performClick();
		return Robolectric.buildActivity(ShopManageActivity.class, next(main, ShopManageActivity.class)).setup().get();
	}

	@Test
	public void showsQrCodeOfShopLink() throws Exception {
		var manage = open();
		assertEquals(shop("store_name"), text(manage, R.id.tv_shopname));
		// The QR code is checked as drawn. Its pixels are copied into an ARGB int array, turned
		// into luminance and binarized so QRCodeReader can decode them, and the decoded text must
		// equal the shop link.
		var qr = ((BitmapDrawable) ((ImageView) manage.findViewById(R.id.iv_ewm)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		var image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		assertEquals(shopLink(), new QRCodeReader().decode(image).getText());
	}

	@Test
	public void shareOffersShopNameAndLink() throws Exception {
		var manage = open();
		tap(manage, "分享店铺");
		// Sharing starts a chooser. The real send intent is its EXTRA_INTENT, which carries the
		// shop name as subject and a text containing the link.
		var chooser = shadowOf(manage).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(shop("store_name"), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(shopLink()));
	}

	@Test
	public void setsThenModifiesGesture() throws Exception {
		var manage = Robolectric.buildActivity(ShopManageActivity.class).setup().get();
		tap(manage, "设置手势密码");
		// Cells are numbered row * 3 + column, as Taps.draw lays them on a 3x3 grid. So 0, 1, 2, 5
		// is the whole top row, then the middle of the right column.
		setPattern(next(manage, SetUnlockCodeActivity.class), "请绘制手势密码", 0, 1, 2, 5);

		// A fresh screen is built after the pattern is saved. Its tile now reads 修改手势密码, and
		// taking it first asks for the old pattern.
		manage = Robolectric.buildActivity(ShopManageActivity.class).setup().get();
		tap(manage, "修改手势密码");
		var unlock = Robolectric.buildActivity(UnlockCodeActivity.class,
				next(manage, UnlockCodeActivity.class)).setup().get();
		assertEquals("请输入原手势密码", text(unlock, R.id.login_toast));
		// Drawing the old pattern again leads on to SetUnlockCodeActivity, marked by the extra
		// "modify" under the key exactly as the code spells it.
		draw(unlock, 0, 1, 2, 5);
		var modify = next(unlock, SetUnlockCodeActivity.class);
		assertEquals("modify", modify.getStringExtra("mofidy"));
		setPattern(modify, "请绘制新的手势密码", 6, 7, 8, 5);
	}

	@Test
	public void tilesOpenSettingsScreens() throws Exception {
		var manage = Robolectric.buildActivity(ShopManageActivity.class).setup().get();
		Object[][] tiles = { { "账号管理", ManageAcountActivity.class }, { "修改密码", ModifyPassWordActivity.class },
				{ "意见反馈", FeedBackActivity.class }, { "更多设置", MoreSetActivity.class } };
		// next() consumes each started intent, so the check for the following tile sees only the
		// screen its own tap started.
		for (Object[] tile : tiles) {
			tap(manage, (String) tile[0]);
			next(manage, (Class<?>) tile[1]);
		}
	}
}
