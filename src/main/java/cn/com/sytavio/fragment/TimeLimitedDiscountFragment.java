/*
 * Drives a three-step setup for a time-limited discount promotion, with panels ll_first, ll_next
 * and ll_third. Step one collects a name plus start and end date and hour, checks them and posts a
 * promotion. Its response stores promotion_id, shows the next panel and loads paged on-sale goods
 * into a pull-to-refresh list. finishChoice then loads discounted goods into a set list, and
 * createFinish posts each row's discount, quantity and price under promotion_id. Every request
 * goes through getBaseActivity().requestNetwork and comes back in inflateContentViews, which
 * branches on the operation string given to its RequestWrapper; offset1, products, promotion_id
 * and the adapters carry state between them.
 */
package cn.com.sytavio.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.GroupAdapter;
import cn.com.sytavio.adapter.Sales_limited_choiceListAdapter;
import cn.com.sytavio.adapter.Sales_limited_setListAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.ProductBean;
import cn.com.sytavio.bean.project.PromotionBean;
import cn.com.sytavio.network.BaseReqData;
import cn.com.sytavio.network.ReqOperations;
import cn.com.sytavio.network.RequestWrapper;
import cn.com.sytavio.util.LogPrinter;
import cn.com.sytavio.util.Tools;
import cn.com.sytavio.util.UserInfoStorageManager;
import cn.com.sytavio.view.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：限时折扣
 */
public class TimeLimitedDiscountFragment extends BaseFragment {

    /**
     * Every request URL is this base plus "/merchants/", the stored email and a resource path.
     */
    private static final String API_BASE_URL = "http://api.shop.example:9001";

    @ViewInject(R.id.et_sales_name)
    EditText et_sales_name;
    @ViewInject(R.id.tv_startdate)
    TextView tv_startdate;
    @ViewInject(R.id.tv_enddate)
    TextView tv_enddate;
    @ViewInject(R.id.tv_starttime)
    TextView tv_starttime;
    @ViewInject(R.id.tv_endtime)
    TextView tv_endtime;
    /**
     * The three step panels. The click handlers and the save response switch which one is visible.
     */
    @ViewInject(R.id.ll_first)
    LinearLayout ll_first;
    @ViewInject(R.id.ll_next)
    LinearLayout ll_next;
    @ViewInject(R.id.ll_third)
    RelativeLayout ll_third;
    @ViewInject(R.id.tv_three)
    TextView tv_three;
    @ViewInject(R.id.tv_two)
    TextView tv_two;
    @ViewInject(R.id.tv_first)
    TextView tv_first;
    /**
     * Both pickers live inside their popups, which are inflated on the first date click.
     */
    DatePicker datePicker1;
    DatePicker datePicker2;
    /**
     * Built lazily on the first date click, then kept and shown again on later clicks.
     */
    PopupWindow mPopupWindow;
    PopupWindow mPopupWindowend;
    View popView;
    View popEnd;
    Button del;
    Button submit;
    Button del2;
    Button submit2;
    private View view;
    private ListView lv_group;
    private List<String> groups;
    private List<ProductBean> products;
    private PopupWindow popupWindow;
    GroupAdapter groupAdapter;
    private Sales_limited_choiceListAdapter myAdapter;
    private Sales_limited_setListAdapter setListAdapter;
    @ViewInject(R.id.lv_babys)
    PullToRefreshListView lv_babys;
    private ListView lv_context;
    @ViewInject(R.id.lv_setdiscount)
    MyListView lv_setdiscount;
    /**
     * yea/mon/day hold the start picker's last change and stay 0 until the user changes it.
     * yeara/monthOfYear/dayOfMonth hold today's date from when the popup was built. Months are
     * zero-based, as Calendar gives them.
     */
    int yea,yeara;
    int mon,monthOfYear;
    int day,dayOfMonth;
    /**
     * The end picker's last change. It is 0 until the user changes it, and the month is
     * zero-based.
     */
    int yeaend,monend,dayend;
    /**
     * Set from the save response and put into the items URL by requestSetZhePrice. It stays 0
     * until a save succeeds.
     */
    int promotion_id;
    /**
     * Paging offset for the on-sale list. It grows by 10 per pull-up and is reset to 0 on
     * pull-down and after a set or cancel response.
     */
    int offset1 = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View currView = inflater.inflate(R.layout.fragment_timelimited, null);
        ViewUtils.inject(this, currView);//注入view和事件
        // Fetches existing promotions first, so step one can be pre-filled from the first one
        // returned.
        requestTimeLimitedList(true);//获取活动列表
        // The inner ListView. The on-sale adapter is attached to it when the first onsale_goods
        // response arrives.
        lv_context = lv_babys.getRefreshableView();
        lv_babys.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){
            @Override
            public void onRefresh(int refreshModel) {
                // 1：下拉刷新，2：上拉加载更多
                if (refreshModel == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH)  {
                    // A pull-down restarts at offset 0, so the response replaces products instead
                    // of appending to it.
                    offset1 = 0;
                    requestAllOnSalesList(false,offset1);
                } else if (refreshModel == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
                    // For example, two pull-ups from 0 request items?offset=20, and that response
                    // is appended to the 20 items already held.
                    offset1 = offset1+10;
                    requestAllOnSalesList(false,offset1);
                }  else{
                    LogPrinter.e("list pull mode is error");
                }
            }
        });
        return currView;
    }
    /**
     * 此方法是为了提交独立设置的折扣
     */
    private void requestSetZhePrice(boolean showProgress, ProductBean productBean){
        // The item fields are nested under a "data" key of the request body.
        Map<String, Object> bodyParams = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        //拼接的数据可能有疑问。
        map.put("sku_id", productBean.attributes.skus.get(0).id);
        map.put("goods_id", productBean.id);
        // createFinish has checked that every product has a discount (and so a zhe_price) and a
        // quantity. If discounts is null, zhe is sent as 0. Only the first SKU of the product is
        // sent.
        map.put("zhe", setListAdapter.discounts!=null?Float.parseFloat(setListAdapter.discounts.get(productBean.id)):0);
        // nums and zhe_prices hold strings keyed by product id. A value that does not parse as a
        // number throws NumberFormatException here and stops the whole send.
        map.put("num",Integer.parseInt(setListAdapter.nums.get(productBean.id)));
        map.put("zhe_price",Double.parseDouble(setListAdapter.zhe_prices.get(productBean.id)));
        bodyParams.put("data", map);
        // The tag "settimelimitedgoods" is what inflateContentViews matches to show the success
        // toast.
        BaseReqData reqData = new BaseReqData("settimelimitedgoods", bodyParams, false);
        // POSTs to .../promotions/<promotion_id>/items. For example, promotion_id 7 gives
        // .../promotions/7/items.
        RequestWrapper requesWrapper = new RequestWrapper(reqData, null, API_BASE_URL + "/merchants/"
                + UserInfoStorageManager.instance().getEmail(getBaseActivity()) +"/promotions/"+promotion_id + "/items", ReqOperations.POST_ACTION,
                "settimelimitedgoods", null);
        getBaseActivity().requestNetwork(requesWrapper, showProgress);
    }
    /**
     * GETs the merchant's promotions. The stored user name and login password also go into the
     * request map, and the response is tagged "timelimited".
     */
    public void requestTimeLimitedList(boolean showProgress){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
        map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
        BaseReqData reqData = new BaseReqData("timelimited", map, false);
        RequestWrapper requesWrapper = new RequestWrapper(reqData, null, API_BASE_URL + "/merchants/"
                + UserInfoStorageManager.instance().getEmail(getBaseActivity()) + "/promotions", ReqOperations.GET_ACTION,
                "timelimited", null);
        getBaseActivity().requestNetwork(requesWrapper, showProgress);
    }
    @Override
    public void inflateContentViews(BaseRestApiResultBean result) {
        if ("timelimitedsaveset".equals(result.operation)){
        	 //TODO:这个字段到底是promotion id还是out_trade_no
        	promotion_id = result.promotion.id;
        	Tools.toastShowTips(getBaseActivity(), "保存成功！");
        	ll_first.setVisibility(View.GONE);
            ll_next.setVisibility(View.VISIBLE);
            // Loads with the current offset1, which is 0 unless a pull has changed it.
            requestAllOnSalesList(false,offset1);
        }
        if ("timelimited".equals(result.operation)){
            // Only the first promotion is shown; with none yet there is nothing to show.
            PromotionBean promotionBean = result.allpromotionBean.isEmpty() ? null : result.allpromotionBean.get(0);
            if (promotionBean != null){
            et_sales_name.setText(promotionBean.attributes.promotion_name);
            tv_startdate.setText(Tools.getDate(promotionBean.attributes.start_time));
            tv_starttime.setText(Tools.getTime(promotionBean.attributes.start_time));
            tv_enddate.setText(Tools.getDate(promotionBean.attributes.end_time));
            tv_endtime.setText(Tools.getTime(promotionBean.attributes.end_time));
            }
        }
       if ("onsale_goods".equals(result.operation)){
           // On the first page, or before any list exists, the response replaces products.
           // Otherwise it is appended: with offset1 at 10, ten held items plus ten new ones gives
           // 20.
           if (offset1 == 0 || products == null) {
               products = result.allGoodsBeanItem.data;
           }else{
               products.addAll(result.allGoodsBeanItem.data);
           }
           // Ends the pull-to-refresh spinner, whichever direction started it.
           lv_babys.onRefreshComplete();
           // The adapter is created once. Later pages only hand it the updated list.
           if (myAdapter == null){
               myAdapter = new Sales_limited_choiceListAdapter(getBaseActivity(),products);
               lv_context.setAdapter(myAdapter);
           }else{
               myAdapter.setData(products);
           }
       }
       if (("set_zhe".equals(result.operation)) ||
               ("cancel_zhe".equals(result.operation))){
           if (!TextUtils.isEmpty(String.valueOf(result.product.id))) {
               Tools.toastShowTips(getBaseActivity(), "操作成功！");
               // After a set or cancel, the on-sale list is reloaded from offset 0, so it replaces
               // what was shown.
               offset1 = 0;
               requestAllOnSalesList(false,offset1);
           }
       }
       if ("zhe_goods".equals(result.operation)){
           // A new adapter is built on every response. createFinish sends nothing before this
           // response has arrived.
           setListAdapter = new Sales_limited_setListAdapter(getBaseActivity(),result.allGoodsBeanItem.data);
           lv_setdiscount.setAdapter(setListAdapter);
       }
       if (("settimelimitedgoods".equals(result.operation))){
           Tools.toastShowTips(getBaseActivity(), "操作成功！");
       }
       
    }
    /**
     * GETs items?zhe=1, and the response is tagged "zhe_goods" to fill the set list in step three.
     */
    public void requestAllZheList(boolean showProgress){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
        map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
        BaseReqData reqData = new BaseReqData("zhe_goods", map, false);
        RequestWrapper requesWrapper = new RequestWrapper(reqData, null, API_BASE_URL + "/merchants/"
                + UserInfoStorageManager.instance().getEmail(getBaseActivity()) + "/items?zhe=1", ReqOperations.GET_ACTION,
                "zhe_goods", null);
        getBaseActivity().requestNetwork(requesWrapper, showProgress);
    }
    /**
     * The offset only goes into the query string. The response branch decides between replacing
     * and appending by offset1, so callers pass offset1 to keep the two in step.
     */
    public void requestAllOnSalesList(boolean showProgress,int offset){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
        map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
        BaseReqData reqData = new BaseReqData("onsale_goods", map, false);
        RequestWrapper requesWrapper = new RequestWrapper(reqData, null, API_BASE_URL + "/merchants/"
                + UserInfoStorageManager.instance().getEmail(getBaseActivity()) + "/items?offset="+offset, ReqOperations.GET_ACTION,
                "onsale_goods", null);
        getBaseActivity().requestNetwork(requesWrapper, showProgress);
    }
    /**
     * The start and end strings are parsed to longs here. saveSet has already parsed and compared
     * them, so they are numeric by this point.
     */
    private void requestSaveSet(boolean showProgress,String str_sales_name,String str_start,String str_end){
        Map<String, Object> bodyParams = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("promotion_name", str_sales_name);
        map.put("start_time", Long.parseLong(str_start));
        map.put("end_time",Long.parseLong(str_end));
        bodyParams.put("data", map);
        BaseReqData reqData = new BaseReqData("timelimitedsaveset", bodyParams, false);
        RequestWrapper requesWrapper = new RequestWrapper(reqData, null, API_BASE_URL + "/merchants/"
                + UserInfoStorageManager.instance().getEmail(getBaseActivity()) + "/promotions", ReqOperations.POST_ACTION,
                "timelimitedsaveset", null);
        getBaseActivity().requestNetwork(requesWrapper, showProgress);
    }
    @OnClick(R.id.Button_cancelCreate)
    public void cancelCreate(View view){
        
        // Returns to step one. promotion_id and both lists are left unchanged.
        ll_next.setVisibility(View.GONE);
        ll_first.setVisibility(View.VISIBLE);
        ll_third.setVisibility(View.GONE);
    }
    @OnClick(R.id.tv_startdate)
    public void startDate(View view){
        // The first call builds the popup. Later calls dismiss the existing one and show it again.
        initPopuptWindow();
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 20, 20);
    }
    @OnClick(R.id.tv_enddate)
    public void endDate(View view){
        initPopuptWindowend();
        mPopupWindowend.showAtLocation(view, Gravity.BOTTOM, 20, 20);
    }
    @OnClick(R.id.tv_starttime)
    public void startTime(View view){
        // Flag 0 sends the picked hour to the start field, and flag 1 sends it to the end field.
        showWindow(tv_starttime, 0);
    }
    @OnClick(R.id.tv_endtime)
    public void endTime(View view){
        showWindow(tv_endtime, 1);
    }
    @OnClick(R.id.Button_saveSet)
    public void saveSet(View view){
        // These stay null unless both the date and the hour for that end are filled in.
        String str_start = null;
        String str_end = null;
        String str_sales_name = et_sales_name.getText().toString();
        String str_startdate = tv_startdate.getText().toString();
        String str_starttime = tv_starttime.getText().toString();
        String str_enddate = tv_enddate.getText().toString();
        String str_endtime = tv_endtime.getText().toString();
        // Date and hour text are joined with a space, e.g. date "y-m-d" plus " 9:00".
        // Tools.getTime must accept that form and return a numeric string.
        if ((!TextUtils.isEmpty(str_startdate))&& (!TextUtils.isEmpty(str_starttime))){
            str_start = Tools.getTime(str_startdate+" "+str_starttime);
        }
        if ((!TextUtils.isEmpty(str_enddate)) && (!TextUtils.isEmpty(str_endtime))){
            str_end = Tools.getTime(str_enddate+" "+str_endtime);
        }
        // Checks run in order: name, both times, start after now, start before end. The first one
        // that fails shows its toast, and the save request goes out only when all pass.
        if (!TextUtils.isEmpty(str_sales_name)){
            if ((!TextUtils.isEmpty(str_start)) && (!TextUtils.isEmpty(str_end))){
                // Tools.getNowTime is compared in the same numeric string form that Tools.getTime
                // returns.
                if (Long.parseLong(str_start) > Long.parseLong(Tools.getNowTime())){
                    if ((Long.parseLong(str_start)) < (Long.parseLong(str_end))){
                        requestSaveSet(true,str_sales_name,str_start,str_end);
                    }else{
                        Tools.toastShowTips(getBaseActivity(), "结束时间不能早于开始时间");
                    }
                }else{
                Tools.toastShowTips(getBaseActivity(), "开始时间不能早于当前时间");
           }
            }else{
            Tools.toastShowTips(getBaseActivity(), "开始时间和结束时间都不能为空！");
        }
        }else{
            Tools.toastShowTips(getBaseActivity(), "活动名称不能为空！");
        }
    }
    @OnClick(R.id.Button_cancelSet)
    public void cancelSet(View view){
        // Clears the inputs only. The panels and promotion_id are unchanged.
        et_sales_name.setText("");
        tv_startdate.setText("");
        tv_starttime.setText("");
        tv_enddate.setText("");
        tv_endtime.setText("");
    }
    @OnClick(R.id.Button_finishChoice)
    public void finishChoice(View view){
        
        // Hides both earlier panels, then loads the discounted goods with a progress display.
        ll_first.setVisibility(View.GONE);
        ll_next.setVisibility(View.GONE);
        ll_third.setVisibility(View.VISIBLE);
        requestAllZheList(true);//获取独立折扣设置的列表
    }
    @OnClick(R.id.Button_createFinish)
    public void createFinish(View view){
        // Sends one request per product, each with its own progress display. Each success shows
        // its own toast. Nothing is sent before the list has come or while a row lacks its
        // discount or quantity.
        if (setListAdapter == null) {
            return;
        }
        // The first pass checks every row before anything is sent. For example, with three rows
        // where the second lacks a quantity, the toast shows and no request goes out. The second
        // pass then sends one request per row.
        for (int i=0;i<setListAdapter.getCount();i++){
            ProductBean productBean = (ProductBean) setListAdapter.getItem(i);
            if (setListAdapter.discounts.get(productBean.id) == null || setListAdapter.nums.get(productBean.id) == null) {
                Tools.toastShowTips(getBaseActivity(), "请填写每个商品的折扣和数量");
                return;
            }
        }
        for (int i=0;i<setListAdapter.getCount();i++){
            ProductBean productBean = (ProductBean) setListAdapter.getItem(i);
            requestSetZhePrice(true,productBean);
        }
    }
    private void initPopuptWindow() {
        // Dismissing an existing popup before it is shown again avoids showing it twice. The
        // picker keeps its last date because the view is reused.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            // 获取弹出窗口内容视图
            popView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.datapop, null);
            datePicker1 = (DatePicker) popView.findViewById(R.id.datePicker1);
            Calendar calendar = Calendar.getInstance();
            // Today's date is kept in fields so the submit button can fall back to it.
            yeara = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker1.init(yeara, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    yea = year;
                    mon = monthOfYear;
                    day = dayOfMonth;
                }
            });
            del = (Button) popView.findViewById(R.id.cancel);
            submit = (Button) popView.findViewById(R.id.submit);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未选择日期时使用当天
                    if ((yea == 0) || (day == 0)){
                        yea=yeara;
                        mon=monthOfYear;
                        day=dayOfMonth;
                    }
                    // The zero-based month gets +1 for display, so mon 0 is shown as 1. saveSet
                    // joins this "y-m-d" text with the hour label.
                    tv_startdate.setText(yea + "-" + (mon+1) + "-" + day);
                    mPopupWindow.dismiss();
                }
            });
            // Full-screen and focusable, so it takes input until cancel or submit dismisses it.
            mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

        }
    }
    private void initPopuptWindowend() {
        if (mPopupWindowend != null) {
            mPopupWindowend.dismiss();
        } else {
            // 获取弹出窗口内容视图
            popEnd = LayoutInflater.from(getBaseActivity()).inflate(R.layout.datapopend, null);
            datePicker2 = (DatePicker) popEnd.findViewById(R.id.datePicker2);
            //时间的初始化和时间的控制
            Calendar calendar = Calendar.getInstance();
            // Unlike the start popup, today's date is kept in final locals here, captured by the
            // submit listener as its fallback.
            final int ye = calendar.get(Calendar.YEAR);
            final int monthOfY = calendar.get(Calendar.MONTH);
            final int dayOfM = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker2.init(ye, monthOfY,dayOfM, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    yeaend = year;
                    monend = monthOfYear;
                    dayend = dayOfMonth;
                }
            });
            del2 = (Button) popEnd.findViewById(R.id.cancel2);
            submit2 = (Button) popEnd.findViewById(R.id.submit2);
            del2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowend.dismiss();
                }
            });
            submit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未选择日期时使用当天
                    if ((yeaend == 0) || (dayend == 0)){
                        yeaend=ye;
                        monend=monthOfY;
                        dayend=dayOfM;
                    }
                    // Same formatting as the start date: the zero-based month is shown +1.
                    tv_enddate.setText(yeaend + "-" + (monend+1) + "-" + dayend);
                    mPopupWindowend.dismiss();
                }
            });
            mPopupWindowend = new PopupWindow(popEnd, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindowend.setOutsideTouchable(true);
            mPopupWindowend.setBackgroundDrawable(new ColorDrawable(0x88000000));

        }
    }

    /**
     * Hour picker shared by the start and end hour fields. Its list is built once, with the popup
     * width taken from the field it first drops under.
     */
    private void showWindow(final View parent, final int flag) {

        // 视图的初始化
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getBaseActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.group_list, null);
            lv_group = (ListView) view.findViewById(R.id.lvGroup);
            //绑定数据并让view显示出来
            groups = new ArrayList<String>();
            // Builds the 24 labels "0:00" to "23:00"; position 9, for example, gives "9:00".
            // saveSet later appends this text to the date.
            for (int i=0;i<24;i++){
                groups.add(i + ":00");
            }
            groupAdapter = new GroupAdapter(getBaseActivity(), groups);
            lv_group.setAdapter(groupAdapter);
            popupWindow = new PopupWindow(view, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // 控制popupWindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.showAsDropDown(parent, 0, 0);
        // 绑定listView监听器
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (flag == 0){
                            tv_starttime.setText(groups.get(position));
                        }else if(flag == 1){
                            tv_endtime.setText(groups.get(position));
                        }   
                        // The popup closes once an hour has been written to its field.
                        if(popupWindow != null){
                            popupWindow.dismiss(); // 响应列表项的点击事件后让PopupWindow消失
                        }   
            }
        });
    }
}
