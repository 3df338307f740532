/*
 * Shows the merchant's products as two ViewPager pages, on-sale items and window recommendations,
 * with a RadioGroup of tabs and a sliding indicator bar under them. checkLis and pageChangeLis
 * keep the tabs and pages in step, and the indicator follows the pager's scroll offset. Network
 * results come in through inflateContentViews and go to whichever fragments handle that operation,
 * in some cases both.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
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
import cn.com.sytavio.fragment.OnSaleProductFragment;
import cn.com.sytavio.fragment.WindowRecommendFragment;
import cn.com.sytavio.util.ScreenUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 商品管理界面
 */

public class ProductManagerActivity extends BaseActivity {
    @ViewInject(R.id.vpBody)
    ViewPager vpBody;
    @ViewInject(R.id.rgType)
    RadioGroup rgType;
    @ViewInject(R.id.img_scrollBar)
    ImageView imgScrollBar;
    NewsFragmentPagerAdapter adapter;
    @ViewInject(R.id.rbOnSale)
    RadioButton rbOnSale;
    @ViewInject(R.id.rbWindow)
    RadioButton rbWindow;

    OnSaleProductFragment onSaleProductFragment;
    WindowRecommendFragment windowRecommendFragment;
    ArrayList<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_product);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void goBack(View v) {
        finish();
    }

    private void init() {
        // The indicator is half the screen wide, the width of one tab, and 5 px high.
        // onPageScrolled uses this width as the step per page.
        imgScrollBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 2, 5));

        fragments = new ArrayList<>();

        onSaleProductFragment = new OnSaleProductFragment();
        windowRecommendFragment = new WindowRecommendFragment();

        // Index 0 is the on-sale page and 1 the window page, matching checkLis and the RadioGroup
        // child order.
        fragments.add(onSaleProductFragment);
        fragments.add(windowRecommendFragment);

        adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vpBody.setAdapter(adapter);
        vpBody.setCurrentItem(0);
        vpBody.setOnPageChangeListener(pageChangeLis);
        rgType.setOnCheckedChangeListener(checkLis);
    }

    @Override
    public void inflateContentViews(BaseRestApiResultBean rabr) {
        if (rabr != null) {
            // The on-sale result also puts the total item count from its page metadata into the
            // tab label; a total of 12 shows as 出售中的商品(12).
            if (rabr.operation.equals("onsale_goods")) {
                if (!TextUtils.isEmpty("" + rabr.allGoodsBeanItem.meta.page.total_items)) {
                    rbOnSale.setText("出售中的商品(" + rabr.allGoodsBeanItem.meta.page.total_items + ")");
                }
                onSaleProductFragment.inflateContentViews(rabr);
            }
            // delete_goods and set_offshelves match both this check and the next, so both
            // fragments receive those results.
            if (rabr.operation.equals("set_recommend") || rabr.operation.equals("delete_goods") || rabr.operation.equals("set_offshelves")) {
                onSaleProductFragment.inflateContentViews(rabr);
            }
            if (rabr.operation.equals("windows_product") || rabr.operation.equals("cancel_recommend") || rabr.operation.equals("delete_goods") || rabr.operation.equals("set_offshelves")) {
                windowRecommendFragment.inflateContentViews(rabr);
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener checkLis = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbOnSale:
                    vpBody.setCurrentItem(0);
                    break;
                case R.id.rbWindow:
                    vpBody.setCurrentItem(1);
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
            // Indicator offset in pixels. On a 1080 px screen the bar is 540 wide, so halfway from
            // page 0 to page 1 (position 0, offset 0.5) gives 270.
            float tranx = (position + positionOffset) * imgScrollBar.getLayoutParams().width;
            // Start and end x are equal, so each call only places the bar at tranx instead of
            // sliding it.
            Animation mAnimation = new TranslateAnimation(tranx, tranx, 0, 0);
            mAnimation.setFillAfter(true);// True:图片停在动画结束位置
            imgScrollBar.startAnimation(mAnimation);
        }

        public void onPageScrollStateChanged(int state) {

        }
    };
}
