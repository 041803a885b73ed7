/*
 * Pages through a fragment list supplied by the caller and held by reference. A null list gives
 * zero pages, and changes to the list show up on the next query.
 */
package cn.welnovel.lhzm.adapter.device;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RoomPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public RoomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (fragments != null) {
            // A null list returns no fragment; getCount then reports 0, so the pager has no pages
            // to request.
            fragment = fragments.get(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (fragments != null) {
            size = fragments.size();
        }
        return size;
    }

}
