/*
 * Binds a list of appraisal records to reusable row views, showing the buyer, goods name, price,
 * content and time for each row. The mode passed at construction decides how every row looks. In
 * mode 0 a row shows the business content and a visible reply button. Any other mode shows the
 * user content and hides the button. Tapping reply opens the reply screen for a result and passes
 * the record's id, so the hosting context must be a BaseActivity. setData replaces the list and
 * addData appends to it, and both refresh the list.
 */
package cn.com.sytavio.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.BaseActivity;
import cn.com.sytavio.activity.PopReplyAppraiseActivity;
import cn.com.sytavio.bean.project.AppraiseBean;
import cn.com.sytavio.util.DateUtil;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppraiseListAdapter extends BaseAdapter {
	Context context;
	public List<AppraiseBean> appraiseList = null;
	private LayoutInflater inflater;
	/**
	 * Row mode, fixed after construction: 0 gives the reply layout and any other value the
	 * read-only layout.
	 */
	private int flag ;	

	public AppraiseListAdapter(Context context, List<AppraiseBean> appraiseList,int flag) {
		this.context = context;
		this.appraiseList = appraiseList;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<AppraiseBean> list) {
		this.appraiseList = list;
		notifyDataSetChanged();
	}
	/**
	 * Appends into the list object already held, which is the one passed to the constructor or to
	 * setData, so the caller's list grows too and must accept additions.
	 */
	public void addData(List<AppraiseBean> addlist) {
		this.appraiseList.addAll(addlist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both branches give the list size, so an empty list yields 0 rows; a null list throws
		// here.
		return (appraiseList.size() != 0 ? appraiseList.size()	: 0);
	}

	@Override
	public Object getItem(int position) {
		return appraiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated and its holder cached in the tag only when no recycled view is
		// offered, so findViewById runs once per physical row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fromorto_buyer_assess_item, null);
		
			holder = new ViewHolder();
			holder.tv_assesscontent = (TextView)convertView.findViewById(R.id.tv_assesscontent);
			holder.tv_assesstime = (TextView)convertView.findViewById(R.id.tv_assesstime);
			holder.tv_assessbuyername = (TextView)convertView.findViewById(R.id.tv_assessbuyername);
			holder.tv_assessgoodsname = (TextView)convertView.findViewById(R.id.tv_assessgoodsname);
			holder.tv_assessprice = (TextView)convertView.findViewById(R.id.tv_assessprice);	
			holder.bt_assessreply = (Button)convertView.findViewById(R.id.bt_assessreply);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AppraiseBean appraise = appraiseList.get(position);
		
		// A null or empty nickname is shown with the anonymous label, so a recycled row never
		// keeps the previous buyer's name.
		if(!TextUtils.isEmpty(appraise.attributes.user_nick_name))
			holder.tv_assessbuyername.setText("买家："+appraise.attributes.user_nick_name);
		else
			holder.tv_assessbuyername.setText("买家："+"匿名");
		holder.tv_assessgoodsname.setText(appraise.attributes.goods_name);
		if(!TextUtils.isEmpty(appraise.attributes.goods_price))
			holder.tv_assessprice.setText("¥"+appraise.attributes.goods_price);
		else
			holder.tv_assessprice.setText("");
		
		switch (flag) {
		case 0:
			holder.tv_assesscontent.setText(appraise.attributes.business_ct);
			// business_time is in seconds; multiplying by 1000L switches to long arithmetic, so
			// 1500000000 becomes 1500000000000 ms without int overflow.
			holder.tv_assesstime.setText(DateUtil.getSimpleDate("yyyy-MM-dd HH:mm:ss",appraise.attributes.business_time*1000L));
			holder.bt_assessreply.setVisibility(View.VISIBLE);
			break;
		default:
			if(!TextUtils.isEmpty(appraise.attributes.user_ct))
				holder.tv_assesscontent.setText(appraise.attributes.user_ct);
			else
				holder.tv_assesscontent.setText("");
			// This mode shows the same business_time as mode 0, even though it shows the user
			// content.
			holder.tv_assesstime.setText(DateUtil.getSimpleDate("yyyy-MM-dd HH:mm:ss",appraise.attributes.business_time*1000L));
			holder.bt_assessreply.setVisibility(View.GONE);
			break;	
		}
		// The listener is set on every bind, so a recycled button captures this row's record.
		// Request code 0 returns the result to the hosting activity.
		holder.bt_assessreply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PopReplyAppraiseActivity.class);
				intent.putExtra("appraise_id",appraise.id);
				((BaseActivity) context).startActivityForResult(intent,0);
			}
		});			
		 
		return convertView;
	}
	
	static class ViewHolder {
		TextView tv_assesscontent,tv_assesstime,tv_assessbuyername,
		 tv_assessgoodsname,tv_assessprice;
		 Button bt_assessreply;
	}
	
}
