/*
 * Tests the account screens with native graphics, so real bitmap pixels can be read from the photo
 * view. The photo is expected to be clipped round, and a crop result's bitmap is expected on the
 * view unchanged. The gallery and camera sources both lead into a crop request. The nickname saved
 * in EditAcountActivity must show on ManageAcountActivity after it resumes, and it must survive a
 * later save that changes only the photo.
 */
package cn.com.sytavio;

import static cn.com.sytavio.Taps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.*;

/** ManageAcountActivity and EditAcountActivity: the round photo, changing it, the nickname. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {

	/**
	 * Assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
	 */
	private static Bitmap photo(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
	}

	@Test
	public void showsRoundPhoto() {
		var round = photo(Robolectric.buildActivity(ManageAcountActivity.class).setup().get());
		// An alpha of 0 at the corner and 255 at the centre shows the bitmap was clipped to a
		// circle.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(255, Color.alpha(round.getPixel(round.getWidth() / 2, round.getHeight() / 2)));
	}

	@Test
	public void savedNicknameIsShown() {
		var manage = Robolectric.buildActivity(ManageAcountActivity.class).setup();
		tap(manage.get(), "编辑");
		var edit = Robolectric.buildActivity(EditAcountActivity.class,
				next(manage.get(), EditAcountActivity.class)).setup().get();
		((EditText) edit.findViewById(R.id.et_nick)).setText("小店掌柜");
		tap(edit, "保存");
		assertTrue(edit.isFinishing());
		// Pausing and resuming is how the test makes ManageAcountActivity show the stored nickname
		// again.
		manage.pause().resume();
		assertEquals("小店掌柜", text(manage.get(), R.id.tv_nickname));

		// the field opens with the stored nickname: saving a new photo alone keeps it
		tap(manage.get(), "编辑");
		edit = Robolectric.buildActivity(EditAcountActivity.class, next(manage.get(), EditAcountActivity.class)).setup().get();
		// startPhotoZoom is called directly, skipping the source dialog. Its crop result returns a
		// 320x320 bitmap under "data".
		edit.startPhotoZoom(Uri.parse("content://media/external/images/media/7"));
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		tap(edit, "保存");
		manage.pause().resume();
		assertEquals("小店掌柜", text(manage.get(), R.id.tv_nickname));
	}

	@Test
	public void pickedAndCroppedPhotoIsShown() {
		var edit = Robolectric.buildActivity(EditAcountActivity.class).setup().get();
		var picked = Uri.parse("content://media/external/images/media/7");
		// Item 0 is expected to start ACTION_GET_CONTENT and item 1 ACTION_IMAGE_CAPTURE. Both
		// then lead to a crop request.
		for (int item = 0; item < 2; item++) {
			tap(edit, "更换头像");
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			Intent source = shadowOf(edit).getNextStartedActivity();
			assertEquals(item == 0 ? Intent.ACTION_GET_CONTENT : MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
			shadowOf(edit).receiveResult(source, Activity.RESULT_OK, new Intent().setData(picked));
			Intent crop = shadowOf(edit).getNextStartedActivity();
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			// For the gallery the crop works on the picked Uri. For the camera it works on the
			// EXTRA_OUTPUT Uri the capture intent named, not on the returned data.
			assertEquals(item == 0 ? picked : source.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
			Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
			shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
			// assertSame requires the very bitmap object from the crop result to be on the view.
			assertSame(cropped, photo(edit));
		}
	}
}
