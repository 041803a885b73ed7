/*
 * Supplies the layout and the view ids for the loading, load-failed and load-end states of a
 * list's load-more footer. The LoadMoreView base class switches between those views.
 */
package cn.welnovel.lhzm.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.hle.mankasmart.R;

public class ListItemProvider extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.sy;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.a82;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.a83;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.a84;
    }

}
