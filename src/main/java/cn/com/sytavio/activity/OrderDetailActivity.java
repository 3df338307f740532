/*
 * Shows a single order passed in by the previous screen. initview reads the OrderBean from the
 * "order" intent extra and disposeBean copies its fields into the views. Each field is written
 * only when its value is present, so a missing value leaves the layout's default text. The order's
 * items go to an OrderDetailGoodsListAdapter shown in a MyListView.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.OrderDetailGoodsListAdapter;
import cn.com.sytavio.bean.project.OrderBean;
import cn.com.sytavio.util.DateUtil;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.view.MyListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_orderstate)
	TextView tv_orderstate;
	@ViewInject(R.id.tv_orderno)
	TextView tv_orderno;
	@ViewInject(R.id.tv_ordertime)
	TextView tv_ordertime;
	@ViewInject(R.id.lv_goodslist)
	MyListView lv_goodslist;
	@ViewInject(R.id.tv_nick)
	TextView tv_nick;
	@ViewInject(R.id.tv_amount)
	TextView tv_amount;
	@ViewInject(R.id.tv_company)
	TextView tv_company;
	@ViewInject(R.id.tv_tracknum)
	TextView tv_tracknum;
	@ViewInject(R.id.tv_email)
	TextView tv_email;
	@ViewInject(R.id.tv_realname)
	TextView tv_realname;
	@ViewInject(R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.tv_address)
	TextView tv_address;
	@ViewInject(R.id.tv_way)
	TextView tv_way;
	@ViewInject(R.id.bt_handle)
	Button bt_handle;
	OrderDetailGoodsListAdapter adapter;
	private OrderBean order;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail);
		ViewUtils.inject(this);
		initview();
	}
	private void initview() {
		// The caller must put a Serializable OrderBean under "order", with non-null attributes,
		// since disposeBean reads them directly.
		order=(OrderBean) getIntent().getSerializableExtra("order");
		disposeBean(order);
	}
	private void disposeBean(OrderBean bean) {
		// The status code is turned into display text by Tools.getOrderState.
		if(!TextUtils.isEmpty(bean.attributes.order_status+"")){
			tv_orderstate.setText(Tools.getOrderState(order.attributes.order_status));
		}
		if(!TextUtils.isEmpty(bean.id+"")){
			tv_orderno.setText(bean.id+"");
		}
		if(!TextUtils.isEmpty(bean.attributes.create_time+"")){
			// create_time holds seconds and is scaled to milliseconds; the long constant 1000L
			// makes the product a long, so 2000000000 seconds gives 2000000000000 ms instead of
			// overflowing an int.
			tv_ordertime.setText(DateUtil.getSimpleDate("yyyy-MM-dd HH:mm:ss",bean.attributes.create_time*1000L)+"");
		}
		// With a null item list no adapter is set and the goods list stays empty.
		if(bean.attributes.items!=null){
			adapter=new OrderDetailGoodsListAdapter(this, bean.attributes.items);
			lv_goodslist.setAdapter(adapter);
		}
		if(!TextUtils.isEmpty(bean.attributes.nickname)){
			tv_nick.setText(bean.attributes.nickname);
		}
		if(!TextUtils.isEmpty(bean.attributes.pay_fee+"")){
			tv_amount.setText(bean.attributes.pay_fee+"");
		}
		if(!TextUtils.isEmpty(bean.attributes.email)){
			tv_email.setText(bean.attributes.email);
		}
		if(!TextUtils.isEmpty(bean.attributes.consignee)){
			tv_realname.setText(bean.attributes.consignee);
		}
		if(!TextUtils.isEmpty(bean.attributes.mobile)){
			tv_phone.setText(bean.attributes.mobile);
		}
		if(!TextUtils.isEmpty(bean.attributes.address)){
			tv_address.setText(bean.attributes.address);
		}
		if(!TextUtils.isEmpty(bean.attributes.transport_way)){
			// Whatever transport_way holds, a non-empty value always shows the same fixed courier
			// text.
			tv_way.setText("快递");
		}
		if(!TextUtils.isEmpty(bean.attributes.shipping_name)){
			tv_company.setText(bean.attributes.shipping_name);
		}
		if(!TextUtils.isEmpty(bean.attributes.shipping_identifier)){
			tv_tracknum.setText(bean.attributes.shipping_identifier);
		}
		
	}


}
