/*
 * Supplies a view pager with fragments and tab titles from two parallel lists. Both lists are held
 * by reference, and the page count comes from the titles list.
 */
package cn.welnovel.lhzm.adapter.timer;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.library.activity.BaseFragment;

import java.util.List;

public class ActivityPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> activities;

    private List<String> titles;

    public ActivityPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> activities) {
        super(fm);
        this.activities = activities;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles list, so the fragment list needs at least as many
        // entries, or getItem's List.get throws IndexOutOfBoundsException.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }

    @Override
    public BaseFragment getItem(int position) {
        return activities.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the
        // pager re-evaluates all pages instead of keeping them in place.
        return POSITION_NONE;
    }
}
