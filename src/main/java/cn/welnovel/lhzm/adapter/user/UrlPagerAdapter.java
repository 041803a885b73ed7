/*
 * Pages through a list of media URLs, building one PhotoFragment per position and passing its URL
 * as the "url" argument.
 */
package cn.welnovel.lhzm.adapter.user;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class UrlPagerAdapter extends FragmentPagerAdapter {

    private List<String> urls;

    public UrlPagerAdapter(FragmentManager fm, Activity activity, List<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is already
        // attached, so a new fragment here is built once per page.
        Fragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", this.urls.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
