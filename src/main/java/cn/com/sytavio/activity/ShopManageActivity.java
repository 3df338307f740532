/*
 * Shows the shop's name and a QR code for its stored shop link, and links to account, password,
 * gesture lock and feedback screens. The QR bitmap is encoded once in initView and kept as bytes,
 * which gotoShare sends along with the shop name and link. The gesture label and setGesture both
 * depend on whether a lock pattern is already saved.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.bralemex.business.R;
import cn.com.sytavio.SytaVioApplication;
import cn.com.sytavio.util.ShareUtils;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zxing.encoding.EncodingHandler;

public class ShopManageActivity extends BaseActivity {

	@ViewInject(R.id.iv_ewm)
	ImageView iv_ewm;
	// 店铺名称
	@ViewInject(R.id.tv_shopname)
	TextView tv_shopname;
	@ViewInject(R.id.tv_unlockCode)
	TextView tv_unlockCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_shop);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * Bytes of the QR bitmap, filled by generateCode; stays null if the link is empty or encoding
	 * throws, and gotoShare passes it as is.
	 */
	private byte[] bits;

	private void generateCode(String link) {
		if (!TextUtils.isEmpty(link)) {
			try {
				// Encodes the link into a 350-pixel QR bitmap, shown and also kept as bytes for
				// sharing.
				Bitmap bp = EncodingHandler.createQRCode(link, 350);
				iv_ewm.setImageBitmap(bp);
				bits = Tools.Bitmap2Bytes(bp);

			} catch (WriterException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		tv_shopname.setText(UserInfoStorageManager.instance().getShopName(this));
		generateCode(UserInfoStorageManager.instance().getShopLink(this));
		// The label offers to set a gesture when none is saved and to change it otherwise,
		// matching the choice made in setGesture.
		if (SytaVioApplication.getInstance().getLockPatternUtils()
				.savedPatternExists() == false) {
			tv_unlockCode.setText("设置手势密码");
		} else {
			tv_unlockCode.setText("修改手势密码");
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	public void gotoShare(View v) {
		ShareUtils.execShare(this,
				"欢迎您光临,点击进入店铺选购您心仪的商品", bits,
				UserInfoStorageManager.instance().getShopName(this),
				UserInfoStorageManager.instance().getShopLink(this));
	}

	public void goToMoreset(View v) {
		startActivity(new Intent(this, MoreSetActivity.class));

	}

	public void gotoAcount(View v) {
		startActivity(new Intent(this, ManageAcountActivity.class));
	}

	public void gotoModify(View v) {
		startActivity(new Intent(this, ModifyPassWordActivity.class));
	}

	/**
	 * With a saved pattern, UnlockCodeActivity opens with the "modify" extra, so the old pattern
	 * must be drawn before a new one is set.
	 */
	public void setGesture(View v) {
		if (SytaVioApplication.getInstance().getLockPatternUtils()
				.savedPatternExists() == false) {
			startActivity(new Intent(this, SetUnlockCodeActivity.class));
		} else {
			Intent in = new Intent(this, UnlockCodeActivity.class);
			in.putExtra("modify", "modify");
			startActivity(in);
		}
	}

	public void gotoFeedBack(View v) {
		startActivity(new Intent(this, FeedBackActivity.class));
	}

}
