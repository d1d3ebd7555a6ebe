/*
 * Feeds a ViewPager with fragments from a list supplied through setList; the pager asks getCount
 * for the number of pages and then getItem for each position.
 */
package com.dalvetia.p3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvetia.p3.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragmentAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> list;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public DeviceFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 给viewPager设置数据
	 */
	public void setList(List<BaseFragment> list) {
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null until setList has been called; positions go straight to the list, so they
		// must lie within its size.
		return (list == null) ? null : list.get(position);
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}
}
