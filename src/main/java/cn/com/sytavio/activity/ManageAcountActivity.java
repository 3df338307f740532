/*
 * Shows the account screen: onCreate binds the layout, and initView decodes a bundled drawable,
 * passes it through Tools.toRoundBitmap and sets it as the avatar. The nickname is read from
 * stored user info in onResume, not in onCreate, so a name changed in EditAcountActivity shows as
 * soon as the user returns here.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ManageAcountActivity extends BaseActivity {
    @ViewInject(R.id.iv_photo)
    ImageView iv_photo;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_nickname)
    TextView tv_nickname;
    @ViewInject(R.id.tv_accountname)
    TextView tv_accountname;
    @ViewInject(R.id.ll_order)
    LinearLayout ll_order;
    @ViewInject(R.id.ll_access)
    LinearLayout ll_access;
    @ViewInject(R.id.ll_goods)
    LinearLayout ll_goods;
    @ViewInject(R.id.ll_wearhouse)
    LinearLayout ll_wearhouse;
    @ViewInject(R.id.ll_shop)
    LinearLayout ll_shop;
    @ViewInject(R.id.ll_sales)
    LinearLayout ll_sales;
    @ViewInject(R.id.ll_airline)
    LinearLayout ll_airline;
    @ViewInject(R.id.ll_finacial)
    LinearLayout ll_finacial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageacount);
		ViewUtils.inject(this);
		initView();
	}
	private void initView() {
		// The avatar is always this bundled drawable, decoded anew each time the activity is
		// created.
		Bitmap mBitmap=BitmapFactory.decodeResource(this.getResources(), R.drawable.tx1);
		iv_photo.setImageBitmap(Tools.toRoundBitmap(mBitmap));
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so it picks up the latest stored login name.
		tv_nickname.setText(UserInfoStorageManager.instance().getLoginName(this));
	}
	@Override
	public void goBack(View view) {
		finish();
	}
	public void gotoEdit(View view){
		startActivity(new Intent(this,EditAcountActivity.class));
	}

	
}
