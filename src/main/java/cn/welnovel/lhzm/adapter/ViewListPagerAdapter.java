/*
 * Pages through a list of views that is already built. Each view is added to the container when
 * the pager asks for its page and removed when the page is destroyed.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The view itself serves as the page key returned by instantiateItem, so a reference
        // comparison matches it.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup view, int position) {
        // addView throws IllegalStateException if the view still has a parent. The removal in
        // destroyItem lets the same view be added again later.
        view.addView(views.get(position));
        return views.get(position);
    }
}
