/*
 * Pager adapter that serves page fragments from a list it keeps by reference, so the list's order
 * is the page order and its size is the page count.
 */
package cn.com.sytavio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.sytavio.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * ViewPager的页签适配器
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<BaseFragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
