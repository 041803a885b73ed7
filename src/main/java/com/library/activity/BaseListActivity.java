/*
 * Base for screens built around one paged RecyclerView with pull-to-refresh. init wires the shared
 * layout's list and refresh control, and every refresh or load-more ends in the subclass's
 * loadData with a page number.
 */
package com.library.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.R;
import com.library.util.StatusBarUtils;
import com.library.widget.decoration.DividerItemDecoration;
import com.library.widget.refreshlayout.RefreshLayout;

public abstract class BaseListActivity extends BaseActivity {
    public RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * A 1-based page index. Refresh resets it to 1 and load-more increments it before loading, so
     * after two load-mores loadData receives 3.
     */
    protected int page = 1;

    @Override
    protected int getViewId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        refreshLayout = (RefreshLayout) findViewById(R.id.ref_layout);
        LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_root);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadData(page);
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadData(page);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // getAdapter is called once here, during onCreate, so the adapter must be ready by then.
        recyclerView.setAdapter(getAdapter());
        if (hasItemDecoration()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        }
        // The first load is page 1; onGetBundle has already run by this point.
        loadData(page);
    }

    /**
     * return true if there has an divider
     */
    public boolean hasItemDecoration() {
        return false;
    }

    public abstract void loadData(int page);

    public abstract RecyclerView.Adapter getAdapter();


}
