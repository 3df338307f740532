/*
 * Lists distributed products page by page, with pull-to-refresh, multi-select, cancel and modify
 * actions. Each request asks for 10 items from offset1. Results come back through
 * inflateContentViews, keyed by operation: offset 0 replaces the list, and any other offset
 * appends to it. Cancel sends one DELETE per selected id, and each success reloads from offset 0.
 * Modify starts another screen with the selected ids and reloads when that screen returns
 * RESULT_OK.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DistributionManageActivity extends BaseActivity {
    @ViewInject(R.id.distributionlist)
    PullToRefreshListView distributionlist;
    @ViewInject(R.id.ivBtn_jia)
    ImageButton ivBtn_jia;
    @ViewInject(R.id.iv_all)
    ImageView iv_all;
    @ViewInject(R.id.ll_empty)
    LinearLayout ll_empty;
    private ListView lv_context;
    private OnSaleAdapter myAdapter;
    private List<ProductBean> products;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    /**
     * Offset of the last requested page. It steps by 10 to match limit=10 in the URL, so after two
     * pull-ups it is 20 and the request covers items 20 to 29.
     */
    int offset1 = 0;
    /**
     * Tracks the select-all toggle. Only allChoiceDistribution changes it.
     */
    Boolean isAll = false;
    /**
     * Ids gathered from the checked rows. Both buttons refill it from scratch.
     */
    ArrayList<String> listItemID = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distributionsale);
        ViewUtils.inject(this);
        this.lv_context = this.distributionlist.getRefreshableView();
        // The first load shows the loading dialog. Refreshes from the list itself pass false,
        // because the pull gesture already shows progress.
        requestAllDistributionList(true, this.offset1);
        this.distributionlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(int currentMode) {
                // 1: pull down to refresh, 2: pull up to load the next page
                if (currentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH) {
                    DistributionManageActivity.this.offset1 = 0;
                    DistributionManageActivity.this.requestAllDistributionList(false, DistributionManageActivity.this.offset1);
                } else if (currentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
                    DistributionManageActivity.this.offset1 = DistributionManageActivity.this.offset1 + 10;
                    DistributionManageActivity.this.requestAllDistributionList(false, DistributionManageActivity.this.offset1);
                } else {
                    LogPrinter.e("list pull mode is error");
                }
            }
        });
        this.distributionlist.setEmptyView(this.ll_empty);
    }

    @Override
    public void inflateContentViews(BaseRestApiResultBean data) {
        super.inflateContentViews(data);
        if (data == null) {
            return;
        }
        if ("distribution_goods".equals(data.operation)) {
            // The null check also covers a first response that arrives after offset1 has already
            // moved past 0.
            if (this.offset1 == 0 || this.products == null) {
                this.products = data.alldistributionBean;
            } else {
                this.products.addAll(data.alldistributionBean);
            }
            // The pull indicator is reset only for list results, not for cancel results.
            this.distributionlist.onRefreshComplete();
            if (this.myAdapter == null) {
                // The adapter is created on the first response and later only given new data, so
                // the ListView keeps the same adapter.
                this.myAdapter = new OnSaleAdapter(this, this.products, 1);
                this.lv_context.setAdapter(this.myAdapter);
            } else {
                this.myAdapter.setData(this.products);
            }
        }
        // A toast and a full reload from offset 0 happen for each cancel response. Cancelling 3
        // rows gives 3 toasts and 3 reloads.
        if ("cancel_distribution".equals(data.operation)) {
            Tools.toastShowTips(this, "取消分销商品操作成功！");
            this.offset1 = 0;
            requestAllDistributionList(false, 0);
        }
    }

    /**
     * position is an item offset, not a row index. The non-null URL sends the request through the
     * REST task in BaseActivity.
     */
    public void requestAllDistributionList(boolean isShow, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", UserInfoStorageManager.instance().getEmail(this));
        params.put("password", UserInfoStorageManager.instance().getLoginPassword(this));
        BaseReqData reqDataBean = new BaseReqData("distribution_goods", params, false);
        RequestWrapper requestWrapper = new RequestWrapper(reqDataBean, null, "http://labs.shop.example:9001/merchants/" + UserInfoStorageManager.instance().getEmail(this) + "/distributed?limit=10&offset=" + position, ReqOperations.GET_ACTION, "distribution_goods", null);
        requestNetwork(requestWrapper, isShow);
    }

    public void requestCancelDistribution(String id, boolean isShow) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", UserInfoStorageManager.instance().getEmail(this));
        params.put("password", UserInfoStorageManager.instance().getLoginPassword(this));
        BaseReqData reqDataBean = new BaseReqData("cancel_distribution", params, false);
        RequestWrapper requestWrapper = new RequestWrapper(reqDataBean, null, "http://labs.shop.example:9001/merchants/" + UserInfoStorageManager.instance().getEmail(this) + "/distributed/" + id, ReqOperations.DELETE_ACTION, "cancel_distribution", null);
        requestNetwork(requestWrapper, isShow);
    }

    @OnClick({R.id.btn_cancel})
    public void CancleDistribution(View v) {
        this.listItemID.clear();
        // The loop stops at once when there is no adapter, which leaves the list empty and leads
        // to the toast below. mChecked and data are read at the same index, so they must be kept
        // in the same order and length.
        for (int i = 0; this.myAdapter != null && i < this.myAdapter.mChecked.size(); i++) {
            if (this.myAdapter.mChecked.get(i)) {
                this.listItemID.add(String.valueOf(this.myAdapter.data.get(i).id));
            }
        }
        if (this.listItemID.size() == 0) {
            Tools.toastShowTips(this, "没有选中任何记录");
            return;
        }
        // Requests are sent one at a time, each with the loading dialog. A dialog that is already
        // showing ignores the later calls.
        for (int i = 0; i < this.listItemID.size(); i++) {
            requestCancelDistribution(this.listItemID.get(i), true);
        }
    }

    @OnClick({R.id.btn_modify})
    public void ModifyCommission(View v) {
        this.listItemID.clear();
        for (int i = 0; this.myAdapter != null && i < this.myAdapter.mChecked.size(); i++) {
            if (this.myAdapter.mChecked.get(i)) {
                this.listItemID.add(String.valueOf(this.myAdapter.data.get(i).id));
            }
        }
        if (this.listItemID.size() == 0) {
            Tools.toastShowTips(this, "没有选中任何记录");
            return;
        }
        // Request code 0 is what onActivityResult checks before reloading.
        Intent intent = new Intent(this, SetDistributionGoodsDimissionActivity.class);
        intent.putStringArrayListExtra("list", this.listItemID);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result is ignored. Reloading from offset 0 replaces the list
        // rather than appending to it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            this.offset1 = 0;
            requestAllDistributionList(true, 0);
        }
    }

    @OnClick({R.id.ll_allselect})
    public void allChoiceDistribution(View v) {
        if (this.myAdapter == null) {
            return;
        }
        // Each tap flips the state, passes it to the adapter's setFlag, and restyles the
        // select-all icon and label to match.
        if (!this.isAll) {
            this.myAdapter.setFlag(true);
            this.isAll = true;
            this.iv_all.setBackgroundResource(R.drawable.choice_on);
            this.tv_all.setTextColor(getResources().getColor(R.color.orange));
            return;
        }
        this.myAdapter.setFlag(false);
        this.isAll = false;
        this.iv_all.setBackgroundResource(R.drawable.choice_un);
        this.tv_all.setTextColor(getResources().getColor(R.color.blank));
    }

    /**
     * Both handlers are public with a View parameter, the signature that layout android:onClick
     * needs, and both open the same screen.
     */
    public void goToAdd(View view) {
        startActivity(new Intent(this, ProductManagerActivity.class));
    }

    public void gotoTianjia(View view) {
        startActivity(new Intent(this, ProductManagerActivity.class));
    }
}
