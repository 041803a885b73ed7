/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter. Tab titles come
 * from a parallel list of string resource ids.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
    Context context;
    List<Fragment> fragments;
    List<Integer> titleIds;

    /**
     * Sets only the fragments; context and titleIds stay unset, so titles need the four-argument
     * constructor.
     */
    public TitleFragmentPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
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

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Entry i of titleIds must name the title for fragment i, and both lists need the same
        // length.
        return context.getResources().getString(titleIds.get(position));
    }

    public TitleFragmentPagerAdapter(Context context, FragmentManager manager, List<Integer> titles, List<Fragment> fragments) {
        super(manager);
        this.context = context;
        this.titleIds = titles;
        this.fragments = fragments;
    }
}
