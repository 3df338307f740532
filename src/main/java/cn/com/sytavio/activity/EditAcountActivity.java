/*
 * Edits the user's nickname and avatar. The nickname field is filled from the stored login name
 * and saved back trimmed on save, while back and cancel just close the screen. A new avatar goes
 * from gallery or camera to a square crop and then into the image view, each step chained through
 * onActivityResult by request code. cacheUri carries the camera file from launch to result.
 */
package cn.com.sytavio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class EditAcountActivity extends BaseActivity {
	@ViewInject(R.id.iv_photo)
	ImageView iv_photo;
	@ViewInject(R.id.et_nick)
	EditText et_nick;
	Intent in;
	public static final int IMAGE_REQUEST_CODE = 1;
	public static final int CAMERA_REQUEST_CODE = 2;
	public static final int CROPPHOTO_REQUEST_CODE = 3;
	/**
	 * Set just before the camera launch and read when the camera result arrives.
	 */
	Uri cacheUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editacount);
		// Must follow setContentView so the annotated fields resolve against the inflated layout.
		ViewUtils.inject(this);
		et_nick.setText(UserInfoStorageManager.instance().getLoginName(this));
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	public void gotoSave(View view) {
		UserInfoStorageManager.instance().saveLoginName(this, et_nick.getText().toString().trim());
		finish();
	}

	public void gotoCancel(View view) {
		finish();
	}

	public void gotoChangephoto(View view) {
		showModHeadPhotoDialog();
	}

	private void showModHeadPhotoDialog() {
		String[] items = { "选择本地照片", "拍照" };
		new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped item's index: 0 for the first entry, 1 for the second.
				switch (which) {
				// 本地图片
				case 0:
					in = new Intent();
					in.setType("image/*");
					in.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(in, IMAGE_REQUEST_CODE);
					break;
				// 照相
				case 1:
					Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File file = new File(Tools.getCacheFileName());
					// A leftover file is removed so the camera writes a fresh one at the same
					// path.
					if (file.exists()) {
						file.delete();
					}
					cacheUri = Uri.fromFile(file);
					// With EXTRA_OUTPUT the photo goes to cacheUri rather than into the result
					// intent, so the camera branch in onActivityResult reads cacheUri.
					in.putExtra(MediaStore.EXTRA_OUTPUT, cacheUri);
					startActivityForResult(in, CAMERA_REQUEST_CODE);
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results stop the chain here.
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGE_REQUEST_CODE) {
				Uri selectedImage = data.getData();
				startPhotoZoom(selectedImage);
			}
			if (requestCode == CAMERA_REQUEST_CODE) {
				startPhotoZoom(cacheUri);
			}
			if (requestCode == CROPPHOTO_REQUEST_CODE) {
				Bitmap bit = (Bitmap) data.getExtras().getParcelable("data");
				iv_photo.setImageBitmap(bit);
			}
		}

	}

	/**
	 * Aspect 1:1 and output 320 by 320 ask for a square 320-pixel image. Because return-data is
	 * true, the crop reply carries the bitmap in its "data" extra, which the
	 * CROPPHOTO_REQUEST_CODE branch reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent in = new Intent("com.android.camera.action.CROP");
		in.setDataAndType(uri, "image/*");
		// 设置裁剪
		in.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		in.putExtra("aspectX", 1);
		in.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		in.putExtra("outputX", 320);
		in.putExtra("outputY", 320);
		in.putExtra("return-data", true);
		startActivityForResult(in, CROPPHOTO_REQUEST_CODE);
	}

}
