/*
 * Holds two product lists, to-stay-on and sold-out, in a ViewPager driven by a two-button
 * RadioGroup. Selecting a button moves the pager and a page change checks the matching button,
 * while onPageScrolled slides a half-width bar under the tabs. Network results reaching the
 * activity are routed by operation name to one or both fragments.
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
import cn.com.sytavio.fragment.SoldOutFragment;
import cn.com.sytavio.fragment.ToStayOnFragment;
import cn.com.sytavio.util.ScreenUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 仓库管理
 */
public class WareHouseManagerActivity extends BaseActivity {
	@ViewInject(R.id.vpBody)
	ViewPager vpBody;
	@ViewInject(R.id.rgType)
	RadioGroup rgType;
	@ViewInject(R.id.img_scrollBar)
	ImageView imgScrollBar;
	ArrayList<BaseFragment> fragments;
	NewsFragmentPagerAdapter adapter;
	SoldOutFragment soldOutFragment;
	ToStayOnFragment toStayOnFragment;
	@ViewInject(R.id.rbDaiShangJia)
	RadioButton rbDaiShangJia;
	@ViewInject(R.id.rbShowKong)
	RadioButton rbShowKong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_warehouse);
		ViewUtils.inject(this);
		init();

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	private void init() {
		// Bar width is half the screen because there are two tabs; its height is 5 pixels.
		imgScrollBar.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(this) / 2, 5));
		fragments = new ArrayList<BaseFragment>();
		soldOutFragment = new SoldOutFragment();
		toStayOnFragment = new ToStayOnFragment();
		// Page order, to-stay-on at 0 and sold-out at 1, must match the radio button cases and the
		// child order used in onPageSelected.
		fragments.add(toStayOnFragment);
		fragments.add(soldOutFragment);
		adapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		vpBody.setAdapter(adapter);
		vpBody.setCurrentItem(0);
		vpBody.setOnPageChangeListener(pageChangeLis);
		rgType.setOnCheckedChangeListener(checkLis);
		// A limit above the page count keeps both fragments alive, so either can receive results
		// while off screen.
		vpBody.setOffscreenPageLimit(3);

	}

	private RadioGroup.OnCheckedChangeListener checkLis = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbDaiShangJia:
				vpBody.setCurrentItem(0);
				break;
			case R.id.rbShowKong:
				vpBody.setCurrentItem(1);
				break;
			}

		}

	};

	private ViewPager.OnPageChangeListener pageChangeLis = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Relies on the radio buttons being the group's first children in page order.
			RadioButton radioButton = (RadioButton) rgType.getChildAt(position);
			// Checking fires checkLis, which sets the pager to the page already selected.
			radioButton.setChecked(true);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Offset in bar widths, e.g. a 1080-pixel screen gives a 540 bar; page 0 half scrolled
			// gives 0.5 × 540 = 270.
			float tagetX = (position + positionOffset)
					* imgScrollBar.getLayoutParams().width;
			Animation mAnimation = new TranslateAnimation(tagetX, tagetX, 0, 0);
			mAnimation.setFillAfter(true);
			imgScrollBar.startAnimation(mAnimation);

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	@Override
	public void inflateContentViews(BaseRestApiResultBean bean) {
		if (bean != null) {
			// "delete_goods" matches both branches, so both lists receive a delete result.
			if (bean.operation.equals("to_stay_on")
					|| bean.operation.equals("delete_goods")
					|| bean.operation.equals("set_onshelves")) {
				toStayOnFragment.inflateContentViews(bean);
			}
			if (bean.operation.equals("sold_out")
					|| bean.operation.equals("delete_goods")) {
				soldOutFragment.inflateContentViews(bean);
			}

		}
	}

}
