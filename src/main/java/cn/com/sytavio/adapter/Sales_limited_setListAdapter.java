/*
 * Lets the user set a discount and a number for each product in a time-limited sale, keeping the
 * inputs in three public maps keyed by product id. Each row's EditText has one myWatcher, made
 * when the row is inflated, which turns the typed discount into a discounted price. getView points
 * that watcher at the row's current product before it restores the field. A Spinner in each row
 * records the chosen number into nums. Because the maps belong to the adapter and not to the rows,
 * their entries outlive row recycling.
 */
package cn.com.sytavio.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.util.Tools;

import java.util.HashMap;
import java.util.List;

public class Sales_limited_setListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<ProductBean> babysList;
	BaseActivity activity;
	/**
	 * Holds the last accepted discount text for each product id, where accepted means numeric and
	 * at most 10.
	 */
	public HashMap<Integer, String> discounts = new HashMap<Integer, String>();
	/**
	 * Holds the spinner choice for each product id, and the first spinner entry is stored as "0".
	 */
	public HashMap<Integer, String> nums = new HashMap<Integer, String>();
	/**
	 * Holds the price after discount as text, or the full price when the discount is empty or not
	 * accepted.
	 */
	public HashMap<Integer, String> zhe_prices = new HashMap<Integer, String>();
	boolean flag;
	public Sales_limited_setListAdapter(BaseActivity activity,
			List<ProductBean> babysList) {
		this.activity = activity;
		this.babysList = babysList;
		inflater = LayoutInflater.from(activity);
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
		final ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.timelimiteddiscount_set_item_layout, null);
			holder = new ViewHolder();
			holder.iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.et_discount = (EditText) view.findViewById(R.id.et_discount);
			holder.tv_discountprice = (TextView) view.findViewById(R.id.tv_discountprice);
			holder.sp_num = (Spinner) view.findViewById(R.id.sp_num);
			holder.ll_coupondelete = (LinearLayout) view.findViewById(R.id.ll_coupondelete);
			// The watcher starts with a null product, and getView sets the product before it
			// changes any text, since afterTextChanged reads product.
			holder.watcher = new myWatcher(null, holder.tv_discountprice);
			holder.et_discount.addTextChangedListener(holder.watcher);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ProductBean product = babysList.get(i);
		activity.smallChangeBig(product.attributes.image_url, holder.iv_goods);
		holder.tv_price.setText("¥" + product.attributes.price);
		// The row view's one watcher writes into the maps for this row's product and updates this
		// row's discount price. A recycled row shows this product's own discount, not the last one's.
		holder.watcher.product = product;
		// setText runs afterTextChanged at once, so this restores the stored price too. For
		// example, when no discount is stored the value is null, the field clears, and the row
		// shows and stores the full price.
		holder.et_discount.setText(discounts.get(product.id));
		// A new spinner adapter, filled from R.array.num, is built on every binding.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item);
		String level[] = activity.getResources().getStringArray(R.array.num);
		for (int i1 = 0; i1 < level.length; i1++) {
			adapter.add(level[i1]);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holder.sp_num.setAdapter(adapter);
		// The listener holds this binding's product, so after recycling a selection is stored
		// under the right id.
		holder.sp_num.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
				// Position 0 stores "0" in place of its text, and every other position stores the
				// entry's text.
				if(i == 0){
					nums.put(product.id, "0");
				}else{
					nums.put(product.id, adapter.getItem(i));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		return view;
	}

	static class ViewHolder {
		ImageView iv_goods;
		TextView tv_price,tv_discountprice;
		EditText et_discount;
		Spinner sp_num;
		LinearLayout ll_coupondelete;
		myWatcher watcher;
	}

	class myWatcher implements TextWatcher {
		ProductBean product;
		TextView tv;

		public myWatcher(ProductBean product, TextView tv) {
			this.product = product;
			this.tv = tv;
		}

		public void afterTextChanged(Editable s) {
			String discount = s.toString();
			// Accepts text that Tools.isNum passes and that is at most 10. A rejected value leaves
			// discounts holding its last accepted entry for the product.
			if (!TextUtils.isEmpty(discount) && Tools.isNum(discount) && Float.parseFloat(discount) <= 10) {
				discounts.put(product.id, discount);
				// The discount is in tenths of the price, so a price of 200 with "8" gives 200 * 8
				// / 10 = 160.0, which is 80 per cent. The value is floating-point because
				// parseFloat returns a float.
				tv.setText(product.attributes.price * Float.parseFloat(discount) / 10+ "");
				zhe_prices.put(product.id, product.attributes.price * Float.parseFloat(discount) / 10 + "");
			} else {
				// Empty, non-numeric or above-10 input shows the undiscounted price.
				tv.setText(product.attributes.price + "");
				zhe_prices.put(product.id,product.attributes.price + "");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	}

}
