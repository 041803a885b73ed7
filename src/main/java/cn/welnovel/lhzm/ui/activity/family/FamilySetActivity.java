/*
 * Shows the settings of one family and lets the user edit it, share it or leave it. onGetBundle
 * takes the family record from the launch bundle and also stores it as the application's current
 * family room. init builds the share list with a header row, then refreshFamilyInfo fills in the
 * name, switches owner-only parts on or off and starts the address request; onStart reloads the
 * share list and room count each time the screen returns to the foreground.
 * DeviceHelper.isOwnerOfRoom decides which controls appear and whether "exit" deletes the family
 * or only releases the current user's share. Both exit paths remove the local record, post a
 * RemoveFamilyEvent and close the screen. Address edits come back through onActivityResult under
 * request code 1005.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.share.ShareAdapter;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FamilyAddressInfo;
import cn.welnovel.lhzm.bean.MainUserFamilyShareInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.RemoveFamilyEvent;
import cn.welnovel.lhzm.ui.activity.share.MyShareActivity;
import cn.welnovel.lhzm.ui.activity.share.ShareFriendActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.functions.Action1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家庭设置界面
 */
public class FamilySetActivity extends BaseActivity {

    /**
     * FamilySetActivity_ViewBinding assigns these views from the layout, and its unbind sets them
     * back to null.
     */
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.ay9)
    TextView tvFamilyName;
    @BindView(R.id.b29)
    TextView tvRoomNumber;
    @BindView(R.id.ay7)
    TextView tvFamilyLocation;
    @BindView(R.id.ay6)
    TextView tvFamilyDetailedAddress;

    @BindView(R.id.anw)
    RecyclerView shareDetailsRecyclerView; //设备共享详情列表
    /**
     * Hidden for non-owners, and also when no family record was passed in.
     */
    @BindView(R.id.ajk)
    RelativeLayout rlShareDetails;

    /**
     * Both subscriptions are kept only so that onDestroy can unsubscribe them.
     */
    private Subscription addressSubscription;
    private Subscription deleteSubscription;
    /**
     * The family shown on this screen. It is null if the bundle lacked it, and every network
     * action checks for that first.
     */
    private FamilyRoomInfo familyRoomInfo;

    /**
     * These two views live in the list header, not in the activity layout, so they stay null until
     * addShareFriendHeader runs.
     */
    private RelativeLayout shareFriendLayout;
    private TextView exitTextView;

    /**
     * Created when the activity is constructed and set to null in onDestroy.
     */
    private FamilyShareApi familyShareApi = Http.http.createApi(FamilyShareApi.class);
    /**
     * The same list instance is handed to ShareAdapter, so refreshShareList must change it in
     * place rather than replace it.
     */
    private List<MainUserFamilyShareInfo.FamilyShareInfo> shareInfoList = new ArrayList<>();
    private ShareAdapter shareAdapter;

    /**
     * Null until loadFamilyAddress succeeds or the address screen returns a result; it is passed
     * to that screen as it is, even when null.
     */
    private FamilyAddressInfo familyAddressInfo;


    /**
     * Reads the family under the key "family_room_info". A null bundle or a missing entry leaves
     * familyRoomInfo null and leaves the application's current family unchanged.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            familyRoomInfo = (FamilyRoomInfo) bundle.getSerializable("family_room_info");
            if (familyRoomInfo != null) {
                MyApplication.getInstance().setFamilyRoom(familyRoomInfo);
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.bt;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(getText(R.string.i7));

        ((SimpleItemAnimator) shareDetailsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shareDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareAdapter = new ShareAdapter(shareInfoList);
        shareDetailsRecyclerView.setAdapter(shareAdapter);
        // Must run before refreshFamilyInfo, which sets the visibility and text of
        // shareFriendLayout and exitTextView.
        addShareFriendHeader(shareAdapter);

        refreshFamilyInfo();
    }


    /**
     * All five clickable views end up here and are told apart by id. Editing the family or its
     * address is allowed only after checkPermission passes.
     */
    @OnClick({R.id.au5, R.id.ahl, R.id.b6h, R.id.aj7, R.id.ahk})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5://返回
                onBackPressed();
                break;

            case R.id.ahl://编辑家庭
                if (checkPermission()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("family_room_info", familyRoomInfo);
                    // Sends the family under the same key that onGetBundle reads.
                    startActivity(bundle, CreateFamilyActivity.class);
                }
                break;

            case R.id.b6h: //分享管理
                startActivity(MyShareActivity.class);
                break;

            case R.id.aj7: //房间管理
                startActivity(RoomManageActivity.class);
                break;

            case R.id.ahk: //地址编辑
                if (checkPermission()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("family_address_info", familyAddressInfo);
                    // The request code 1005 is matched again in onActivityResult to accept the
                    // edited address.
                    startForResult(bundle, 1005, FamilyAddressActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        loadShareInfo();
        refreshRoomCount();
    }

    /**
     * Skipped when there is no family or its code is empty. A failed request is only logged, and
     * the list that was already shown stays.
     */
    private void loadShareInfo() {
        if (familyRoomInfo != null && !TextUtils.isEmpty(familyRoomInfo.getCode())) {
            familyShareApi.getMainUserFamilyShareInfo(Http.getUserCode(), familyRoomInfo.getCode()).enqueue(new CallBack<MainUserFamilyShareInfo>() {
                @Override
                public void success(MainUserFamilyShareInfo response) {
                    Logger.d("getMainUserFamilyShareInfo--response = " + response);
                    // The reply can arrive after the activity has started finishing; in that case
                    // the views are left alone.
                    if (isFinishing()) {
                        return;
                    }

                    refreshShareList(response);
                }

                @Override
                public void fail(int code) {
                    Logger.e("--code = " + code);
                }
            });
        }
    }

    /**
     * Returns true only for the owner. For anyone else it shows a toast and returns false.
     */
    private boolean checkPermission() {
        if (DeviceHelper.isOwnerOfRoom(familyRoomInfo)) {
            return true;
        } else {
            showToast(getString(R.string.ft));
        }
        return false;
    }

    /**
     * Owner: the share-friend row is shown and the exit text uses R.string.ia. Non-owner: the
     * share row and the share details are hidden and the exit text uses R.string.fw. The address
     * is fetched only when the family code is not empty.
     */
    private void refreshFamilyInfo() {
        if (familyRoomInfo != null) {
            tvFamilyName.setText(familyRoomInfo.getName());

            if (DeviceHelper.isOwnerOfRoom(familyRoomInfo)) {
                shareFriendLayout.setVisibility(View.VISIBLE);
                // When getIsDefault() is 1 the exit control is hidden, so the owner cannot delete
                // the default family from this screen.
                if (familyRoomInfo.getIsDefault() == 1) {
                    exitTextView.setVisibility(View.GONE);
                }
                exitTextView.setText(getText(R.string.ia));
            } else {
                shareFriendLayout.setVisibility(View.GONE);
                exitTextView.setText(getText(R.string.fw));
                rlShareDetails.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(familyRoomInfo.getCode())) {
                loadFamilyAddress();
            }
        } else {
            rlShareDetails.setVisibility(View.GONE);
        }
    }

    /**
     * The result is a raw JSON string. Only status 200 is parsed, and city and address are shown
     * only when they are not empty, so the labels otherwise keep their layout text. Other statuses
     * and errors are just logged.
     */
    private void loadFamilyAddress() {
        addressSubscription = FamilyApi.getInstance().getFamilyAddress(Http.getUserCode(), familyRoomInfo.getCode()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                Logger.d("result = " + result);
                if (isFinishing()) {
                    return;
                }

                int status = JsonParser.parseStatus(result);
                if (status == 200) {
                    familyAddressInfo = JsonParser.parseFamilyAddressInfo(result);
                    Logger.d("mFamilyAddressInfo = " + familyAddressInfo);
                    if (familyAddressInfo != null) {
                        if (!TextUtils.isEmpty(familyAddressInfo.getCity())) {
                            tvFamilyLocation.setText(familyAddressInfo.getCity());
                        }
                        if (!TextUtils.isEmpty(familyAddressInfo.getAddress())) {
                            tvFamilyDetailedAddress.setText(familyAddressInfo.getAddress());
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e("--throwable = " + throwable.toString());
            }
        });
    }

    /**
     * Counts the rooms stored for this family code and puts the count into the R.string.r0 format;
     * for example, three rooms pass 3. A null or empty list leaves the label unchanged.
     */
    private void refreshRoomCount() {
        if (familyRoomInfo != null) {
            List<FamilyRoomInfo> roomList = DeviceHelper.loadRoomList(familyRoomInfo.getCode());
            if (!ListUtils.isEmpty(roomList)) {
                tvRoomNumber.setText(String.format(getString(R.string.r0), roomList.size()));
            }
        }
    }

    /**
     * Ownership is checked twice: once to pick the message when the dialog is built, and again on
     * confirm to pick deleteFamily2 or releaseShare.
     */
    private void showExitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(DeviceHelper.isOwnerOfRoom(familyRoomInfo) ? R.string.ib : R.string.g0));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (DeviceHelper.isOwnerOfRoom(familyRoomInfo)) {
                    deleteFamily2();
                } else {
                    releaseShare();
                }
            }
        });
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * A shared user leaving the family. It needs the family code and the family's user code, and
     * sends them together with the current user's code.
     */
    private void releaseShare() {
        if (familyRoomInfo == null || TextUtils.isEmpty(familyRoomInfo.getCode()) || TextUtils.isEmpty(familyRoomInfo.getUserCode())) {
            showToast(R.string.h0);
        } else {
            // The loading indicator is dismissed in both callbacks, except when the activity is
            // already finishing.
            showLoading();
            familyShareApi.beShareUserReleaseFamilyShare(familyRoomInfo.getUserCode(), Http.getUserCode(), familyRoomInfo.getCode()).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo response) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    showToast(R.string.h1);
                    // Removes the local record before posting the event, so subscribers that
                    // reload from the database no longer see this family.
                    DBHelper.getInstance().deleteFamily(familyRoomInfo.getCode());
                    EventBus.getDefault().post(new RemoveFamilyEvent(familyRoomInfo.getCode()));
                    onBackPressed();
                }

                @Override
                public void fail(int code) {
                    Logger.e("--code = " + code);
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    showToast(R.string.h0);
                }
            });
        }
    }

    /**
     * 删除家庭
     */
    private void deleteFamily2() {
        // Owner-only delete. The code must not be empty. A status of 200 removes the family
        // locally and closes the screen. For any other status, ErrorToastUtils.handleErrorCode is
        // consulted, and the generic R.string.r1 toast is shown only when it returns true. A
        // thrown error always shows that toast.
        if (familyRoomInfo == null || TextUtils.isEmpty(familyRoomInfo.getCode())) {
            showToast(R.string.r1);
        } else {
            showLoading();
            deleteSubscription = FamilyApi.getInstance().removeFamilyGroup(Http.getUserCode(), familyRoomInfo.getCode()).subscribe(new Action1<String>() {
                @Override
                public void call(String result) {
                    Logger.d("result = " + result);
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    int status = JsonParser.parseStatus(result);
                    if (status == 200) {
                        showToast(R.string.j2);
                        DBHelper.getInstance().deleteFamily(familyRoomInfo.getCode());
                        EventBus.getDefault().post(new RemoveFamilyEvent(familyRoomInfo.getCode()));
                        onBackPressed();
                    } else if (ErrorToastUtils.handleErrorCode(FamilySetActivity.this, status)) {
                        showToast(R.string.r1);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.e("--throwable = " + throwable.toString());
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    showToast(R.string.r1);
                }
            });
        }
    }

    /**
     * Delivered on the main thread. It updates the family name both in memory and on screen, and
     * ignores a null event or an empty name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getDeviceName())) {
            familyRoomInfo.setName(event.getDeviceName());
            tvFamilyName.setText(event.getDeviceName());
        }
    }

    /**
     * Accepts only request 1005 with RESULT_OK and a non-null address. The first address is
     * adopted as it is; after that, the seven fields from country to longitude are copied into the
     * existing object, so the instance passed to later edits stays the same.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("--onActivityResult--");

        if (requestCode == 1005 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                FamilyAddressInfo familyAddressInfo = (FamilyAddressInfo) bundle.getSerializable("family_address_info");
                Logger.d("--familyAddressInfo = " + familyAddressInfo);
                if (familyAddressInfo != null) {
                    if (this.familyAddressInfo == null) {
                        this.familyAddressInfo = familyAddressInfo;
                    } else {
                        this.familyAddressInfo.setCountry(familyAddressInfo.getCountry());
                        this.familyAddressInfo.setProvince(familyAddressInfo.getProvince());
                        this.familyAddressInfo.setCity(familyAddressInfo.getCity());
                        this.familyAddressInfo.setRegion(familyAddressInfo.getRegion());
                        this.familyAddressInfo.setAddress(familyAddressInfo.getAddress());
                        this.familyAddressInfo.setLatitude(familyAddressInfo.getLatitude());
                        this.familyAddressInfo.setLongitude(familyAddressInfo.getLongitude());
                    }

                    if (!TextUtils.isEmpty(familyAddressInfo.getCity())) {
                        tvFamilyLocation.setText(familyAddressInfo.getCity());
                    }
                    if (!TextUtils.isEmpty(familyAddressInfo.getAddress())) {
                        tvFamilyDetailedAddress.setText(familyAddressInfo.getAddress());
                    }
                }
            }
        }
    }

    /**
     * Removes this activity from ActivityStack before the default back handling. The successful
     * exit paths also call this to close the screen.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    /**
     * Only the two Rx subscriptions can be cancelled here. The share API callbacks instead guard
     * themselves with isFinishing checks.
     */
    @Override
    public void onDestroy() {
        unSubscribe(addressSubscription);
        unSubscribe(deleteSubscription);
        super.onDestroy();
        familyShareApi = null;
    }

    /**
     * Inflates the header that holds the share-friend row and the exit control. The share row
     * opens ShareFriendActivity only when a family is loaded, and it first sets the selected icon
     * index to 1.
     */
    private void addShareFriendHeader(ShareAdapter adapter) {
        View headerView = View.inflate(this, R.layout.jk, null);

        shareFriendLayout = (RelativeLayout) headerView.findViewById(R.id.cs);
        shareFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享好友
                if (familyRoomInfo != null) {
                    IconResources.setSelectedIcon(1);
                    startActivity(ShareFriendActivity.class);
                }
            }
        });

        exitTextView = (TextView) headerView.findViewById(R.id.b5n);
        exitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        adapter.addHeaderView(headerView);
    }

    /**
     * 刷新分享详情列表
     *
     * @param response 查询的共享用户数据
     */
    private void refreshShareList(MainUserFamilyShareInfo response) {
        // Clears the list first, so a null or empty reply leaves the share list empty instead of
        // stale.
        shareInfoList.clear();
        if (response != null && !ListUtils.isEmpty(response.getFamilyShareInfo())) {
            shareInfoList.addAll(response.getFamilyShareInfo());
        }
        if (shareAdapter != null) {
            shareAdapter.notifyDataSetChanged();
        }
    }
}
