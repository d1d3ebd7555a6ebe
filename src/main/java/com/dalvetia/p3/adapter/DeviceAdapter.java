package com.dalvetia.p3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dalvetia.p3.base.BaseFragment;

import java.util.List;

/**
 * Pages of the device pager, one fragment of the shared list per page. Each page is added with
 * its position as tag ("0", "1", ...): DeviceDetailFragment compares getTag() with
 * DeviceFragment.curPage to know whether it is the page on show.
 */
public class DeviceAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fm;
	private FragmentTransaction transaction;
	/** The fragment's own list, kept by reference. */
	private List<BaseFragment> list;
	private OnExtraPageChangeListener extraListener;

	public DeviceAdapter(FragmentManager fm, ViewPager pager) {
		super(fm);
		this.fm = fm;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (extraListener != null) {
					extraListener.onExtraPageSelected(position);
				}
			}
		});
	}

	public void setList(List<BaseFragment> fragments) {
		this.list = fragments;
	}

	/**
	 * Empties the shared list; the pages leave the pager on the next notifyDataSetChanged.
	 */
	public void removeAllView() {
		if (list != null) {
			list.clear();
		}
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener l) {
		this.extraListener = l;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		// The pager asks before setList is called.
		return list == null ? 0 : list.size();
	}

	/**
	 * Fragments no longer in the list (after removeAllView) are dropped, so the new ones are
	 * shown.
	 */
	@Override
	public int getItemPosition(Object object) {
		int index = list == null ? -1 : list.indexOf(object);
		return index < 0 ? PagerAdapter.POSITION_NONE : index;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		transaction.add(container.getId(), fragment, String.valueOf(position));
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fm.beginTransaction();
		}
		transaction.remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fm.executePendingTransactions();
		}
	}

	/**
	 * Told when the user or the code selects another page.
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int position);
	}
}
