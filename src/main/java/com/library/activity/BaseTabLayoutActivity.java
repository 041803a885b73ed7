/*
 * Base for tabbed screens. init binds a ViewPager to a TabLayout through an adapter that reads the
 * fragments list, then calls setupTabs so the subclass can fill that list. Intent extras are
 * ignored.
 */
package com.library.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabLayoutActivity extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Indexed by page position; the adapter takes its count and tab titles directly from this
     * list.
     */
    protected List<BaseFragment> fragments;
    protected FragmentPagerAdapter pagerAdapter;

    @Override
    protected int getViewId() {
        return R.layout.activity_base_tab_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<>();

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Every fragment needs an arguments Bundle, because a null getArguments() would
                // throw here. A missing "title" gives a null tab label.
                return fragments.get(position).getArguments().getString("title");
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Called after the adapter is attached, while fragments is still empty.
        setupTabs();
    }

    protected abstract void setupTabs();

    @Override
    protected void onGetBundle(Bundle bundle) {

    }
}
