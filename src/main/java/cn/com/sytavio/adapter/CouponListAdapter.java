/*
 * Shows coupons in rows that hold a horizontal scroll view with a delete area. Tapping the delete
 * area sends a DELETE request for that coupon through the hosting BaseActivity. The tapped index
 * is kept in pos. getData completes the delete: it shows a toast, removes the item at pos and
 * refreshes the list. The removal is right only while pos still holds the index tapped for the
 * request whose response getData handles.
 */
package cn.com.sytavio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.CouponBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;
import cn.com.sytavio.view.MyHorizontalScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListAdapter extends BaseAdapter {
	BaseActivity activity;
	public List<CouponBean> couponList = null;
	private LayoutInflater inflater;
	/**
	 * Shared field, replaced on every getView call; click handlers must use the per-call rowHolder
	 * copy, because this field points at whichever row was bound last.
	 */
	ViewHolder holder;
	/**
	 * Index of the most recently tapped delete area; getData reads it to decide which coupon to
	 * remove.
	 */
	int pos ;

	public CouponListAdapter(BaseActivity activity, List<CouponBean> couponList) {
		this.activity = activity;
		this.couponList = couponList;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return (couponList.size() != 0 ? couponList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.couponlist_item_layout, null);

			holder = new ViewHolder();
			holder.tv_couponname = (TextView) convertView.findViewById(R.id.tv_couponname);
			holder.tv_couponmoney = (TextView)convertView.findViewById(R.id.tv_couponmoney);
			holder.tv_full = (TextView)convertView.findViewById(R.id.tv_full);
			holder.tv_hasbrought = (TextView)convertView.findViewById(R.id.tv_hasbrought);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);
			holder.ll_coupondelete = (LinearLayout)convertView.findViewById(R.id.ll_coupondelete); 
			holder.ll_money = (LinearLayout)convertView.findViewById(R.id.ll_money);
			holder.id_menu1=(MyHorizontalScrollView) convertView.findViewById(R.id.id_menu1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CouponBean coupon = couponList.get(position);
		// the clicked row's own holder, not whichever row was bound last
		final ViewHolder rowHolder = holder;

		holder.ll_coupondelete.setVisibility(View.VISIBLE);
		holder.tv_couponname.setText(coupon.attributes.voucher_name);
		holder.tv_couponmoney.setText(coupon.attributes.price);
		holder.tv_full.setText("订单满"+coupon.attributes.arrive_price+"元使用");
		holder.tv_hasbrought.setText(coupon.attributes.already_receive);
		
		// start_time is in seconds, so it is scaled to milliseconds before comparing with the
		// clock. A coupon that has not started yet is marked as not usable whatever its status. A
		// status other than "1" or "2" leaves the state text from the row this view was last bound
		// to.
		if (coupon.attributes.start_time*1000L > System.currentTimeMillis()) {
			holder.tv_state.setText("暂不能使用");
		} else if(coupon.attributes.status.equals("1"))
			holder.tv_state.setText("进行中");
		else if(coupon.attributes.status.equals("2"))
			holder.tv_state.setText("已结束");
						
		holder.tv_time.setText("有效期限："+Tools.getDate(coupon.attributes.start_time)+"-"+Tools.getDate(coupon.attributes.end_time));
		holder.ll_coupondelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The index must be stored before the request goes out, because getData removes
				// whatever index pos holds when the response arrives.
				pos = position;
				requestDeleteCoupon(true, coupon.id);
				// Sets the row's horizontal scroll offset to the width of the delete area.
				rowHolder.id_menu1.scrollTo(
						rowHolder.ll_coupondelete.getWidth(), 0);
			}
		});
		return convertView;
	}
	
	/**
	 * Removes by index without checking bounds, so pos must still be a valid position in
	 * couponList at this point.
	 */
	public void getData(BaseRestApiResultBean dataResultBean) {
		Tools.toastShowTips(activity, "删除成功！");
		couponList.remove(pos);
		notifyDataSetChanged();
	}

	/**
	 * Sends the stored login email and password in the body and the coupon id in the path. The
	 * request uses the DELETE action, and flag is passed unchanged to requestNetwork.
	 */
	protected void requestDeleteCoupon(boolean flag, String id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name",UserInfoStorageManager.instance().getEmail(activity));
		map.put("password",UserInfoStorageManager.instance().getLoginPassword(activity));
		
		BaseReqData reqData = new BaseReqData("coupon_request", map, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null,
				"http://shop.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(activity)+"/vouchers/"+id,
				ReqOperations.DELETE_ACTION, 
				"delete_coupon_request", null);
		
		activity.requestNetwork(requesWrapper, flag);

	}
	
	static class ViewHolder {
		TextView tv_couponname,tv_couponmoney,tv_full,tv_hasbrought,tv_time,tv_state;
		LinearLayout ll_coupondelete,ll_money;
		MyHorizontalScrollView id_menu1;
	}

}
