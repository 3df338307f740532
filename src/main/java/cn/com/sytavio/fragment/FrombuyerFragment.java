/*
 * Shows comments fetched with from=buyer in a pull-to-refresh list, ten per page. onCreateView
 * requests the first page and sets a pull listener. That listener resets offset1 to 0 or adds 10
 * to it, then calls requestAllFromBuyerList, which sends a GET through the hosting activity.
 * inflateContentViews replaces or extends appraiselist according to offset1 and feeds it to an
 * AppraiseListAdapter built with mode 0.
 */
package cn.com.sytavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.AppraiseListAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.AppraiseBean;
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

public class FrombuyerFragment extends BaseFragment
{
	@ViewInject(R.id.lvToSoldOut)
	PullToRefreshListView lv;

	private List<AppraiseBean> appraiselist;
	private AppraiseListAdapter myAdapter;
	private ListView lv_context;

	/**
	 * Offset of the page last asked for, stepped by 10 to match limit=10. At 0, the next reply
	 * replaces appraiselist.
	 */
	int offset1 = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currView = inflater.inflate(R.layout.fragment_frombuyer, null);
		ViewUtils.inject(this, currView);
		// 获得ListView的实例
		lv_context = lv.getRefreshableView();
		// The first load passes true to requestNetwork and pulls pass false.
		requestAllFromBuyerList(true, offset1);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int currentMode) {
				// 1: pull down (reload), 2: pull up (next page)
				if (currentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
					offset1 = 0;
					requestAllFromBuyerList(false, offset1);
				} else if (currentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
					// Example: with one page shown, a pull-up sets offset1 to 10 and asks for
					// offset=10, whose comments are appended.
					offset1 += 10;
					requestAllFromBuyerList(false, offset1);
				} else {
					LogPrinter.e("list pull mode is error");
				}
			}
		});
		return currView;
	}

	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		// A reply at offset 0, or with no list yet, becomes the list. Any other reply is appended
		// to it.
		if (offset1 == 0 || appraiselist == null) {
			appraiselist = bean.appraise_list;
		} else {
			appraiselist.addAll(bean.appraise_list);
		}
		// 下拉刷新的完成
		lv.onRefreshComplete();
		// Mode 0 is passed on first creation, and later replies only call setData with the current
		// list.
		if (myAdapter == null) {
			myAdapter = new AppraiseListAdapter(getActivity(), appraiselist, 0);
			lv_context.setAdapter(myAdapter);
		} else {
			myAdapter.setData(appraiselist);
		}

	}

	/**
	 * The offset1 parameter shadows the field and is what goes into the query. The stored email
	 * and password fill the map, and to_seller_appraise tags both request objects.
	 */
	public void requestAllFromBuyerList(boolean flag, int offset1) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name",
				UserInfoStorageManager.instance().getEmail(getBaseActivity()));
		map.put("password", UserInfoStorageManager.instance()
				.getLoginPassword(getBaseActivity()));
		BaseReqData reqData = new BaseReqData("to_seller_appraise", map, false);
		RequestWrapper requesWrapper = new RequestWrapper(
				reqData,
				null,
				"http://api.shop.example:9001/merchants/"
						+ UserInfoStorageManager.instance().getEmail(
								getBaseActivity())
						+ "/comments?from=buyer&limit=10&offset=" + offset1,
				ReqOperations.GET_ACTION, "to_seller_appraise", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
}
