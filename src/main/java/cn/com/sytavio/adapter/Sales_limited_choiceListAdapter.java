/*
 * Lists goods that can join or leave a time-limited discount, with one button per row that
 * switches the product's zhe state on the server. getView sets the button from the product's zhe
 * value. A click sends a PATCH through the BaseActivity's requestNetwork, then flips the button at
 * once without waiting for a reply. requestSetZhe and requestCancelZhe differ only in the zhe
 * value they send (1 or 0) and in their request name.
 */
package cn.com.sytavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.UserInfoStorageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sales_limited_choiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This list is public and can be replaced through setData, and getCount and getView read
	 * whatever list it holds at that moment.
	 */
	public List<ProductBean> babysList;
	BaseActivity activity;
	public Sales_limited_choiceListAdapter(
			BaseActivity activity, List<ProductBean> babysList) {
		this.activity = activity;
		this.babysList = babysList;
		inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * notifyDataSetChanged makes the ListView call getCount and getView again, so the new list is
	 * shown.
	 */
	public void setData(List<ProductBean> data) {
		babysList = data;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return babysList.size() != 0 ? babysList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return babysList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// the row's own holder (and flag), not whichever row was bound last
		final ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.timelimiteddiscount_choice_item_layout, null);
			holder = new ViewHolder();
			holder.iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			holder.tv_goodsname = (TextView) view.findViewById(R.id.tv_goodsname);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.bt_join = (Button) view.findViewById(R.id.bt_join);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ProductBean product = babysList.get(i);
		activity.smallChangeBig(product.attributes.image_url, holder.iv_goods);
		holder.tv_goodsname.setText(product.attributes.goods_name);
		holder.tv_price.setText("¥" + product.attributes.price);
		// A zhe of 1 means the product has joined, so the button offers to cancel and flag is
		// false, while 0 offers to join. Any other value matches neither branch, so a recycled row
		// keeps the previous product's button and flag.
		if(product.attributes.zhe == 1){
			holder.bt_join.setBackgroundResource(R.drawable.join_un);
			holder.bt_join.setText("取消参加");
			holder.flag = false;
		}
		if(product.attributes.zhe == 0){
			holder.bt_join.setBackgroundResource(R.drawable.join_on);
			holder.bt_join.setText("参加打折");
			holder.flag = true;
		}
		// Each binding sets a new listener that replaces the old one, so a click acts on this
		// row's product. The click changes only holder.flag and the button, and
		// product.attributes.zhe is left as it was, so binding the row again shows the list's
		// value.
		holder.bt_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(holder.flag){
					// When flag is true the product joins through a zhe of 1, and otherwise
					// cancelZhe sends 0.
					requestSetZhe(product.id + "",true);
					holder.bt_join.setBackgroundResource(R.drawable.join_un);
					holder.bt_join.setText("取消参加");
					holder.flag = false;
				}else{
					requestCancelZhe(product.id + "",true);
					holder.bt_join.setBackgroundResource(R.drawable.join_on);
					holder.bt_join.setText("参加打折");
					holder.flag = true;
				}
			}
		});
		return view;
	}

	/**
	 * One instance per inflated row, where flag true means the next click joins the discount.
	 */
	static class ViewHolder {
		ImageView iv_goods;
		TextView tv_goodsname,tv_price;
		Button bt_join;
		boolean flag;
	}
	
	/**
	 * Builds the body {"data": {"zhe": 1}} and a target path from the email stored by
	 * UserInfoStorageManager and the item id. The flag argument goes unchanged to requestNetwork.
	 */
	public void requestSetZhe(String id, boolean flag) {
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("zhe", 1);
		bodyParams.put("data", map);
		// The same name "set_zhe" is given to BaseReqData and to RequestWrapper, just as
		// requestCancelZhe uses "cancel_zhe" in both places.
		BaseReqData reqData = new BaseReqData("set_zhe", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001/merchants/" + UserInfoStorageManager.instance()
				.getEmail(activity) + "/items/" + id, ReqOperations.PATCH_ACTION,
				"set_zhe", null);
		activity.requestNetwork(requesWrapper, flag);
	}
	
	/**
	 * Works the same as requestSetZhe but sends a zhe of 0.
	 */
	public void requestCancelZhe(String id, boolean flag) {
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("zhe", 0);
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("cancel_zhe", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001/merchants/" + UserInfoStorageManager.instance()
				.getEmail(activity) + "/items/" + id, ReqOperations.PATCH_ACTION,
				"cancel_zhe", null);
		activity.requestNetwork(requesWrapper, flag);
	}
	
}
