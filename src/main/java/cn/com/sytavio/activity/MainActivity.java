/*
 * Shows the merchant home screen: a banner image, order and comment statistics, and a grid of
 * entry points to the other management screens. onCreate binds the layout, then initLis loads the
 * banner, registers this activity as click listener for the nine entry panels, and sends two GET
 * requests tagged "shop" and "home". Their results come back through inflateContentViews, which
 * picks a handler by the result's operation tag. The "shop" result fills shop_url, which the My
 * Shop panel later reads in onClick.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.HomeBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.iv_ad)
	ImageView iv_ad;
	@ViewInject(R.id.tv_lnum)
	TextView tv_lnum;
	@ViewInject(R.id.tv_ltrans)
	TextView tv_ltrans;
	@ViewInject(R.id.tv_lmoney)
	TextView tv_lmoney;
	@ViewInject(R.id.tv_lusers)
	TextView tv_lusers;

	@ViewInject(R.id.tv_tnum)
	TextView tv_tnum;

	@ViewInject(R.id.tv_tmoney)
	TextView tv_tmoney;
	@ViewInject(R.id.tv_tusers)
	TextView tv_tusers;
	@ViewInject(R.id.tv_ttrans)
	TextView tv_ttrans;
	@ViewInject(R.id.tv_lwnum)
	TextView tv_lwnum;
	@ViewInject(R.id.tv_lwmoney)
	TextView tv_lwmoney;
	@ViewInject(R.id.tv_lwusers)
	TextView tv_lwusers;
	@ViewInject(R.id.tv_lwtrans)
	TextView tv_lwtrans;
	@ViewInject(R.id.tv_waccessnum)
	TextView tv_waccessnum;
	@ViewInject(R.id.tv_wchaaccessnum)
	TextView tv_wchaaccessnum;
	@ViewInject(R.id.tv_maccessnum)
	TextView tv_maccessnum;
	@ViewInject(R.id.tv_mchaaccessnum)
	TextView tv_mchaaccessnum;
	
	@ViewInject(R.id.llOrderManager)
	LinearLayout llOrderManager;
	@ViewInject(R.id.llaccessManager)
	LinearLayout llaccessManager;
	@ViewInject(R.id.llProductManager)
	LinearLayout llProductManager;
	@ViewInject(R.id.llWareHouseManager)
	LinearLayout llWareHouseManager;
	@ViewInject(R.id.llMyshopManager)
	LinearLayout llMyshopManager;
	@ViewInject(R.id.llSalesManager)
	LinearLayout llSalesManager;
	@ViewInject(R.id.llDistributionManager)
	LinearLayout llDistributionManager;
	@ViewInject(R.id.llFinationalManager)
	LinearLayout llFinationalManager;
	@ViewInject(R.id.llShopManager)
	LinearLayout llShopManager;
	
	@ViewInject(R.id.tv_shopname)
	TextView tv_shopname;

	/**
	 * Web link to the merchant's shop, built from store_id when the "shop" result arrives; it
	 * stays null until then, so onClick tests it before opening it.
	 */
	String shop_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Injection must follow setContentView because it looks the ids up in the content view;
		// initLis then relies on the injected fields being non-null.
		ViewUtils.inject(this);
		initLis();
	}

	private void initLis() {
		// The banner path is read from stored user info and appended to the admin host; the
		// listener only swaps in the bitmap when one was decoded, so on failure or cancel the
		// placeholder stays.
		displayImage(iv_ad,
				"http://admin.merchant.example"
						+ UserInfoStorageManager.instance()
								.getAdvertImg(this),
				R.drawable.bralemex, R.drawable.bralemex, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							imageView.setImageBitmap(loadedImage);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});
		
		llOrderManager.setOnClickListener(this);
		llaccessManager.setOnClickListener(this);
		llProductManager.setOnClickListener(this);
		llWareHouseManager.setOnClickListener(this);
		llMyshopManager.setOnClickListener(this);
		llSalesManager.setOnClickListener(this);
		llDistributionManager.setOnClickListener(this);
		llFinationalManager.setOnClickListener(this);
		llShopManager.setOnClickListener(this);

		// The two requests are sent one after the other, and each result is handled on its own
		// branch in inflateContentViews, so the order in which they come back does not matter.
		requestShopInfo(true);
		requestHomeInfo(true);
	}

	private void requestHomeInfo(boolean showLoadingDialog) {
		Map<String, Object> opParams = new HashMap<String, Object>();
		opParams.put("user_name", UserInfoStorageManager.instance().getEmail(this));
		opParams.put("password", UserInfoStorageManager.instance().getLoginPassword(this));
		BaseReqData reqData = new BaseReqData("home", opParams, false);
		// The stats address is the merchant address with "/stats" appended, keyed by the stored
		// email; the "home" tag is what inflateContentViews matches on.
		RequestWrapper requesWrapper=new RequestWrapper(reqData, null, "http://api.merchant.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(this)+"/stats",
				ReqOperations.GET_ACTION, "home",null);
		requestNetwork(requesWrapper, true);
	}

	private void requestShopInfo(boolean showLoadingDialog) {

		Map<String, Object> opParams = new HashMap<String, Object>();
		opParams.put("user_name", UserInfoStorageManager.instance().getEmail(this));
		opParams.put("password", UserInfoStorageManager.instance().getLoginPassword(this));
		BaseReqData reqData = new BaseReqData("shop", opParams, false);

		RequestWrapper requesWrapper=new RequestWrapper(reqData, null, "http://api.merchant.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(this),
				ReqOperations.GET_ACTION, "shop",null);
		requestNetwork(requesWrapper, true);
	}

	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		super.inflateContentViews(bean);
		// A null bean means no usable server result, and the user gets a failure dialog instead of
		// updated views.
		if (bean != null) {
			if ("home".equals(bean.operation)) {
				disposeHomeBean(bean.homedata);
			}
			if ("shop".equals(bean.operation)) {
				if(!TextUtils.isEmpty(bean.shop.store_id+"")){
					// The link is also persisted through UserInfoStorageManager so it outlives
					// this activity.
					shop_url="http://wap.merchant.example/shop_wap/index/"+bean.shop.store_id;
					UserInfoStorageManager.instance().saveShopLink(this, shop_url);
				}
				
				if(!TextUtils.isEmpty(bean.shop.store_name)){
					tv_shopname.setText(bean.shop.store_name);
					UserInfoStorageManager.instance().saveShopName(this, bean.shop.store_name);
				}
			}
		}else{
			showSimpleDialog("请求服务器失败！");
		}
	}

	private void disposeHomeBean(HomeBean homeBean) {
		// The banner is reloaded only when a stored advert path exists, this time with the icon
		// drawable as placeholder and error image.
		if (!TextUtils.isEmpty(UserInfoStorageManager.instance().getAdvertImg(
				this))) {
			displayImage(iv_ad,
					"http://admin.merchant.example"
							+ UserInfoStorageManager.instance().getAdvertImg(
									this), R.drawable.icon, R.drawable.icon);
		}
		
		// The list is read by position and needs at least three entries, one for each row of
		// views; a convert_rate of 12.5, for example, is shown as "12.5%".
		if(homeBean.order_stats!=null){
			tv_lnum.setText(homeBean.order_stats.get(0).order_count);
			tv_lmoney.setText(homeBean.order_stats.get(0).total);
			tv_lusers.setText(homeBean.order_stats.get(0).user_count);
			tv_ltrans.setText(homeBean.order_stats.get(0).convert_rate+"%");
			
			tv_tnum.setText(homeBean.order_stats.get(1).order_count);
			tv_tmoney.setText(homeBean.order_stats.get(1).total);
			tv_tusers.setText(homeBean.order_stats.get(1).user_count);
			tv_ttrans.setText(homeBean.order_stats.get(1).convert_rate+"%");
			
			tv_lwnum.setText(homeBean.order_stats.get(2).order_count);
			tv_lwmoney.setText(homeBean.order_stats.get(2).total);
			tv_lwusers.setText(homeBean.order_stats.get(2).user_count);
			tv_lwtrans.setText(homeBean.order_stats.get(2).convert_rate+"%");
		}
		
		// Needs at least two entries, read by position; the ratio gets a percent sign appended in
		// the same way as the conversion rate.
		if(	homeBean.comment_stats!=null){
			tv_waccessnum.setText(homeBean.comment_stats.get(0).total);
			tv_wchaaccessnum.setText(homeBean.comment_stats.get(0).ratio+"%");
			tv_maccessnum.setText(homeBean.comment_stats.get(1).total);
			tv_mchaaccessnum.setText(homeBean.comment_stats.get(1).ratio+"%");
		}
		
	}

	/** 
	*航空出票系统 
	* @param view 
	*/
	public void goToAirline(View view) {
		Tools.toastShowTips(this, "此模块还未开通，敬请期待！");
	}

	public void goToUrl(View view) {
		
		// A stored advert link opens in WebViewActivity under the "url" extra; an empty or null
		// link only shows a tip.
		if(!TextUtils.isEmpty(UserInfoStorageManager.instance().getAdvertLink(this))){
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", UserInfoStorageManager.instance().getAdvertLink(this));
			startActivity(intent);
		}else{
			Tools.toastShowTips(this, "只是展示作用没有链接");
		}
	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the nine panels registered in initLis; the finance panel only
		// shows a notice and opens no screen.
		switch (v.getId()) {
		case R.id.llOrderManager:
			Intent orderIntent = new Intent(this,OrderManagerActivity.class);
			startActivity(orderIntent);
			break;
		case R.id.llaccessManager:
			startActivity(new Intent(this,AccessManagerActivity.class));
			break;
		case R.id.llProductManager:
			startActivity(new Intent(this,ProductManagerActivity.class));
			break;
		case R.id.llWareHouseManager:
			startActivity(new Intent(this,WareHouseManagerActivity.class));
			break;
		case R.id.llMyshopManager:
			// Before the "shop" result has set shop_url, tapping My Shop shows a tip instead of
			// opening the web view.
			if(!TextUtils.isEmpty(shop_url)){
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", shop_url);
				startActivity(intent);
			}else{
				Tools.toastShowTips(this, "暂无网页版店铺");
			}
			
			break;
		case R.id.llSalesManager:
			startActivity(new Intent(this,SalesManagerActivity.class));
			break;
		case R.id.llDistributionManager:
			startActivity(new Intent(this,DistributionManageActivity.class));

			break;
		case R.id.llFinationalManager:
			Tools.toastShowTips(this, "此模块在开发中，敬请期待！");

			break;
		case R.id.llShopManager:
			startActivity(new Intent(this,ShopManageActivity.class));
			
			break;

		default:
			break;
		}
	}

}
