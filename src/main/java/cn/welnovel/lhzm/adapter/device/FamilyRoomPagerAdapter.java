/*
 * Gives the pager one DeviceListFragment per room entry, with only the first entry's filter
 * flagged true. The room list is held by reference. After the caller changes it, refresh reapplies
 * filters to existing fragments by index and appends new ones. Returning POSITION_NONE makes the
 * pager rebuild all pages on each notifyDataSetChanged.
 */
package cn.welnovel.lhzm.adapter.device;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.ui.fragment.DeviceListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示家庭和房间列表
 */
public class FamilyRoomPagerAdapter extends FragmentPagerAdapter {

   /**
    * Shared with the caller, so getCount and getPageTitle see changes at once, while fragments
    * catch up only when refresh runs.
    */
   private List<FamilyRoomInfo> rooms;

   /**
    * Indexed in step with rooms. refresh never removes entries, so after rooms shrink from 5 to 3,
    * five fragments remain but only the first three are shown.
    */
   private List<DeviceListFragment> fragments = new ArrayList<>();

   public FamilyRoomPagerAdapter(FragmentManager fm, List<FamilyRoomInfo> rooms){
       super(fm);
       this.rooms = rooms;
       initFragments();
   }

    private void initFragments() {
        DeviceListFragment deviceListFragment = null;
        for (int i = 0; i < rooms.size(); i++) {
          deviceListFragment = new DeviceListFragment();
            if (i==0) {
                // Only index 0 gets true, so the first page is set up differently from the room
                // pages after it.
                deviceListFragment.setRoomFilter(rooms.get(i),true);
            }else {
                deviceListFragment.setRoomFilter(rooms.get(i),false);
            }
            fragments.add(deviceListFragment);
        }

    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the room list yields an empty title instead of throwing.
        if (position<rooms.size()) {
            return rooms.get(position).getName();
        }
        return "";
    }

    public void refresh() {
        DeviceListFragment deviceListFragment = null;
        for (int i = 0; i < rooms.size(); i++) {
            // Existing fragments are reused and only have their filter reapplied. A fresh fragment
            // is created only for indexes beyond those already built.
            if (i<fragments.size()) {
                deviceListFragment = fragments.get(i);
                if (i==0) {
                    deviceListFragment.setRoomFilter(rooms.get(i),true);
                }else {
                    deviceListFragment.setRoomFilter(rooms.get(i),false);
                }
            } else {
                deviceListFragment = new DeviceListFragment();
                if (i==0) {
                    deviceListFragment.setRoomFilter(rooms.get(i),true);
                }else {
                    deviceListFragment.setRoomFilter(rooms.get(i),false);
                }
                fragments.add(deviceListFragment);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public DeviceListFragment getItem(int position) {
        DeviceListFragment fragment = null;
        if (fragments != null) {
            // The list is created with the field, so it is never null here. A position past its
            // end throws, for example when rooms grew and refresh has not run yet.
            fragment = fragments.get(position);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every page count as changed, so refresh rebuilds pages and titles
        // rather than keeping stale ones.
        return POSITION_NONE;
    }
}
