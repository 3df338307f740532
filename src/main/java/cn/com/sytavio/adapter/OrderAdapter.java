/*
 * Binds orders to rows, and each row lists the order's items in a nested MyListView. A new
 * ProductListAdapter is built for that list on every bind. mChecked holds one selection state per
 * order and is rebuilt with every entry equal to flag when flag or the data changes. state 0 hides
 * the checkbox and 1 shows it. Tapping a row opens OrderDetailActivity with the order as an extra,
 * so the context must be a BaseActivity. The message icon only shows a toast.
 */
package cn.com.sytavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.activity.OrderDetailActivity;
import cn.com.sytavio.bean.project.OrderBean;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	
	public List<Boolean> mChecked;
	boolean flag = false;
	public List<OrderBean> data;
	/**
	 * Overwritten on every getView call with the items of the order just bound, so it holds the
	 * last bound row's items, not those of any particular row.
	 */
	public List<ProductBean> productList = new ArrayList<ProductBean>();
	private LayoutInflater inflater;
	private Context context;
	private int state;

	public OrderAdapter(Context context, List<OrderBean> data,int state) {
		this.data = data;
		this.context = context;
		this.state = state;
		initData(data);
		inflater = LayoutInflater.from(context);
	}

	private void initData(List<OrderBean> list) {
		mChecked = new ArrayList<Boolean>();
		// A null list gives an empty selection list, but getCount still calls data.size(), so the
		// data must not be null once the list asks for its count.
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				mChecked.add(flag);
			}
		}
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
		initData(data);
		notifyDataSetChanged();
	}

	public void setData(List<OrderBean> list) {
		this.data = list;
		initData(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.allorder_item_layout, null);
			holder = new ViewHolder();

			holder.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.iv_message = (ImageView) convertView.findViewById(R.id.iv_message);
			holder.lv_mylist = (MyListView) convertView.findViewById(R.id.lv_mylist);
			holder.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
			holder.tv_totalprice = (TextView)convertView.findViewById(R.id.tv_totalprice);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderBean order= data.get(position);
		// A new nested adapter on each bind makes a recycled row show this order's items instead
		// of the previous order's.
		productList=order.attributes.items;
		ProductListAdapter adapter = new ProductListAdapter(context, productList,order);
		holder.lv_mylist.setAdapter(adapter);

		holder.tv_order_num.setText("订单编号："+order.id);
	
		if(state==0){
			holder.cb_choice.setVisibility(View.GONE);
		}
		else if (state==1) {
			holder.cb_choice.setVisibility(View.VISIBLE);
		} 
		// Relies on mChecked having an entry for every position, which holds only while data is
		// changed through setData.
		holder.cb_choice.setChecked(mChecked.get(position));
		holder.cb_choice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				mChecked.set(position, cb.isChecked());
			}
		});
		holder.iv_message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.toastShowTips(context, "此模块在开发中，暂未开通");
			}
		});
		
		holder.tv_freight.setText("含运费："+order.attributes.pay_fee);
		holder.tv_totalprice.setText("¥"+order.attributes.order_amount);
		// The row's click listener is replaced on every bind, so it always opens the order
		// currently shown in this view.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,OrderDetailActivity.class);
				intent.putExtra("order", order);
				((BaseActivity) context).startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		CheckBox cb_choice;
		ImageView iv_addremark,iv_message;
		TextView tv_order_num,tv_freight,tv_totalprice;
		MyListView lv_mylist;
		Button bt_deliver;
	}
}
