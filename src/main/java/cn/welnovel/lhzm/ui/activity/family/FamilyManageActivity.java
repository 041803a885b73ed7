/*
 * Lists the user's families from the local database. They are grouped into those whose owner code
 * matches the signed-in user and the rest, each group under a title row. On every resume a
 * background read replaces the list's contents on the main thread, so changes made on the screens
 * it opens show on return. Tapping a family row opens its settings with the family passed along,
 * and title rows do nothing. The single Subscription field holds the latest read, so a new read or
 * onDestroy can cancel it.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.adapter.FamilyManageMultipleAdapter;
import cn.welnovel.lhzm.bean.FamilyManageMultipleItem;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's families from the local database: those the user created, then those shared with the
 * user, each under a title row. A family opens its settings (FamilySetActivity); the add button
 * creates a family (CreateFamilyActivity). Opened from the family menu of the home page.
 */
public class FamilyManageActivity extends BaseActivity {

    private FamilyManageMultipleAdapter adapter;
    /**
     * The adapter was given this list object, so showFamilies refills it in place and then
     * notifies.
     */
    private List<FamilyManageMultipleItem> items = new ArrayList<>();
    private Subscription subscription;

    @Override
    protected int getViewId() {
        return R.layout.activity_family_manage;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.family_manage);
        RecyclerView recyclerView = findViewById(R.id.rv_family);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyManageMultipleAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        findViewById(R.id.tv_add_family).setOnClickListener(v -> startActivity(CreateFamilyActivity.class));
    }

    /** Reloads on every return, so a family created, renamed or removed meanwhile shows. */
    @Override
    public void onResume() {
        super.onResume();
        loadFamilies();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        FamilyManageMultipleItem item = (FamilyManageMultipleItem) adapter.getItem(position);
        // Title rows have another item type and are skipped; a null item is ignored too.
        if (item != null && item.getItemType() == FamilyManageMultipleItem.FAMILY_NAME) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("family_room_info", item.getFamilyRoomInfo());
            startActivity(bundle, FamilySetActivity.class);
        }
    };

    private void loadFamilies() {
        // Cancels a read still running from an earlier resume, so an older result cannot overwrite
        // a newer one.
        unSubscribe(subscription);
        // The constant 1 is handed to getFamilyList as grade. The query runs on the io scheduler
        // and the result is shown on the main thread.
        subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(grade -> DBHelper.getInstance().getFamilyList(grade))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFamilies, throwable -> Logger.e("--getFamilyList--throwable = " + throwable));
    }

    /**
     * Example: families A (owner U), B (owner V) and C (owner U) with userCode U give [mineTitle,
     * A, C, sharedTitle, B]. Order inside each group follows the input order.
     */
    static List<FamilyManageMultipleItem> buildItems(List<FamilyRoomInfo> families, String userCode, String mineTitle, String sharedTitle) {
        List<FamilyManageMultipleItem> mine = new ArrayList<>();
        List<FamilyManageMultipleItem> shared = new ArrayList<>();
        // A null list yields an empty result, with no title rows.
        if (families != null) {
            // A null userCode sends every family to the shared group, since no owner can match it.
            for (FamilyRoomInfo family : families) {
                (userCode != null && userCode.equals(family.getUserCode()) ? mine : shared).add(new FamilyManageMultipleItem(family));
            }
        }
        List<FamilyManageMultipleItem> result = new ArrayList<>();
        // A group's title is added only when the group has members, so an empty group leaves no
        // header.
        if (!mine.isEmpty()) {
            result.add(new FamilyManageMultipleItem(mineTitle));
            result.addAll(mine);
        }
        if (!shared.isEmpty()) {
            result.add(new FamilyManageMultipleItem(sharedTitle));
            result.addAll(shared);
        }
        return result;
    }

    private void showFamilies(List<FamilyRoomInfo> families) {
        items.clear();
        // The user code is read on each load, so a different signed-in user is reflected on the
        // next resume.
        items.addAll(buildItems(families, Http.getUserCode(), getString(R.string.family_mine), getString(R.string.family_shared)));
        // All rows are redrawn because the whole list was rebuilt.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from the shared ActivityStack before the normal back handling runs.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Drops a read still in flight so its result never reaches a destroyed screen.
        unSubscribe(subscription);
        super.onDestroy();
    }
}
