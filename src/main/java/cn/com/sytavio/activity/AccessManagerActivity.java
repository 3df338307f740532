/*
 * Shows two fragments in a ViewPager kept in step with a two-button RadioGroup and a sliding
 * indicator bar under the buttons. Checking a radio button pages the pager. Selecting a page
 * checks the button at the same index. Scrolling moves the bar. onCreate must inject the views
 * before init runs, since init wires up those injected fields. Result beans passed to
 * inflateContentViews go to one fragment or the other according to their operation string.
 */
package cn.com.sytavio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import cn.com.sytavio.fragment.FrombuyerFragment;
import cn.com.sytavio.fragment.FromsellerFragment;
import cn.com.sytavio.util.ScreenUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class AccessManagerActivity extends BaseActivity {
    NewsFragmentPagerAdapter adapter;
    ArrayList<BaseFragment> fragments;
    FrombuyerFragment frombuerFragment;
    FromsellerFragment fromsellerFragment;
    @ViewInject(R.id.img_scrollBar)
    ImageView imgScrollBar;
    @ViewInject(R.id.rbfrom_buyer)
    RadioButton rbfrom_buyer;
    @ViewInject(R.id.rbfromseller)
    RadioButton rbfromseller;
    @ViewInject(R.id.rgType)
    RadioGroup rgType;
    @ViewInject(R.id.vpBody)
    ViewPager vpBody;
    private RadioGroup.OnCheckedChangeListener checkLis = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Button ids map to fixed page indexes 0 and 1, matching the order in which init adds
            // the fragments. Any other id is ignored.
            switch (checkedId) {
                case R.id.rbfrom_buyer:
                    AccessManagerActivity.this.vpBody.setCurrentItem(0);
                    return;
                case R.id.rbfromseller:
                    AccessManagerActivity.this.vpBody.setCurrentItem(1);
                    return;
                default:
                    return;
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeLis = new ViewPager.OnPageChangeListener() {
        // The group's child index is taken as the page index, so the buttons must be the group's
        // first children, in page order. This does not loop back through checkLis: the button is
        // already checked when the user tapped it, and setChecked(true) on a checked button
        // changes nothing.
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) AccessManagerActivity.this.rgType.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Slide the indicator bar along with the pager
            float tagetX = (position + positionOffset) * AccessManagerActivity.this.imgScrollBar.getLayoutParams().width;
            // The start and end X are equal, so the bar jumps straight to tagetX. setFillAfter
            // keeps it there once the animation ends. With a 1080 px screen the bar is 540 px
            // wide, and a half-way swipe from page 0 (0 + 0.5) puts it at 270.
            Animation anim = new TranslateAnimation(tagetX, tagetX, 0.0f, 0.0f);
            anim.setFillAfter(true);
            AccessManagerActivity.this.imgScrollBar.startAnimation(anim);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_access);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    private void init() {
        // The bar is half the screen wide because there are two pages, so page 1 moves it by
        // exactly its own width. The height is 5 px.
        this.imgScrollBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 2, 5));
        this.fragments = new ArrayList<>();
        this.frombuerFragment = new FrombuyerFragment();
        this.fromsellerFragment = new FromsellerFragment();
        this.fragments.add(this.frombuerFragment);
        this.fragments.add(this.fromsellerFragment);
        this.adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.vpBody.setAdapter(this.adapter);
        this.vpBody.setCurrentItem(0);
        // The listeners are attached only after the adapter is set, because the page callbacks
        // read rgType children and imgScrollBar.
        this.vpBody.setOnPageChangeListener(this.pageChangeLis);
        this.rgType.setOnCheckedChangeListener(this.checkLis);
    }

    /**
     * These are two separate checks, not else-if. "to_seller_appraise" results go to the buyer
     * fragment, "to_buyer_appraise" results go to the seller fragment, and any other operation is
     * dropped.
     */
    @Override
    public void inflateContentViews(BaseRestApiResultBean data) {
        if (data != null) {
            if (data.operation.equals("to_seller_appraise")) {
                this.frombuerFragment.inflateContentViews(data);
            }
            if (data.operation.equals("to_buyer_appraise")) {
                this.fromsellerFragment.inflateContentViews(data);
            }
        }
    }
}
