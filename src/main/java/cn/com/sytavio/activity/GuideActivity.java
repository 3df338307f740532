/*
 * Shows the first-launch guide as a ViewPager of full-screen images and shows the enter button
 * only on the last page. Tapping the button records in SharedPreferences that the guide has been
 * seen, then replaces this screen with the login screen.
 */
package cn.com.sytavio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.bralemex.business.R;

/**
 * 描述：首次启动的引导页，滑到最后一页点击进入
 */
public class GuideActivity extends BaseActivity {
	/**
	 * The page count and the last-page check both come from this array, so adding an image adds a
	 * page and moves the button onto the new last page.
	 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	private ViewPager mViewPager;
	private Button btnInto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		mViewPager = (ViewPager) findViewById(R.id.gallery_banner_guide);
		btnInto = (Button) findViewById(R.id.btn_into);
		mViewPager.setAdapter(new GuidePagerAdapter());
		// With three images the button shows only at position 2, and swiping back to 0 or 1 hides
		// it again.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页才显示“进入”按钮
				btnInto.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		btnInto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	/**
	 * 描述：记下已看过引导页（LoadingActivity读取），进入登录页面
	 */
	private void goHome() {
		// commit writes synchronously, so the flag is stored before LoginActivity starts and this
		// activity finishes.
		SharedPreferences preferences = getSharedPreferences("koukou", MODE_PRIVATE);
		preferences.edit().putBoolean("isFirstIn", false).commit();
		startActivity(new Intent(GuideActivity.this, LoginActivity.class));
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return GUIDE_IMAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching so the view can be added explicitly and returned as its
			// own page key, which isViewFromObject compares by identity.
			View item = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_item, container, false);
			((ImageView) item.findViewById(R.id.iv_img)).setImageResource(GUIDE_IMAGES[position]);
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
