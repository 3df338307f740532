/*
 * Shows a merchant's on-sale goods in a pull-to-refresh list, ten per page. For the checked rows
 * it sends recommend, delete and off-shelf edits, or opens a distribution screen. Every request
 * goes through the host activity's requestNetwork, and replies come back into inflateContentViews,
 * which tells them apart by the operation tag set on the request. The offset1 field is shared by
 * the refresh listener and that callback: at zero a list reply replaces the list, otherwise it is
 * appended. A handled edit reply, or an OK result from the distribution screen, reloads the list
 * from offset zero.
 */
package cn.com.sytavio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.activity.SetDistributionGoodsDimissionActivity;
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

public class OnSaleProductFragment extends BaseFragment{
	
	@ViewInject(R.id.lvOnSale)
	PullToRefreshListView lv;
	@ViewInject(R.id.iv_all)
	ImageView iv_all;
	@ViewInject(R.id.tv_all)
	TextView tv_all;

	/**
	 * Products shown in the list. After a first-page reply this is the reply's own list object,
	 * and later pages are appended to it in place.
	 */
	private List<ProductBean> products;
	private OnSaleAdapter myAdapter;
	private ListView lv_context;
	/**
	 * Offset of the last page requested. It moves in steps of 10 to match limit=10 in the list
	 * request.
	 */
	int offset1=0;
	/**
	 * Current select-all state; only allChoice changes it.
	 */
	Boolean isAll = false;
	/**
	 * Ids of the checked rows, rebuilt on every action click; JoinDistribution also passes it as
	 * the intent extra.
	 */
	ArrayList<String> listItemID = new ArrayList<String>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currView = inflater.inflate(R.layout.fragment_onsale, null);
		// Fills the @ViewInject fields and binds the @OnClick methods from this view; lv must be
		// injected before the next line reads it.
		ViewUtils.inject(this, currView);
		lv_context = lv.getRefreshableView();
		
		// The first page is requested as soon as the view exists; on a new fragment offset1 is
		// still 0 here.
		requestAllOnSalesList(true,offset1);
		
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int currentMode) {
				// 1: pulled from the top, 2: pulled from the bottom
				if (currentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
					offset1=0;
					requestAllOnSalesList(false,offset1);
				} else if (currentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
					// Pull-up asks for the next page: starting from 0, successive pulls request
					// offsets 10, 20, 30, and inflateContentViews appends each reply.
					offset1=offset1+10;
					requestAllOnSalesList(false,offset1);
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
		// List replies and edit replies share this callback and are routed by the operation tag
		// given to RequestWrapper.
		if(bean.operation.equals("onsale_goods")){
			// Offset 0 (first load or pull-down) replaces the list and a later page is appended;
			// the null check covers a later-page reply arriving before any list exists.
			if(offset1==0 || products == null){
				this.products = bean.allGoodsBeanItem.data;
			}else{
				this.products.addAll(bean.allGoodsBeanItem.data);
			}
			// Stops the pull animation, whichever direction started it.
			lv.onRefreshComplete();
			// The adapter is made once; later replies hand it the same growing list through
			// setData.
			if(myAdapter == null) {
				myAdapter = new OnSaleAdapter(getBaseActivity(), products,0);
				lv_context.setAdapter(myAdapter);						
			} else {
				myAdapter.setData(products);
			}
		}else if(bean.operation.equals("set_recommend")||bean.operation.equals("delete_goods")||bean.operation.equals("set_offshelves")){
			// Edit replies show a success toast and reset paging to reload the first page, so each
			// edited item's reply causes its own reload.
			if (!TextUtils.isEmpty(bean.product.id+"")) {
				Tools.toastShowTips(getBaseActivity(), "操作成功！");
				offset1=0;
				requestAllOnSalesList(false, 0);
			}
		}
		
	}
	
	/**
	 * Builds the GET for ten items starting at the given offset. The URL uses this parameter,
	 * which hides the field of the same name, so callers pass the offset they want. The stored
	 * email forms part of the path and also goes into the request params with the login password.
	 */
	public void requestAllOnSalesList(boolean flag,int offset1){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
		map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
		BaseReqData reqData = new BaseReqData("onsale_goods", map, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null,"http://api.shop.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items?limit=10&offset="+offset1,ReqOperations.GET_ACTION, "onsale_goods", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	
	//推荐
	public void requestRecommend(String id,boolean flag){
		// PATCH to the single item's path with recommend=1 nested under data; the set_recommend
		// tag lets inflateContentViews recognize the reply.
		Map<String, Object>  bodyParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("recommend", 1);
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("set_recommend", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items/"+id, ReqOperations.PATCH_ACTION, "set_recommend", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	//删除
	public void requestDelete(String id,boolean flag){
		// Same shape as requestRecommend, with delete=1 under data and the tag delete_goods.
		Map<String, Object>  bodyParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("delete", 1);
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("delete_goods", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items/"+id, ReqOperations.PATCH_ACTION, "delete_goods", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	//下架
	public void requestOffShelves(String id,boolean flag){
		// Same shape again, sending start_time_type=3 under data with the tag set_offshelves.
		Map<String, Object>  bodyParams = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("start_time_type", 3);
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("set_offshelves", bodyParams, false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items/"+id, ReqOperations.PATCH_ACTION, "set_offshelves", null);
		getBaseActivity().requestNetwork(requesWrapper, flag);
	}
	
	@OnClick(R.id.ll_all)
	public void allChoice(View view){
		// Does nothing until the first list reply has created the adapter.
		if(myAdapter == null) return;
		// Flips select-all, passes the new state to the adapter through setFlag, and sets the
		// header icon and text colour to match.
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
	@OnClick(R.id.tv_recommend)//推荐
	public void Recommend(View view){
		listItemID.clear();
		// mChecked and data are read by index as parallel lists. Without an adapter the condition
		// ends the loop at once, and the empty list then gives the nothing-selected toast.
		for(int i=0;myAdapter!=null&&i<myAdapter.mChecked.size();i++){
			if(myAdapter.mChecked.get(i)){
				listItemID.add(myAdapter.data.get(i).id+"");
			}
		}
		if(listItemID.size()==0){
			Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
		}else{
			for(int i=0;i<listItemID.size();i++){
				// One request per checked id: three checked items send three PATCHes and, through
				// inflateContentViews, cause three reloads from offset 0.
				requestRecommend(listItemID.get(i), true);
			}
		}
		
	}
	@OnClick(R.id.tv_delete)//删除
	public void Delete(View view){
		listItemID.clear();
		// Same collection of checked ids as Recommend, then one delete request per id.
		for(int i=0;myAdapter!=null&&i<myAdapter.mChecked.size();i++){
			if(myAdapter.mChecked.get(i)){
				listItemID.add(myAdapter.data.get(i).id+"");
			}
		}
		if(listItemID.size()==0){
			Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
		}else{
			for(int i=0;i<listItemID.size();i++){
				requestDelete(listItemID.get(i), true);
			}
		}
	}
	@OnClick(R.id.tv_unshelve)//下架
	public void Unshelve(View view){
		listItemID.clear();
		// Same collection again, then one off-shelf request per id.
		for(int i=0;myAdapter!=null&&i<myAdapter.mChecked.size();i++){
			if(myAdapter.mChecked.get(i)){
				listItemID.add(myAdapter.data.get(i).id+"");
			}
		}
		if(listItemID.size()==0){
			Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
		}else{
			for(int i=0;i<listItemID.size();i++){
				requestOffShelves(listItemID.get(i), true);
			}
		}
	}
	@OnClick(R.id.tv_join_distribution)//加入分销
	public void JoinDistribution(View view){
		// One pass fills three lists: listItemID holds checked rows with fen_type 0, Checked holds
		// all checked rows, and Distributed holds checked rows with fen_type 1.
		ArrayList<String> Checked = new ArrayList<String>();
		ArrayList<String> Distributed = new ArrayList<String>();
		listItemID.clear();
		for(int i=0;myAdapter!=null&&i<myAdapter.mChecked.size();i++){
			if(myAdapter.mChecked.get(i)&&myAdapter.data.get(i).attributes.fen_type==0){
				listItemID.add(myAdapter.data.get(i).id+"");
			}
			if(myAdapter.mChecked.get(i)){
				Checked.add(myAdapter.data.get(i).id+"");
			}
			if(myAdapter.mChecked.get(i)&&myAdapter.data.get(i).attributes.fen_type==1){
				Distributed.add(myAdapter.data.get(i).id+"");
			}
		}
		// listItemID is a subset of Checked, so this holds only when nothing is checked. Any
		// checked row with fen_type 1 blocks the whole action: rows with fen_type 0 and 1 give the
		// warning, while two rows with 0 open the screen with both ids. If no checked row has
		// fen_type 0 or 1, nothing happens.
		if(listItemID.size()==0&&Checked.size()==0){
			Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
		}else if(Distributed.size()>0){
			Tools.toastShowTips(getBaseActivity(), "所选商品中有已分销商品");
		}else{
			if(listItemID.size()>0&&Distributed.size()==0){
				Intent intent = new Intent(getBaseActivity(),SetDistributionGoodsDimissionActivity.class);
				intent.putStringArrayListExtra("list", listItemID);
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(intent, 0);
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 0 reloads the list from the first page.
		if(requestCode==0){
			if(resultCode==getBaseActivity().RESULT_OK){
				offset1=0;
				requestAllOnSalesList(true, 0);
			}
		}
	}
	
}
