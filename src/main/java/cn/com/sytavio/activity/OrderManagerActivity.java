/*
 * Shows eight order lists as ViewPager pages under a horizontally scrolling RadioGroup of tabs,
 * and keeps the checked tab and the visible page in step. init builds the fragments in a fixed
 * order. That index order must match both the switch in checkLis and the order of the RadioGroup's
 * children, because pageChangeLis checks the child at the page index. Network results arrive
 * through inflateContentViews and go to the single fragment whose operation name matches. Choosing
 * a tab also scrolls the tab strip so the chosen button sits in the middle of the screen.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.NewsFragmentPagerAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.fragment.AllorderFragment;
import cn.com.sytavio.fragment.BaseFragment;
import cn.com.sytavio.fragment.ClosedFragment;
import cn.com.sytavio.fragment.DaifaFragment;
import cn.com.sytavio.fragment.DaifuFragment;
import cn.com.sytavio.fragment.DaipingFragment;
import cn.com.sytavio.fragment.RefundFragment;
import cn.com.sytavio.fragment.YichengFragment;
import cn.com.sytavio.fragment.YifaFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 订单管理界面
 */

public class OrderManagerActivity extends BaseActivity {
    @ViewInject(R.id.vpBody)
    ViewPager vpBody;
    @ViewInject(R.id.rgType)
    RadioGroup rgType;
    @ViewInject(R.id.img_scrollBar)
    ImageView imgScrollBar;
    NewsFragmentPagerAdapter adapter;
    @ViewInject(R.id.rbShowKong)
    RadioButton rbShowKong;
    @ViewInject(R.id.rbDaiShangJia)
    RadioButton rbDaiShangJia;
    @ViewInject(R.id.hs)
    HorizontalScrollView hs;

    /**
     * Each order fragment is kept in its own field so inflateContentViews can reach it directly;
     * the same instances are also held in fragments.
     */
    AllorderFragment allorderFragment;
    DaifuFragment daifuFragment;
    DaifaFragment daifaFragment;
    YifaFragment yifaFragment;
    DaipingFragment daipingFragment;
    YichengFragment yichengFragment;
    ClosedFragment closedFragment;
    RefundFragment refundFragment;

    ArrayList<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_order);
        // Injection must run after setContentView, so the annotated views exist, and before init,
        // which uses them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void goBack(View v) {
        finish();
    }

    private void init() {
        fragments = new ArrayList<>();

        allorderFragment = new AllorderFragment();
        daifuFragment = new DaifuFragment();
        daifaFragment = new DaifaFragment();
        yifaFragment = new YifaFragment();
        daipingFragment = new DaipingFragment();
        yichengFragment = new YichengFragment();
        closedFragment = new ClosedFragment();
        refundFragment = new RefundFragment();

        // List position is the page index: 0 allorder, 1 daifu, 2 daifa, 3 yifa, 4 daiping, 5
        // yicheng, 6 closed, 7 refund. checkLis and the tab order rely on these indexes.
        fragments.add(allorderFragment);
        fragments.add(daifuFragment);
        fragments.add(daifaFragment);
        fragments.add(yifaFragment);
        fragments.add(daipingFragment);
        fragments.add(yichengFragment);
        fragments.add(closedFragment);
        fragments.add(refundFragment);

        adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vpBody.setAdapter(adapter);
        vpBody.setCurrentItem(0);
        vpBody.setOnPageChangeListener(pageChangeLis);
        rgType.setOnCheckedChangeListener(checkLis);
        // There are eight pages, so the farthest page is seven away and a limit of 8 keeps every
        // page alive. Each fragment therefore stays created and can take results routed to it even
        // when it is not shown.
        vpBody.setOffscreenPageLimit(8);
    }

    @Override
    public void inflateContentViews(BaseRestApiResultBean rabr) {
        // A null result is ignored. Otherwise the operation name picks one fragment, and a name
        // that matches none is dropped.
        if (rabr != null) {
            if (rabr.operation.equals("order_request_all")) {
                allorderFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("order_request_daifu")) {
                daifuFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("order_request_daifa")) {
                daifaFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("order_request_yifa")) {
                yifaFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("order_request_daiping")) {
                daipingFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("order_request_yicheng")) {
                yichengFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("order_request_closed")) {
                closedFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("order_request_refund")) {
                refundFragment.inflateContentViews(rabr);
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener checkLis = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Centres the chosen button. With screen width 1080, scrollX 200, button left 700 and
            // width 160, the button starts 500 px from the screen edge. The strip then scrolls by
            // 500 - 540 + 80 = 40, which moves the button's centre from 580 on screen to 540.
            int scrollX = hs.getScrollX();//获取水平滚动条左边所在的位置
            RadioButton rb = (RadioButton) findViewById(checkedId);
            int left = rb.getLeft();//获取左边按钮相关左边位置
            int width = rb.getWidth();//按钮宽度
            int leftScreen = left - scrollX;//算出左边按钮位于屏幕的位置
            hs.smoothScrollBy(leftScreen - getResources().getDisplayMetrics().widthPixels / 2 + width / 2, 0);

            // Button ids map to the same indexes as the fragments list; an id not listed leaves
            // the page unchanged.
            switch (checkedId) {
                case R.id.rbALl:
                    vpBody.setCurrentItem(0);
                    break;
                case R.id.rbDaifu:
                    vpBody.setCurrentItem(1);
                    break;
                case R.id.rbDaifa:
                    vpBody.setCurrentItem(2);
                    break;
                case R.id.rbYifa:
                    vpBody.setCurrentItem(3);
                    break;
                case R.id.rbDaiping:
                    vpBody.setCurrentItem(4);
                    break;
                case R.id.rbYicheng:
                    vpBody.setCurrentItem(5);
                    break;
                case R.id.rbClosed:
                    vpBody.setCurrentItem(6);
                    break;
                case R.id.rbRefund:
                    vpBody.setCurrentItem(7);
                    break;
            }

        }
    };
    private ViewPager.OnPageChangeListener pageChangeLis = new ViewPager.OnPageChangeListener() {
        // Checks the tab at the same index, which fires checkLis. That centres the tab and sets
        // the pager to the page it already shows.
        public void onPageSelected(int position) {
            ((RadioButton) rgType.getChildAt(position)).setChecked(true);

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    };
}
