package com.fenrozo.babywatch2.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.adapter.TabsFragmentPagerAdapter;
import com.fenrozo.babywatch2.tab.ITabClickListener;
import com.fenrozo.babywatch2.tab.TabGrowUp;
import com.fenrozo.babywatch2.tab.TabHome;
import com.fenrozo.babywatch2.tab.TabInteraction;
import com.fenrozo.babywatch2.tab.TabMe;
import com.fenrozo.babywatch2.tab.TabViewGroup;

/**
 * Home shell: the four tabs, keyed 0 to 3 in mSparseArray, paged in a ViewPager above the tab bar.
 */
public class HomeBaseUiActivity extends BaseUIActivity implements ITabClickListener {

    protected SparseArray<FragmentOper> mSparseArray;
    private ViewPager mViewPager;
    private TabViewGroup mTabViewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_base);
        mSparseArray = new SparseArray<>();
        mSparseArray.put(0, new TabHome());
        mSparseArray.put(1, new TabGrowUp());
        mSparseArray.put(2, new TabInteraction());
        mSparseArray.put(3, new TabMe());

        mViewPager = (ViewPager) findViewById(R.id.home_view_pager);
        mTabViewGroup = (TabViewGroup) findViewById(R.id.home_tab_bar);
        mTabViewGroup.tabClickListener = this;
        // All tabs stay alive: the home tab's layout declares fragments by id in the activity's
        // fragment manager, so inflating it a second time would clash ("Duplicate id"). It also
        // keeps the Me tab's LogoutEvent handling in place for the forced logout.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new TabsFragmentPagerAdapter(getSupportFragmentManager(), mSparseArray));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabViewGroup.setTabOneViewSelected(position);
            }
        });
        mTabViewGroup.setTabOneViewSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void tabClick(View view, int index, int tab) {
        mViewPager.setCurrentItem(index, false);
    }
}
