/*
 * Shows the merchant's orders in a pull-to-refresh list, loaded ten at a time. onCreateView sends
 * the first request and installs a refresh listener. Before each later request, that listener
 * resets or advances the shared offset1 field. The activity's network layer then hands the result
 * to inflateContentViews. It reads the same offset1 to decide whether to replace or extend
 * orderlist, then refreshes one reused adapter.
 */
package cn.com.sytavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.OrderAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.OrderBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.LogPrinter;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllorderFragment extends BaseFragment {

	@ViewInject(R.id.allorderlv)
	PullToRefreshListView allorderlv;
	private ListView lv_context;
	private OrderAdapter myAdapter;
	private List<OrderBean> orderlist;
	/**
	 * Offset of the most recent page requested, where 0 means the first page. It is the only link
	 * between a request and how its response gets merged.
	 */
	int offset1 = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currView = inflater.inflate(R.layout.fragment_allorder, null);
		ViewUtils.inject(this, currView);
		
		lv_context = allorderlv.getRefreshableView();
		requestAllOnSalesList(true, offset1);
		allorderlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
	        @Override
	        public void onRefresh(int currentMode) {
	            // Pull-down restarts at offset 0 so the response replaces the list. Pull-up steps
	            // by 10, matching limit=10 in the query, so three loads use offsets 0, 10 and 20.
	            if (currentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
	            	offset1 = 0;
	            	requestAllOnSalesList(false, offset1);
	            } else if (currentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
	            	offset1= offset1 + 10;
	            	requestAllOnSalesList(false, offset1);
	            } else {
	            	LogPrinter.e("list pull mode is error");
	            }
	        }
	    });		
		return currView;
	}
	
	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		super.inflateContentViews(bean);	
		// At offset 0 the response's list is taken as it is. Any later page is appended, so at
		// offset 20 up to ten more orders follow the first twenty.
		if(offset1 == 0 || orderlist == null){
			orderlist = bean.order_list;	
		}else {
			orderlist.addAll(bean.order_list);
		}
		allorderlv.onRefreshComplete();	
		// The adapter is built once and attached to the inner ListView; later responses only pass
		// it the merged list.
		if (myAdapter == null) {
			myAdapter = new OrderAdapter(getActivity(), orderlist, 0);
			lv_context.setAdapter(myAdapter);
		} else {
			myAdapter.setData(orderlist);
		}
		
	}
	
	/**
	 * The offset1 parameter shadows the field, and the parameter is what goes into the URL. flag
	 * is passed straight to requestNetwork: true for the first load, false for pull refreshes.
	 */
	public void requestAllOnSalesList(boolean flag, int offset1) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
		map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
		BaseReqData reqData = new BaseReqData("order_request_all", map, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001" +"/merchants/" +UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/orders?limit=10&offset="+offset1, ReqOperations.GET_ACTION, "order_request_all",null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
}
