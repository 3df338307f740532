/*
 * Binds products to rows with a checkbox, an image, recommend and type badges, a name, the first
 * SKU's price, a total quantity and a commission. state picks one of two layouts when the adapter
 * is built. mChecked is a parallel list with one checkbox state per product. It is rebuilt with
 * every entry equal to flag whenever flag or the data changes, so setFlag(true) checks every row
 * and setFlag(false) clears them. A tap on a single checkbox updates only its own entry. Images
 * are loaded through smallChangeBig on the context, which must therefore be a BaseActivity.
 */
package cn.com.sytavio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.util.DateUtil;
import cn.com.sytavio.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class OnSaleAdapter extends BaseAdapter {
	/**
	 * 0 shows ll_1 and the start time, 1 shows ll_2 and hides the time; other values leave the
	 * visibility the recycled view already had.
	 */
	private int state = 0;
	/**
	 * Kept the same length as data by initData. Growing data without calling setData leaves this
	 * list shorter, and get(position) then throws for the new rows.
	 */
	public List<Boolean> mChecked;
	private boolean flag = false;
	public List<ProductBean> data;
	private Context context;
	private LayoutInflater inflater;

	public OnSaleAdapter(Context context, List<ProductBean> data, int state) {
		this.data = data;
		this.context = context;
		this.state = state;
		initData(data);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Builds a fresh list rather than clearing the old one. For example, 3 products with flag true
	 * give [true, true, true].
	 */
	private void initData(List<ProductBean> list) {
		mChecked = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			mChecked.add(flag);
		}
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * Changing the mode resets every row's selection to the new value.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		initData(data);
		notifyDataSetChanged();
	}

	public void setData(List<ProductBean> list) {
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
			convertView = inflater.inflate(R.layout.goodsonsale_item_layout,null);
			holder = new ViewHolder();

			holder.cb_choice = (CheckBox) convertView.findViewById(R.id.cb_choice);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_flag);
			holder.iv_flag1 = (ImageView) convertView.findViewById(R.id.iv_flag1);
			holder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_1 = (LinearLayout) convertView.findViewById(R.id.ll_1);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
			holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
			holder.tv_commission = (TextView) convertView.findViewById(R.id.tv_commission);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductBean product = data.get(position);

		// tv_commission is hidden here in both layouts, but it is shown again further down
		// whenever the product has SKUs.
		if (state == 0) {
			holder.ll_1.setVisibility(View.VISIBLE);
			holder.ll_2.setVisibility(View.GONE);
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_commission.setVisibility(View.GONE);
		} else if (state==1) {
			holder.ll_1.setVisibility(View.GONE);
			holder.ll_2.setVisibility(View.VISIBLE);
			holder.tv_time.setVisibility(View.GONE);
			holder.tv_commission.setVisibility(View.GONE);
		}

		// An entry is written only by initData or by a checkbox tap, and both store a non-null
		// value.
		if (mChecked.get(position) != null)
			holder.cb_choice.setChecked(mChecked.get(position));
		// The listener is set on every bind, so a recycled checkbox writes to the index of the row
		// it now shows.
		holder.cb_choice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				mChecked.set(position, cb.isChecked());
			}
		});

		((BaseActivity) context).smallChangeBig(product.attributes.image_url,holder.iv_goods);
		// recommend 1 shows the badge and 0 hides it; any other value keeps the visibility from
		// this view's previous bind.
		if(!TextUtils.isEmpty(product.attributes.recommend+"")){
			if (product.attributes.recommend == 1){
				holder.iv_flag.setVisibility(View.VISIBLE);
				holder.iv_flag.setBackgroundResource(R.drawable.jian);
			}
			else if (product.attributes.recommend == 0)
				holder.iv_flag.setVisibility(View.GONE);
		}else
			holder.iv_flag.setVisibility(View.GONE);

		// fen_type works the same way: 1 shows the second badge with its own drawable and 0 hides
		// it.
		if(!TextUtils.isEmpty(product.attributes.fen_type+"")){
			if (product.attributes.fen_type == 1){
				holder.iv_flag1.setVisibility(View.VISIBLE);
				holder.iv_flag1.setBackgroundResource(R.drawable.xiao);
			}
			else if (product.attributes.fen_type == 0)
				holder.iv_flag1.setVisibility(View.GONE);
		}else
			holder.iv_flag1.setVisibility(View.GONE);

		holder.tv_goodsname.setText(product.attributes.goods_name);
		// The price comes from the first SKU only, and no SKUs gives empty text. A first sku_price
		// of 12.5 shows as ¥12.5 in both price views.
		String price = product.attributes.skus.size()>0 ? "¥"+product.attributes.skus.get(0).attributes.sku_price : "";
		holder.tv_price.setText(price);
		holder.tv_price2.setText(price);
		// start_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic.
		holder.tv_time.setText(DateUtil.getSimpleDate("yyyy-MM-dd HH:mm:ss",product.attributes.start_time * 1000L));
		if(product.attributes.skus.size()>0){
			holder.tv_num.setVisibility(View.VISIBLE);
			holder.tv_num2.setVisibility(View.VISIBLE);
			holder.tv_commission.setVisibility(View.VISIBLE);
			// The quantity is computed by Tools.getSkuQuantity over the whole SKU list, and the
			// same text goes to both quantity views.
			holder.tv_num2.setText("x"+Tools.getSkuQuantity(product.attributes.skus));
			holder.tv_num.setText("x"+Tools.getSkuQuantity(product.attributes.skus));
			holder.tv_commission.setText("佣金："+"¥"+product.attributes.commission);
		}else{
			holder.tv_num.setVisibility(View.GONE);
			holder.tv_num2.setVisibility(View.GONE);
			holder.tv_commission.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		CheckBox cb_choice;
		ImageView iv_goods,iv_flag, iv_flag1;
		TextView tv_price,tv_price2,tv_num,tv_num2,tv_commission,tv_goodsname,tv_time;
		LinearLayout ll_1, ll_2;
	}
}
