/*
 * Lists the shares that the signed-in main user has granted for one family room, and lets the user
 * release a share or switch rooms. init builds the list and then calls refreshCurrentFamily, which
 * fetches share info only once currentFamily is set. currentFamily comes from the application in
 * onGetBundle, or from the first room that loadFamilyRooms reads from the database. A toggle in
 * the header opens a dropdown of rooms over a mask, and picking a room replaces currentFamily and
 * refetches. Tapping a row's child button records its position in selectedIndex and asks for
 * confirmation before releaseShare calls the API and removes the row.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.share.ShareDetailsAdapter;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MainUserFamilyShareInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.widget.dropdownview.DropdownItem;
import cn.welnovel.lhzm.widget.dropdownview.DropdownListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的分享和拥有
 */

public class MyShareActivity extends BaseActivity implements DropdownListView.DropdownListener {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.ay9)
    TextView tvFamilyName;
    @BindView(R.id.y6)
    ImageView ivGroup;
    @BindView(R.id.anw)
    RecyclerView shareDetailsRecyclerView;
    /**
     * The mask's visibility doubles as the dropdown's open state. UIClick and hideDropdown both
     * test it instead of keeping a separate flag.
     */
    @BindView(R.id.a8u)
    View mask;
    @BindView(R.id.qh)
    DropdownListView familyListView;
    /**
     * These animations are loaded lazily by prepareDropdown, so they stay null until the dropdown
     * is first opened.
     */
    private Animation dropdownEnterAnim;
    private Animation dropdownExitAnim;
    private Animation maskExitAnim;

    /**
     * The room whose shares are shown. refreshCurrentFamily does nothing while it is null.
     */
    private FamilyRoomInfo currentFamily;
    /**
     * The row picked for release. It is written by the child-click listener and read later, when
     * the confirm dialog fires.
     */
    private int selectedIndex;
    private ShareDetailsAdapter shareAdapter;
    /**
     * The adapter is given this list itself, so it is changed in place and the adapter is notified
     * afterwards; it is never reassigned.
     */
    private List<MainUserFamilyShareInfo.FamilyShareInfo> shareList = new ArrayList<>();
    private List<FamilyRoomInfo> familyRooms = new ArrayList<>();
    private FamilyShareApi shareApi = Http.http.createApi(FamilyShareApi.class);
    /**
     * Built once from familyRooms the first time the dropdown is prepared.
     */
    private List<DropdownItem> dropdownItems = new ArrayList<>();

    @OnClick({R.id.au5, R.id.au6, R.id.a8u, R.id.ahm})
    public void UIClick(View view) {
        switch (view.getId()) {
            // Each branch closes any open dropdown first, so the mask and the arrow are reset
            // before leaving or navigating.
            case R.id.au5:
                hideDropdown();
                onBackPressed();
                break;
            case R.id.au6:
                hideDropdown();
                startActivity(ReceivedShareActivity.class);
                break;
            case R.id.a8u:
                hideDropdown();
                break;
            // Toggles the dropdown. Opening turns the arrow from 0 to -180 degrees, and closing
            // through hideDropdown turns it back.
            case R.id.ahm:
                if (mask.getVisibility() == View.VISIBLE) {
                    hideDropdown();
                } else {
                    showDropdown(familyListView);
                    rotateView(ivGroup, 0, -180);
                }
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.da;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(getText(R.string.gn));
        toolbarRight.setText(getText(R.string.go));
        toolbarRight.setTextColor(ContextCompat.getColor(this, R.color.gg));

        ((SimpleItemAnimator) shareDetailsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shareDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareAdapter = new ShareDetailsAdapter(shareList);
        shareDetailsRecyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnItemChildClickListener(childClickListener);
        shareAdapter.setOnItemClickListener(itemClickListener);
        // This must follow the adapter's creation, because it installs the empty view on
        // shareAdapter.
        addEmptyView();

        // Refreshing first shows an already-known room at once. The database load then supplies a
        // default room only if none is known yet.
        refreshCurrentFamily();
        loadFamilyRooms();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        shareApi = null;
        childClickListener = null;
        itemClickListener = null;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The bundle is ignored and the room is taken from the application's current family room.
        currentFamily = MyApplication.getInstance().getFamilyRoom();
    }

    private void showReleaseConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.gq));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                releaseShare();
            }
        });

        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void releaseShare() {
        // Rejects an index outside [0, size) or a missing room before any request is made. For
        // example, with 3 rows only indices 0 to 2 pass, and anything else shows the failure
        // toast.
        if (selectedIndex < 0 || ListUtils.isEmpty(shareList) || selectedIndex >= shareList.size() || currentFamily == null) {
            showToast(getString(R.string.h0));
            return;
        }
        showLoading();
        MainUserFamilyShareInfo.FamilyShareInfo familyShareInfo = shareList.get(selectedIndex);
        // The request names the main user, the user the share was given to, and the current room's
        // code.
        shareApi.mainUserReleaseFamilyShare(Http.getUserCode(), familyShareInfo.getBeShareUserCode(), currentFamily.getCode())
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo response) {
                        // Callbacks may arrive after the screen is closed, so the UI is touched
                        // only while the activity is not finishing.
                        if (isFinishing()) return;
                        dismissLoading();
                        showToast(R.string.h1);
                        // Only the released position is removed and notified, so just that row
                        // animates out. Removing index 1 of 3 rows leaves the old rows 0 and 2 at
                        // indices 0 and 1.
                        shareList.remove(selectedIndex);
                        if (shareAdapter != null) {
                            shareAdapter.notifyItemRemoved(selectedIndex);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        Logger.e("--code = " + code);
                        if (isFinishing()) return;
                        dismissLoading();
                        showToast(R.string.h0);
                    }
                });
    }

    /**
     * Handles taps on a button inside a row, as opposed to taps on the row itself.
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.b5n: // 点击取消按钮
                    selectedIndex = position;
                    showReleaseConfirmDialog();
                    break;
            }
        }
    };

    /**
     * A row tap opens ShareDetailsActivity with the room code, the main user code and the
     * recipient code of that row.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Nothing is opened while the list is empty or no room is known.
            if (ListUtils.isEmpty(shareList) || currentFamily == null) {
                return;
            }
            MainUserFamilyShareInfo.FamilyShareInfo shareInfo = shareList.get(position);

            Bundle bundle = new Bundle();
            bundle.putString("familyCode", currentFamily.getCode());
            bundle.putString("mainUserCode", Http.getUserCode());
            bundle.putString("beShareUserCode", shareInfo.getBeShareUserCode());
            startActivity(bundle, ShareDetailsActivity.class);
        }
    };

    /**
     * prepareDropdown runs first so the animations and items exist before the enter animation
     * starts. clearAnimation stops any exit animation that is still running on the views.
     */
    public void showDropdown(DropdownListView dropdown) {
        prepareDropdown();
        mask.clearAnimation();
        mask.setVisibility(View.VISIBLE);
        familyListView.clearAnimation();
        familyListView.startAnimation(dropdownEnterAnim);
        familyListView.setVisibility(View.VISIBLE);
    }

    /**
     * The arrow is turned back, and the chosen item's value is matched against the room codes. The
     * first match becomes the current room and triggers a refetch, while no match leaves the
     * current room unchanged.
     */
    @Override
    public void onSelected(DropdownListView dropdownListView) {
        rotateView(ivGroup, -180, 0);
        String selectedValue = dropdownListView.getCurrent().value;
        if (ListUtils.isEmpty(familyRooms))
            return;
        for (FamilyRoomInfo familyRoomInfo : familyRooms) {
            if (familyRoomInfo.getCode().equals(selectedValue)) {
                currentFamily = familyRoomInfo;
                refreshCurrentFamily();
                break;
            }
        }
    }

    /**
     * Date picking is part of the listener interface but has no use on this screen.
     */
    @Override
    public void onDateSelected(DropdownListView dropdownListView, String date, String week) {

    }

    /**
     * The null checks cover a call made before prepareDropdown has loaded the exit animations. The
     * mask and the list are then hidden, which closes the dropdown.
     */
    @Override
    public void onBeforeChange() {
        familyListView.clearAnimation();
        if (dropdownExitAnim != null)
            familyListView.startAnimation(dropdownExitAnim);

        mask.clearAnimation();
        if (maskExitAnim != null)
            mask.startAnimation(maskExitAnim);

        mask.setVisibility(View.GONE);
        familyListView.setVisibility(View.GONE);
    }

    /**
     * The name is shown whenever a room is known, but shares are fetched only when its code is
     * non-empty.
     */
    private void refreshCurrentFamily() {
        if (currentFamily != null) {
            tvFamilyName.setText(currentFamily.getName());
            if (!TextUtils.isEmpty(currentFamily.getCode()))
                fetchShareInfo();
        }
    }

    /**
     * Each animation is loaded at most once. Items are built only while the item list is still
     * empty, so rooms loaded after the first opening are not added.
     */
    private void prepareDropdown() {
        if (dropdownEnterAnim == null)
            dropdownEnterAnim = AnimationUtils.loadAnimation(this, R.anim.a_);
        if (dropdownExitAnim == null)
            dropdownExitAnim = AnimationUtils.loadAnimation(this, R.anim.ab);
        if (maskExitAnim == null)
            maskExitAnim = AnimationUtils.loadAnimation(this, R.anim.aa);

        if (ListUtils.isEmpty(dropdownItems) && !ListUtils.isEmpty(familyRooms)) {
            for (FamilyRoomInfo familyRoomInfo : familyRooms) {
                dropdownItems.add(new DropdownItem(familyRoomInfo.getName(),
                        familyRoomInfo.getCode(), ""));
            }
        }
        // The current room's code is passed along with the items and the listener.
        if (!ListUtils.isEmpty(dropdownItems))
            familyListView.setItems(dropdownItems, this, currentFamily.getCode());
    }

    /**
     * The value 1 emitted by just is the argument passed to getFamilyListByMain. The query runs on
     * the io scheduler and its result is delivered on the main thread.
     */
    private void loadFamilyRooms() {
        Observable.just(1).observeOn(Schedulers.io())
                .map(new Func1<Integer, List<FamilyRoomInfo>>() {
                    @Override
                    public List<FamilyRoomInfo> call(Integer integer) {
                        return DBHelper.getInstance().getFamilyListByMain(integer);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FamilyRoomInfo>>() {
                    @Override
                    public void call(List<FamilyRoomInfo> familyRoomInfos) {
                        if (isFinishing()) {
                            return;
                        }
                        // An empty or null result leaves the previous rooms and the current room
                        // untouched. Errors are only logged.
                        if (!ListUtils.isEmpty(familyRoomInfos)) {
                            familyRooms.clear();
                            familyRooms.addAll(familyRoomInfos);
                            // 默认当前家庭是第0个
                            if (currentFamily == null) {
                                currentFamily = familyRoomInfos.get(0);
                                refreshCurrentFamily();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--getFamilyList--throwable = " + throwable);
                    }
                });
    }

    /**
     * A loading indicator is shown for the request. On failure it is only dismissed and the rows
     * already shown stay in place.
     */
    private void fetchShareInfo() {
        showLoading();
        shareApi.getMainUserFamilyShareInfo(Http.getUserCode(), currentFamily.getCode())
                .enqueue(new CallBack<MainUserFamilyShareInfo>() {
                    @Override
                    public void success(MainUserFamilyShareInfo response) {
                        Logger.d("getMainUserFamilyShareInfo--response = " + response);
                        if (isFinishing()) return;
                        dismissLoading();

                        updateShareList(response);
                    }

                    @Override
                    public void fail(int code) {
                        Logger.e("--code = " + code);
                        if (isFinishing()) return;
                        dismissLoading();
                    }
                });
    }

    /**
     * The list is always cleared first, so a null response or an empty share list leaves no rows
     * and the adapter shows its empty view.
     */
    private void updateShareList(MainUserFamilyShareInfo response) {
        shareList.clear();
        if (response != null && !ListUtils.isEmpty(response.getFamilyShareInfo())) {
            shareList.addAll(response.getFamilyShareInfo());
        }
        if (shareAdapter != null) {
            shareAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The inflated layout is used as the adapter's empty view, and its title is replaced with this
     * screen's text.
     */
    private void addEmptyView() {
        View emptyView = View.inflate(this, R.layout.ja, null);
        TextView tvEmptyTitle = (TextView) emptyView.findViewById(R.id.axy);
        tvEmptyTitle.setText(getText(R.string.gs));
        shareAdapter.setEmptyView(emptyView);
    }

    /**
     * The dropdown is closed only while the mask is showing, so the arrow is not turned back
     * twice.
     */
    private void hideDropdown() {
        if (mask.getVisibility() != View.GONE) {
            rotateView(ivGroup, -180, 0);
            onBeforeChange();
        }
    }

    /**
     * Rotation runs over 200 ms from an explicit start angle, so the arrow snaps to from and then
     * animates to to.
     */
    private void rotateView(View view, float from, float to) {
        if (view != null) {
            ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(200).start();
        }
    }
}
