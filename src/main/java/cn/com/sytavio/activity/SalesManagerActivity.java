/*
 * Shows three marketing tools as ViewPager pages, full-set reduction, time-limited discount and
 * coupons, with a RadioGroup of tabs and an indicator bar that tracks the pager scroll. init adds
 * the fragments in that order, which differs from the order the fields are declared in. checkLis
 * and the RadioGroup child order must follow the list order. Network results arrive through
 * inflateContentViews and are routed by operation name to the fragment that handles them.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.bralemex.business.R;
import cn.com.sytavio.adapter.NewsFragmentPagerAdapter;
import cn.com.sytavio.bean.BaseRestApiResultBean;
import cn.com.sytavio.fragment.BaseFragment;
import cn.com.sytavio.fragment.CouponFragment;
import cn.com.sytavio.fragment.FullSetReductionFragment;
import cn.com.sytavio.fragment.TimeLimitedDiscountFragment;
import cn.com.sytavio.util.ScreenUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 营销管理界面
 */
public class SalesManagerActivity extends BaseActivity {
    @ViewInject(R.id.vpBody)
    ViewPager vpBody;
    @ViewInject(R.id.rgType)
    RadioGroup rgType;
    @ViewInject(R.id.img_scrollBar)
    ImageView imgScrollBar;
    NewsFragmentPagerAdapter adapter;
    @ViewInject(R.id.rbTimeLimited)
    RadioButton rbTimeLimited;
    @ViewInject(R.id.rbFullset)
    RadioButton rbFullset;
    @ViewInject(R.id.rbCoupon)
    RadioButton rbCoupon;
    TimeLimitedDiscountFragment timeLimitedDiscountFragment;
    FullSetReductionFragment fullSetReductionFragment;
    CouponFragment couponFragment;
    ArrayList<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_sales);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // The bar is one third of the screen wide to cover one of three tabs, and 5 px high. This
        // width is also the per-page step for the indicator.
        imgScrollBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 3, 5));

        fragments = new ArrayList<>();

        fullSetReductionFragment = new FullSetReductionFragment();
        timeLimitedDiscountFragment = new TimeLimitedDiscountFragment();
        couponFragment = new CouponFragment();

        // List order sets the page indexes: 0 full-set reduction, 1 time-limited discount, 2
        // coupon.
        fragments.add(fullSetReductionFragment);
        fragments.add(timeLimitedDiscountFragment);
        fragments.add(couponFragment);

        adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vpBody.setAdapter(adapter);
        vpBody.setCurrentItem(0);
        vpBody.setOnPageChangeListener(pageChangeLis);
        rgType.setOnCheckedChangeListener(checkLis);
    }

    @Override
    public void inflateContentViews(BaseRestApiResultBean rabr) {
        if (rabr != null) {
            // Both the fetch and the add result for full-set reduction go to the same fragment.
            // The later checks are separate ifs, but no operation name appears in more than one
            // group, so each result reaches exactly one fragment.
            if (rabr.operation.equals("get_fullset_request")) {
                fullSetReductionFragment.inflateContentViews(rabr);
            }
            else if (rabr.operation.equals("add_fullset_request")){
                fullSetReductionFragment.inflateContentViews(rabr);
            }
            // Besides its own settings and goods results, the time-limited page also receives
            // onsale_goods.
            if ("timelimited".equals(rabr.operation)||"timelimitedsaveset".equals(rabr.operation)||"onsale_goods".equals(rabr.operation)||"set_zhe".equals(rabr.operation)||"cancel_zhe".equals(rabr.operation)||"zhe_goods".equals(rabr.operation)||"settimelimitedgoods".equals(rabr.operation)){
                timeLimitedDiscountFragment.inflateContentViews(rabr);
            }
            if ("coupon_request".equals(rabr.operation)||"delete_coupon_request".equals(rabr.operation)||"add_coupon_request".equals(rabr.operation)) {
                couponFragment.inflateContentViews(rabr);
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener checkLis = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids map to the list indexes set in init, not to the field order.
            switch (checkedId) {
                case R.id.rbFullset:
                    vpBody.setCurrentItem(0);
                    break;
                case R.id.rbTimeLimited:
                    vpBody.setCurrentItem(1);
                    break;
                case R.id.rbCoupon:
                    vpBody.setCurrentItem(2);
                    break;
            }

        }
    };
    private ViewPager.OnPageChangeListener pageChangeLis = new ViewPager.OnPageChangeListener() {
        // Checks the tab at the page index, which through checkLis sets the pager to the page it
        // already shows.
        public void onPageSelected(int position) {
            ((RadioButton) rgType.getChildAt(position)).setChecked(true);

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With three tabs on a 1080 px screen the bar is 360 wide. Position 1 with offset 0.25
            // gives (1 + 0.25) * 360 = 450 px.
            float tranx = (position + positionOffset) * imgScrollBar.getLayoutParams().width;
            // Equal start and end x make each call only place the bar at tranx.
            Animation mAnimation = new TranslateAnimation(tranx, tranx, 0, 0);
            mAnimation.setFillAfter(true);// True:图片停在动画结束位置
            imgScrollBar.startAnimation(mAnimation);
        }

        public void onPageScrollStateChanged(int state) {

        }
    };

}
