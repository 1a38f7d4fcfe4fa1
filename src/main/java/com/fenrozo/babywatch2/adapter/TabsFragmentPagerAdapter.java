/*
 * Serves the tab pages of a pager from a SparseArray of FragmentOper objects keyed by page
 * position. getItem hands the pager each FragmentOper's fragment, and destroyItem, after the base
 * class has handled the page, calls parseBTabFragment(null) on the same FragmentOper.
 */
package com.fenrozo.babywatch2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.fenrozo.babywatch2.base.FragmentOper;

public class TabsFragmentPagerAdapter extends FragmentPagerAdapter {
	private SparseArray mSparseArray;

	public TabsFragmentPagerAdapter(FragmentManager fm,
			SparseArray sparseArray) {
		super(fm);
		mSparseArray = sparseArray;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// The array's keys must cover 0 to size - 1, because lookups use the page position as the
		// key.
		FragmentOper fragmentOper = (FragmentOper) mSparseArray.get(position);
		fragmentOper.parseBTabFragment(null);
	}

	@Override
	public int getCount() {
		return mSparseArray.size();
	}

	@Override
	public Fragment getItem(int position) {
		FragmentOper fragmentOper = (FragmentOper) mSparseArray.get(position);
		return fragmentOper.getFragment();
	}

}
