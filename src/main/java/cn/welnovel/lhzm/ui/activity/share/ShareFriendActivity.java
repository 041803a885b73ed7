/*
 * Lets the user pick one friend from the list loaded through UserApi, then sends the share on
 * according to IconResources.getSelectedIcon(). For 1 it asks FamilyShareApi whether the current
 * family room may be shared with that friend, and on success opens SelectShareDeviceActivity. For
 * 2 it opens ChatActivity with the file list received in onGetBundle and closes itself. For any
 * other value it opens SelectFamilyActivity. The selection is kept in two places that the item
 * click listener keeps in step: selectedPosition and the selected flag on each
 * MyFriendsInfo.ListBean. init builds the adapter before it starts the load, because the load
 * callback notifies that adapter.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.MyFriendsAdapter;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.MyFriendsInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.ui.activity.message.ChatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享的好友
 */

public class ShareFriendActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;

    @BindView(R.id.aav)
    TextView nextBtn;
    @BindView(R.id.b02)
    TextView tvMaxShareNumberHint;
    @BindView(R.id.qk)
    RecyclerView familyMemberRecyclerView;

    /**
     * Both API proxies are created in the constructor and set to null again in onDestroy.
     */
    private UserApi userApi;
    private FamilyShareApi familyShareApi;
    private MyFriendsAdapter adapter;
    /**
     * The adapter is built on this same list instance, so rows appear by appending to it and
     * notifying the adapter.
     */
    private List<MyFriendsInfo.ListBean> friendList = new ArrayList<>();

    /**
     * -1 means no friend is selected; otherwise it is an index into friendList whose row has its
     * selected flag set.
     */
    private int selectedPosition = -1;

    /**
     * Filled only from the incoming bundle and read only on the getSelectedIcon() == 2 path, where
     * it is passed to ChatActivity unchanged.
     */
    private ArrayList<String> shareFileList;
    private boolean shareFileIsVideo;

    public ShareFriendActivity() {
        userApi = Http.http.createApi(UserApi.class);
        familyShareApi = Http.http.createApi(FamilyShareApi.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // getSerializable returns null when the key is absent, so shareFileList can be null and is
        // forwarded that way.
        shareFileList = (ArrayList<String>) bundle.getSerializable("share_file_list_to_family");
        shareFileIsVideo = bundle.getBoolean("share_file_is_video");
    }

    @Override
    protected int getViewId() {
        return R.layout.e9;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.g1);
        ((SimpleItemAnimator) familyMemberRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        familyMemberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyFriendsAdapter(friendList, 1);
        familyMemberRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        // The adapter shows this empty view whenever friendList is empty, which is still the case
        // after a failed or empty response.
        initEmptyView();
        loadFriendList();
    }


    private void initEmptyView() {
        View view = View.inflate(ShareFriendActivity.this, R.layout.jc, null);
        adapter.setEmptyView(view);
    }

    private void loadFriendList() {
        showLoading();
        // Appends to friendList rather than replacing it, so a second call would list every friend
        // twice; init is its only caller.
        userApi.getMyFriendList(Http.getUserCode()).enqueue(new CallBack<MyFriendsInfo>() {
            @Override
            public void success(MyFriendsInfo myFriendsInfo) {
                dismissLoading();
                // A null or empty response leaves the list empty and the next button and hint as
                // they were; only a non-empty one reveals the next button, and
                // tvMaxShareNumberHint is shown for every icon value except 2.
                if (myFriendsInfo != null && !ListUtils.isEmpty(myFriendsInfo.getList())) {
                    friendList.addAll(myFriendsInfo.getList());
                    adapter.notifyDataSetChanged();
                    tvMaxShareNumberHint.setVisibility(IconResources.getSelectedIcon() == 2 ? View.GONE : View.VISIBLE);
                    nextBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                // ErrorToastUtils decides which message, if any, to show for the code; the list
                // keeps showing its empty view.
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Ignores a click whose position falls outside friendList, which also covers taps that
            // arrive while the list is empty.
            if (position < 0 || ListUtils.isEmpty(friendList) || position >= friendList.size()) {
                return;
            }
            // The next button becomes usable after the first valid row tap and stays usable
            // afterwards.
            nextBtn.setClickable(true);
            nextBtn.setEnabled(true);
            // Clears the previous row before marking the new one, so at most one friend is
            // selected. For example, with row 2 selected, tapping row 5 sets row 2's flag false
            // and redraws it, then sets row 5's flag true, redraws it and stores 5. Tapping the
            // selected row again clears it and sets it again, so it stays selected.
            if (selectedPosition != -1 && selectedPosition < friendList.size()) {
                MyFriendsInfo.ListBean previousFriend = friendList.get(selectedPosition);
                previousFriend.setSelected(false);
                if (ShareFriendActivity.this.adapter != null) {
                    ShareFriendActivity.this.adapter.notifyItemChanged(selectedPosition);
                }
            }
            MyFriendsInfo.ListBean listBean = friendList.get(position);
            listBean.setSelected(true);
            selectedPosition = position;
            if (ShareFriendActivity.this.adapter != null) {
                ShareFriendActivity.this.adapter.notifyItemChanged(position);
            }
        }
    };

    /**
     * Returns the chosen friend's code, or null when nothing is selected or selectedPosition no
     * longer falls inside friendList.
     */
    private String getSelectedFriendCode() {
        if (selectedPosition != -1 && !ListUtils.isEmpty(friendList)
                && selectedPosition < friendList.size()) {
            MyFriendsInfo.ListBean friend = friendList.get(selectedPosition);
            return friend.getFriendCode();
        }
        return null;
    }

    private void goNext() {

        String beShareUserCode = getSelectedFriendCode();
        // Stops with a toast when no friend is chosen or the chosen friend has an empty code, so
        // none of the branches below runs without a code.
        if (selectedPosition == -1 || TextUtils.isEmpty(beShareUserCode)) {
            showToast(R.string.gw);
            return;
        }
        if (IconResources.getSelectedIcon() == 1) {
            // Uses the family room held by MyApplication; checkFamilyCanShareUser rejects it with
            // a toast when it is null or has no code.
            checkFamilyCanShareUser(MyApplication.getInstance().getFamilyRoom(), beShareUserCode);
        } else if (IconResources.getSelectedIcon() == 2) { // 分享文件给好友
            if (selectedPosition >= friendList.size()) { // 防止数组越界
                return;
            }
            MyFriendsInfo.ListBean info = friendList.get(selectedPosition);
            if (info == null) {
                return;
            }
            // The chat title is the friend's remark when one is set, otherwise the friend's name;
            // the file list and video flag are passed on under the same keys this screen received
            // them with.
            Bundle bundle = new Bundle();
            bundle.putString("hx_id", info.getFriendHxId());
            bundle.putString("title", TextUtil.isEmpty(info.getFriendRemark()) ? info.getFriendName() : info.getFriendRemark());
            bundle.putSerializable("share_file_list_to_family", shareFileList);
            bundle.putBoolean("share_file_is_video", shareFileIsVideo);
            startActivity(bundle, ChatActivity.class);
            // Because this screen is removed after the chat starts, going back from the chat skips
            // the friend list.
            ActivityStack.getInstance().finishActivitySimple(this);
        } else {

            // Only the friend code is passed on here; the family is chosen on
            // SelectFamilyActivity.
            Bundle bundle = new Bundle();
            bundle.putString("beShareUserCode", beShareUserCode);
            startActivity(bundle,SelectFamilyActivity.class);
        }
    }


    /**
     * Checks the inputs locally, then asks the server whether roomInfo may be shared with
     * beUserCode. Only a success response opens SelectShareDeviceActivity with the room and the
     * friend code, so the device screen never opens for a refused share.
     */
    private void checkFamilyCanShareUser(FamilyRoomInfo roomInfo, String beUserCode) {
        if (TextUtils.isEmpty(beUserCode) || roomInfo == null || TextUtils.isEmpty(roomInfo.getCode())) {
            showToast(getString(R.string.gx));
            return;
        }
        showLoading();
        familyShareApi.checkFamilyIsCanShareUser(Http.getUserCode(), beUserCode, roomInfo.getCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                // The response can arrive after the user has left; returning early avoids starting
                // a screen or dismissing the loading dialog for a finishing activity.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putSerializable("family_room_info", roomInfo);
                bundle.putString("beShareUserCode", beUserCode);
                startActivity(bundle, SelectShareDeviceActivity.class);
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // The generic failure toast appears only when handleErrorCode returns true, and
                // the code is logged in every case.
                if (ErrorToastUtils.handleErrorCode(ShareFriendActivity.this, code)) {
                    showToast(R.string.gx);
                }
                Logger.e("--checkFamilyIsCanShareUser--code = " + code, new Object[0]);
            }
        });
    }


    /**
     * ShareFriendActivity_ViewBinding sets up the clicks for both ids and calls this method, which
     * tells them apart by view id.
     */
    @OnClick({R.id.au5, R.id.aav})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.aav:
                goNext();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack before the default back handling finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userApi = null;
        familyShareApi = null;
    }
}
