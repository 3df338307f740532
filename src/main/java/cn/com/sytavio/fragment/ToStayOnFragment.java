/*
 * Shows the merchant's items fetched with the start_time_type=2,3 filter in a pull-to-refresh
 * list, ten per page, and lets the user select rows to delete them or put them on shelves.
 * onCreateView loads the first page, then maps pull-down to a reload from offset 0 and pull-up to
 * the next ten. Each request method builds a RequestWrapper and hands it to the host activity.
 * Replies are handled in inflateContentViews, which branches on the same operation strings the
 * requests are tagged with. The offset1 field is shared state: the reply handler reads it to
 * choose between replacing and appending, so it is set before each list request goes out.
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

public class ToStayOnFragment extends BaseFragment{
	 private ListView lv_context;
	 private OnSaleAdapter myAdapter;
	 private List<ProductBean> products;
     @ViewInject(R.id.lvToStayOn)
     PullToRefreshListView lv;
     /**
      * Start index of the last requested page. It moves in steps of 10 to match limit=10 in the
      * query and goes back to 0 on pull-down or after a successful batch action.
      */
     int offset1=0;
     @ViewInject(R.id.iv_all)
     ImageView iv_all;
     @ViewInject(R.id.tv_all)
     TextView tv_all;
     /**
      * Select-all toggle state shown by iv_all and tv_all; only allChoiceStayon flips it.
      */
     Boolean isAll=false;
     /**
      * Ids of checked rows gathered by the batch click handlers; it is reused and cleared on every
      * click.
      */
     ArrayList<String> listItemID=new  ArrayList<String>();
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View currView=inflater.inflate(R.layout.fragment_to_stay_on, null);
        ViewUtils.inject(this, currView);
        lv_context=lv.getRefreshableView();
        // Only the initial load shows the waiting dialog; pulls pass false and rely on the pull
        // indicator.
        requestAllOnSalesList(true,offset1);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int currentMode) {
				  if(currentMode==PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH)//下拉刷新
					{
					     // The field itself is reset, not just the argument, so
					     // inflateContentViews replaces the list instead of appending to it.
					     offset1=0;
					     requestAllOnSalesList(false, offset1);
					}
				  else if(currentMode==PullToRefreshBase.MODE_PULL_UP_TO_REFRESH)             //上拉
					{
					     // Example: after the first page offset1 is 0. One pull-up makes it 10 and
					     // asks for items 10 to 19, and the next makes it 20.
					     offset1+=10;
					     requestAllOnSalesList(false, offset1);
					}
				  else
					{
					  LogPrinter.e("list pull mode is error");
					}
			}
		});
		return currView;
	}
	
	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		super.inflateContentViews(bean);
		  if(bean.operation.equals("to_stay_on"))
		  {
			// A first page (offset 0) or a missing list replaces the data, and any later page
			// appends. Example: with 10 items shown and offset1 at 10, a full page leaves 20
			// items.
			if(offset1==0 || products == null)
			{
		       // Keeps the reply's own list object, so later pages are added into it.
		       products=bean.allGoodsBeanItem.data; 
			}
			else
			{
				products.addAll(bean.allGoodsBeanItem.data);
			}
			// Ends the pull indicator for either pull direction.
			lv.onRefreshComplete();
			
		    // The adapter is created on the first list reply; later replies only hand it the list
		    // through setData.
		    if(myAdapter == null)
		    {
		    	myAdapter = new OnSaleAdapter(getActivity(), products,0);
		    	lv_context.setAdapter(myAdapter);
		    }
		    else
		    {
		    	myAdapter.setData(products);
		    }
		  }

		  // Each successful delete or on-shelves PATCH reply arrives here on its own. A batch of N
		  // selected items therefore shows N toasts and reloads the first page N times.
		  if(bean.operation.equals("delete_goods") || bean.operation.equals("set_onshelves"))
		  {
			 if(!TextUtils.isEmpty(""+bean.product.id))
			 {
				     Tools.toastShowTips(getBaseActivity(), "操作成功！");
				     offset1=0;
				 	 // The field is zeroed on the line above so the reloaded page replaces the
				 	 // list.
				 	 requestAllOnSalesList(false,0);
			 }
		    
		  }
	}
	 /**
	  * 获取待上架商品列表
	  * @param isShowWaitingDialog
	  * @param offset1
	  */
	 public void requestAllOnSalesList(boolean isShowWaitingDialog,int offset1) {
		// The offset parameter shadows the field and is what goes into the query. Callers set the
		// field to the same value first because the reply handler reads the field. The stored
		// login name and password travel as the request data.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
		map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
		// Both the BaseReqData and the wrapper carry "to_stay_on", the operation name
		// inflateContentViews matches for list pages.
		BaseReqData reqData = new BaseReqData("to_stay_on",map,false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData,null,"http://api.merchant.example:9001"+"/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+
	    		"/items"+"?start_time_type=2,3&limit=10&offset="+offset1,ReqOperations.GET_ACTION,"to_stay_on",null);
		getBaseActivity().requestNetwork(requesWrapper, isShowWaitingDialog);
	 }
	 
	 /**
	  * 删除商品
	  * @param id
	  * @param isShowWaitingDialog
	  */
	 public void requestDelete(String id,boolean isShowWaitingDialog) {
	 	 // Builds a PATCH body of {"data": {"delete": 1}} for the single item id in the URL path.
	 	 // The "delete_goods" tag sends the reply to the reload branch of inflateContentViews.
	 	 Map<String, Object> bodyParams = new HashMap<String, Object>();
		Map<String ,Object> map=new HashMap<String, Object>();
		map.put("delete", 1);
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("delete_goods",bodyParams,false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData,null,"http://api.merchant.example:9001"+"/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items/"+id,
				ReqOperations.PATCH_ACTION,"delete_goods",null);
		getBaseActivity().requestNetwork(requesWrapper, isShowWaitingDialog);
	}
	
	/**
	 * 改变待上架商品为在售状态  改变start_time_type为1
	 * @param id
	 * @param isShowWaitingDialog
	 */
	 public void requestOnShelves(String id,boolean isShowWaitingDialog) {
	 	 // Same shape as requestDelete, but the body is {"data": {"start_time_type": 1}}, tagged
	 	 // "set_onshelves".
	 	 Map<String, Object> bodyParams = new HashMap<String, Object>();
		Map<String ,Object> map=new HashMap<String, Object>();
		map.put("start_time_type", 1);
		bodyParams.put("data", map);
		BaseReqData reqData = new BaseReqData("set_onshelves",bodyParams,false);
		RequestWrapper requesWrapper = new RequestWrapper(reqData,null,"http://api.merchant.example:9001"+"/merchants/"+UserInfoStorageManager.instance().getEmail(getBaseActivity())+"/items/"+id,
				ReqOperations.PATCH_ACTION,"set_onshelves",null);
		getBaseActivity().requestNetwork(requesWrapper, isShowWaitingDialog);
	}
	 @OnClick(R.id.ll_all)
	 public void allChoiceStayon(View view)
	 {
		 // There is nothing to select until the first page has created the adapter.
		 if(myAdapter == null) return;
		 if(!isAll)           //改变全选状态；
		 {
			 // Passes the new select-all state to the adapter and swaps the icon and text color to
			 // match.
			 myAdapter.setFlag(true);
			 isAll =true;
			 iv_all.setBackgroundResource(R.drawable.choice_on);				
			 tv_all.setTextColor(getResources().getColor(R.color.orange));
		 }
		 else
		 {
			 myAdapter.setFlag(false); 
			 isAll =false;
			 iv_all.setBackgroundResource(R.drawable.choice_un);			
			 tv_all.setTextColor(getResources().getColor(R.color.blank));
		 }
	 }
	 
	 @OnClick(R.id.tv_eidt)
	 public void Delete(View view)
	 {
		 listItemID.clear();        //每次点击先清空，避免数据重复
		 // mChecked is read by position, and each checked index is looked up in the adapter's
		 // data, so the two lists must stay aligned. With no adapter the loop is skipped and the
		 // empty-selection toast shows.
		 for(int i=0;myAdapter!=null&&i<myAdapter.mChecked.size();i++)
		 {
			 if(myAdapter.mChecked.get(i))
			 {
				 listItemID.add(""+myAdapter.data.get(i).id);
			 }
		 }
		 if(listItemID.size()==0)
		 {
			 Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
		 }
		 else
		 {
		     for(int j=0;j<listItemID.size();j++)
			 {
		    	 // Sends one request per selected id, each with its own waiting dialog. Items are
		    	 // not removed locally; the list changes only through the reloads their replies
		    	 // trigger.
		    	 requestDelete(listItemID.get(j),true);	// true是出现显示框  false是不显示   
			 }
		 }
	 }
	 @OnClick(R.id.tv_stayon)
	 public void Stayon(View view)
	 {
		 listItemID.clear();        //每次点击先清空，避免数据重复
		 // Same selection walk as Delete; only the request sent per id differs.
		 for(int i=0;myAdapter!=null&&i<myAdapter.mChecked.size();i++)
		 {
			 if(myAdapter.mChecked.get(i))
			 {
				 listItemID.add(""+myAdapter.data.get(i).id);
			 }
		 }
		 if(listItemID.size()==0)
		 {
			 Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
		 }
		 else
		 {
		     for(int j=0;j<listItemID.size();j++)
			 {
		    	 requestOnShelves(listItemID.get(j),true);	// true是出现显示框  false是不显示   
			 }
		 }
	 }

}
