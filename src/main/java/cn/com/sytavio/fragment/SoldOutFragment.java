/*
 * Shows the merchant's items with in_stock=0 in a pull-to-refresh list, ten per page, with
 * select-all and batch delete of the checked rows. Paging matches the on-sale list. Pull-down sets
 * offset1 to 0 and pull-up adds 10, and inflateContentViews replaces or appends products depending
 * on it. Replies are told apart by operation tag, and a delete_goods reply reloads from the first
 * page.
 */
package cn.com.sytavio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.OnSaleAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.LogPrinter;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoldOutFragment extends BaseFragment{
	@ViewInject(R.id.lvToSoldOut)
	PullToRefreshListView lv;
	@ViewInject(R.id.iv_all)
	ImageView iv_all;
	@ViewInject(R.id.tv_all)
	TextView tv_all;
	
	private List<ProductBean> products;
	private OnSaleAdapter myAdapter;
	private ListView lv_context;
	/**
	 * Page offset in steps of 10; while it is 0 the next sold_out reply replaces the products
	 * instead of extending them.
	 */
	int offset1=0;
	Boolean isAll = false;
	ArrayList<String> listItemID = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currView = inflater.inflate(R.layout.fragment_sold_out, null);
		ViewUtils.inject(this, currView);
		lv_context = lv.getRefreshableView();
		// The first page is loaded as soon as the view exists.
		requestAllOnSalesList(true,offset1);
		
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int currentMode) {
				// 1: pulled from the top, 2: pulled from the bottom
				if (currentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
					offset1=0;
					requestAllOnSalesList(false, offset1);
				} else if (currentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
					// From offset 0, successive pull-ups request offsets 10, 20, 30; each reply is
					// appended.
					offset1=offset1+10;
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
		// sold_out replies carry a page of items. They replace the list at offset 0 or when no
		// list exists yet, and are appended otherwise.
		if(bean.operation.equals("sold_out")){
			if(offset1==0 || products == null){
				this.products = bean.allGoodsBeanItem.data;
			}else{
				this.products.addAll(bean.allGoodsBeanItem.data);
			}
			lv.onRefreshComplete();
			if(myAdapter == null) {
				myAdapter = new OnSaleAdapter(getActivity(), products,0);
				lv_context.setAdapter(myAdapter);						
			} else {
				myAdapter.setData(products);
			}
		}
		
		// Checked as a separate if, not an else-if; each delete reply shows a toast, resets the
		// offset and reloads the first page.
		if(bean.operation.equals("delete_goods")){
			if (!TextUtils.isEmpty(bean.product.id+"")) {
				Tools.toastShowTips(getBaseActivity(), "操作成功！");
				offset1=0;
				requestAllOnSalesList(false, 0);
			}
		}
	}
	/**
	 * Same request as the on-sale list but with in_stock=0 in the query and the tag sold_out; the
	 * URL uses this parameter, not the field.
	 */
	public void requestAllOnSalesList(boolean flag,int offset1){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
		map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
		BaseReqData reqData = new BaseReqData("sold_out", map, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null,"http://api.shop.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items?in_stock=0&limit=10&offset="+offset1,ReqOperations.GET_ACTION, "sold_out", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	//删除
	public void requestDelete(String id,boolean flag){
		// PATCH with delete=1 nested under data to the single item's path, tagged delete_goods so
		// the reply reaches the reload branch above.
		Map<String, Object>  bodyParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("delete", 1);
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("delete_goods", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items/"+id, ReqOperations.PATCH_ACTION, "delete_goods", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	@OnClick(R.id.ll_all_soldout)
	public void allChoiceSoldout(View view){
		// Has no effect before the first list reply creates the adapter. Otherwise it toggles
		// isAll, passes the state to setFlag and sets the header icon and colour to match.
		if(myAdapter == null) return;
		if(!isAll){
			myAdapter.setFlag(true);
			isAll=true;
			iv_all.setBackgroundResource(R.drawable.choice_on);
			tv_all.setTextColor(getResources().getColor(R.color.orange));
		}else{
			myAdapter.setFlag(false);
			isAll=false;
			iv_all.setBackgroundResource(R.drawable.choice_un);
			tv_all.setTextColor(getResources().getColor(R.color.blank));
		}
	}
	@OnClick(R.id.tv_delete_soldout)//删除
	public void Delete(View view){
		listItemID.clear();
		// Collects ids of checked rows by reading the adapter's parallel mChecked and data lists
		// by index; with no adapter nothing is collected.
		for(int i=0;myAdapter!=null&&i<myAdapter.mChecked.size();i++){
			if(myAdapter.mChecked.get(i)){
				listItemID.add(myAdapter.data.get(i).id+"");
			}
		}
		if(listItemID.size()==0){
			// Nothing checked, or no adapter yet, only shows a toast.
			Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
		}else{
			for(int i=0;i<listItemID.size();i++){
				// One delete per id: two checked rows send two PATCHes and lead to two reloads
				// from offset 0.
				requestDelete(listItemID.get(i), true);
			}
		}
	}

}
