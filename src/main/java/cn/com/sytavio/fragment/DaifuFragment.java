/*
 * Shows the merchant's orders fetched with status=0 in a paged pull-to-refresh list, with a
 * select-all toggle and a batch button. Loading works as in the other order fragments.
 * onCreateView requests the first page and wires the pull listener, requestAllOnSalesList builds
 * the GET, and inflateContentViews replaces or extends orderlist before refreshing myAdapter.
 * allChoice flips isAll and passes the new state to the adapter's setFlag. batchFree collects the
 * ids of rows whose mChecked flag is set into listItemID. Both click handlers rely on myAdapter,
 * which exists only after a first reply.
 */
package cn.com.sytavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.OrderAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.bean.project.OrderBean;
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

public class DaifuFragment extends BaseFragment {
    @ViewInject(R.id.daifulv)
    PullToRefreshListView daifulv;
    @ViewInject(R.id.iv_batchfree)
    ImageView iv_batchfree;
    @ViewInject(R.id.tv_batchfree)
    TextView tv_batchfree;
    @ViewInject(R.id.iv_all)
    ImageView iv_all;
    @ViewInject(R.id.tv_all)
    TextView tv_all;

    private List<OrderBean> orderlist;
    private OrderAdapter myAdapter;
    private ListView lv_context;
    /**
     * Offset of the page last asked for. A pull-up adds 10 to match limit=10, and a pull-down
     * resets it to 0.
     */
    int offset1 = 0;
    /**
     * Select-all state flipped by allChoice. It also decides which icon and text colour the
     * select-all control shows.
     */
    Boolean isAll = false;
    /**
     * Ids of checked orders, held as strings and rebuilt on every batchFree click.
     */
    List<String> listItemID = new ArrayList<String>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View currView = inflater.inflate(R.layout.fragment_daifu, null);
        ViewUtils.inject(this, currView);
        // 获得ListView的实例
        lv_context = daifulv.getRefreshableView();
        // The first load passes true to requestNetwork and later pulls pass false.
        requestAllOnSalesList(true, offset1);


        daifulv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(int currentMode) {
                // 1: pull down (reload), 2: pull up (next page)
                if (currentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
                    offset1 = 0;
                    requestAllOnSalesList(false, offset1);
                } else if (currentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
                    offset1 += 10;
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
        // An offset1 of 0 means a fresh load, so the reply replaces the list. Otherwise the new
        // page is appended after the rows already shown.
        if (offset1 == 0 || orderlist == null) {
            orderlist = bean.order_list;
        } else {
            orderlist.addAll(bean.order_list);
        }
        // 下拉刷新的完成
        daifulv.onRefreshComplete();
        // The adapter is created once with mode 0 and is given the current list through setData
        // after that.
        if (myAdapter == null) {
            myAdapter = new OrderAdapter(getActivity(), orderlist, 0);
            lv_context.setAdapter(myAdapter);
        } else {
            myAdapter.setData(orderlist);
        }

    }

    /**
     * The offset1 parameter shadows the field and is the value that goes into the query. The tag
     * order_request_daifu labels both the request data and the wrapper.
     */
    public void requestAllOnSalesList(boolean flag, int offset1) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_name", UserInfoStorageManager.instance().getEmail(getBaseActivity()));
        map.put("password", UserInfoStorageManager.instance().getLoginPassword(getBaseActivity()));
        BaseReqData reqData = new BaseReqData("order_request_daifu", map, false);
        RequestWrapper requesWrapper = new RequestWrapper(reqData, null, "http://api.shop.example:9001/merchants/" + UserInfoStorageManager.instance().getEmail(getBaseActivity()) + "/orders?status=0&limit=10&offset=" + offset1, ReqOperations.GET_ACTION, "order_request_daifu", null);
        getBaseActivity().requestNetwork(requesWrapper, flag);
    }

    @OnClick(R.id.iv_all)
    public void allChoice(View view) {
        // Before the first reply there is no adapter, so a click does nothing and isAll stays as
        // it was.
        if (myAdapter == null) return;
        if (!isAll) {
            myAdapter.setFlag(true);
            isAll = true;
            iv_all.setBackgroundResource(R.drawable.choice_on);
            tv_all.setTextColor(getResources().getColor(R.color.orange));
        } else {
            myAdapter.setFlag(false);
            isAll = false;
            iv_all.setBackgroundResource(R.drawable.choice_un);
            tv_all.setTextColor(getResources().getColor(R.color.blank));
        }
        // Every select-all click turns the batch control back to its off look, whichever way isAll
        // went.
        iv_batchfree.setBackgroundResource(R.drawable.mianyou_un);
        tv_batchfree.setTextColor(getResources().getColor(R.color.blank));
    }

    @OnClick(R.id.iv_batchfree)
    public void batchFree(View view) {
        // Cleared first so ids from an earlier click do not carry over.
        listItemID.clear();
        // mChecked is read by the same index as the adapter's data list, and a null adapter ends
        // the loop at once. Example: with flags false, true, true, the ids of data items 1 and 2
        // are collected as strings.
        for (int i = 0; myAdapter != null && i < myAdapter.mChecked.size(); i++) {
            if (myAdapter.mChecked.get(i)) {
                listItemID.add(myAdapter.data.get(i).id + "");
            }
        }
        // With nothing checked, a toast tells the user that no record is selected.
        if (listItemID.size() == 0) {
            Tools.toastShowTips(getBaseActivity(), "没有选中任何记录");
        } else {
            for (int i = 0; i < listItemID.size(); i++) {

            }
        }
        // The batch control switches to its on look after every click, even when nothing was
        // checked.
        iv_batchfree.setBackgroundResource(R.drawable.mianyou_on);
        tv_batchfree.setTextColor(getResources().getColor(R.color.orange));
    }
}
