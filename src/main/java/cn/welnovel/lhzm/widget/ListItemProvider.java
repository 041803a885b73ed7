package cn.welnovel.lhzm.widget;

import com.chad.library.adapter.base.i.a_2;
import com.hle.mankasmart.R;

/**
 * Provides the layout and the child view IDs that the base adapter class expects.
 */
public class ListItemProvider extends a_2 {

    @Override
    public int a() {
        return R.layout.sy;
    }

    @Override
    protected int b() {
        return R.id.a82;
    }

    @Override
    protected int c() {
        return R.id.a83;
    }

    @Override
    protected int e() {
        return R.id.a84;
    }

}
