/*
 * Shows the current user's received friend-request messages in a paged list that supports
 * pull-to-refresh and manual load-more, and lets the user accept or delete rows. loadMessages
 * fetches pages of 10 into the messages list, and the adapter renders that list directly.
 * onRefresh restarts at page 1 and onLoadMore moves to the next page; finishRefresh unlocks the
 * refresh layout after either request ends. Tapping a row, pressing its child button or
 * long-pressing it stores selectedPosition. acceptFriend, deleteMessage and onActivityResult later
 * read that index to know which row to change.
 */
package cn.welnovel.lhzm.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.FamilyMessageReceivedAdapter;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.share.FriendRequestDetailsActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both SmartRefreshLayout listeners itself, so the refresh header and load-more footer
 * call straight back into onRefresh and onLoadMore.
 */
public class FriendRequestMessageActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {
    /**
     * Filled by FriendRequestMessageActivity_ViewBinding when the layout is bound, and set back to
     * null by its unbind.
     */
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.anz)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.any)
    RecyclerView friendMessageRecyclerView;
    /**
     * Renders the messages list it was built with, so rows change only when messages is mutated
     * and the adapter is then notified.
     */
    private  FamilyMessageReceivedAdapter adapter;
    private UserApi userApi = Http.http.createApi(UserApi.class);
    /**
     * Page to request next; 1 also tells the success callback to replace the list instead of
     * appending to it.
     */
    private int pageNumber  = 1;
    /** The last page that loaded; 0 until one has. */
    private int loadedPageNumber;
    /**
     * Shared by reference with the adapter; loads, accepts and deletes all change it in place.
     */
    private List<FamilyShareOrFriendMassage.MessageInfo>  messages = new ArrayList<>();
    /**
     * Index of the row that the next accept, delete or detail result applies to; -1 until a row is
     * chosen, and overwritten by every later qualifying click or long press.
     */
    private int selectedPosition = -1;
    /**
     * Opens the detail screen only for rows that pass the type and status check; any other tap
     * does nothing.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // Ignores positions outside the list, e.g. a tap reported for index 5 when only 5
            // messages remain.
            if (!ListUtils.isEmpty(messages) && position < messages.size()) {
                FamilyShareOrFriendMassage.MessageInfo info = messages.get(position);
                // Only type 1 with receive status 0 proceeds; acceptFriend sets status 1, so a row
                // that has been accepted no longer opens details.
                if (info.getType() != 1 || info.getTargetUserReceiveStatus() != 0) {
                    return;
                }
                selectedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageInfo", info);
                // Request code 1001 is matched again in onActivityResult, which writes the
                // returned status into the same selectedPosition.
                startForResult(bundle, 1001, FriendRequestDetailsActivity.class);
            }
        }
    };
    /**
     * Accepts a request straight from the list when the child view a9n is clicked, after the same
     * bounds, type and status checks as a row tap.
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            if (view.getId() == R.id.a9n && !ListUtils.isEmpty(messages) && position < messages.size()) {
                FamilyShareOrFriendMassage.MessageInfo info = messages.get(position);
                if (info.getType() != 1 || info.getTargetUserReceiveStatus() != 0) {
                    return;
                }
                selectedPosition = position;
                acceptFriend(info.getId());
            }
        }
    };
    /**
     * Offers deletion for any row, with no type or status check; the index is stored before the
     * dialog opens because deleteMessage reads it only after the user confirms.
     */
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            selectedPosition = position;
            showDeleteConfirm();
            // Returning true consumes the long press.
            return true;
        }
    };

    /**
     * Wired up by the generated binding class through a debouncing click listener on au5.
     */
    @OnClick({R.id.au5})
    public void UIClick(View view) {
        if (view.getId() == R.id.au5) {
            onBackPressed();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.d1;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    /**
     * The adapter has to exist before loadMessages runs, because its success callback notifies the
     * adapter.
     */
    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.n0));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        friendMessageRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FamilyMessageReceivedAdapter(messages);
        friendMessageRecyclerView.setAdapter(adapter);

        smartRefreshLayout.setRefreshHeader(new WaterDropHeader(this));//刷新头部样式
        // Load-more is on but not automatic, so the next page is fetched only when the user pulls
        // the footer, never just by scrolling to the end.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnItemChildClickListener(childClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        // The loading indicator is dismissed by loadMessages in both success and fail.
        showLoading();
        loadMessages();
    }

    /**
     * Copies the status the detail screen returned under "shareStatus" into the selected row and
     * redraws only that row, without reloading; when the extra is absent the default -1 leaves the
     * row unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            int shareStatus = data.getIntExtra("shareStatus", -1);
            if (shareStatus != -1&! ListUtils.isEmpty(messages) && this.selectedPosition < this.messages.size()) {
                this.messages.get(this.selectedPosition).setTargetUserReceiveStatus(shareStatus);
                if (this.adapter != null) {
                    this.adapter.notifyItemChanged(this.selectedPosition);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);//设置"栈管理者"结束执行到此为止，finish当前界面
        super.onBackPressed();
    }

    /**
     * The API and listener references are dropped after the base teardown; the acceptFriend and
     * deleteMessage callbacks check isFinishing before touching the UI.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        userApi = null;

        itemLongClickListener = null;
        childClickListener = null;
        itemClickListener = null;
    }

    /**
     * 接受添加好友申请
     * @param messageId
     */
    private void acceptFriend(int messageId) {
        // An id of -1 makes no request; the user gets the same toast as a failed accept.
        if (messageId == -1) {
            showToast(R.string.h3);
            return;
        }
        showLoading();
        // On success the row is looked up by selectedPosition when the callback runs, not when the
        // request was sent, and only that row is marked with status 1 and redrawn.
        userApi.agreeFriend(messageId).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                // Returns before dismissing the loading indicator when the activity is already
                // finishing.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (!ListUtils.isEmpty(messages)) {
                    if (selectedPosition < messages.size()) {
                        messages.get(selectedPosition).setTargetUserReceiveStatus(1);
                        if (adapter != null) {
                            adapter.notifyItemChanged(selectedPosition);
                        }
                    }
                }
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.h3);
                Logger.e("--acceptFriend--code = "+code);
            }
        });
    }

    /**
     * 删除好友消息
     */
    private void deleteMessage() {
        // Called only from the confirm dialog; the message id is read at selectedPosition when the
        // request is sent.
        showLoading();
        userApi.deleteFriendMessage(messages.get(selectedPosition).getId()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // remove(int) removes by index because selectedPosition is an int primitive;
                // notifyItemRemoved then animates just that row out.
                messages.remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition);
                showToast(R.string.j2);
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page 1 makes the success callback clear the list before adding. Both gestures and the
        // layout stay disabled until finishRefresh, so no second load can start while this one is
        // pending.
        pageNumber = 1;
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.resetNoMoreData();
        smartRefreshLayout.setEnabled(false);
        loadMessages();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.d("--onLoadMoreRequested--");
        // The page advances before the request; e.g. from page 2 it asks for page 3, and a failure
        // rolls it back.
        pageNumber++;
        smartRefreshLayout.setEnabled(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        loadMessages();
    }

    /**
     * 加载家庭共享消息和好友申请消息
     */
    private void loadMessages() {
        // Asks for 10 messages per page for the user code that Http holds.
        userApi.getUserReceivedFriendMessageList(Http.getUserCode(), pageNumber, 10).enqueue(new CallBack<FamilyShareOrFriendMassage>() {
            @Override
            public void success(FamilyShareOrFriendMassage response) {
                Logger.d("--response = "+response);
                dismissLoading();
                // Recorded before the response is checked, so a null response or a null list still
                // counts as the loaded page.
                loadedPageNumber = pageNumber;
                finishRefresh();
                if (response != null && response.getList() != null) {
                    List<FamilyShareOrFriendMassage.MessageInfo> list = response.getList();
                    // Page 1 replaces the list and later pages append, e.g. a refresh over 25 rows
                    // leaves the 10 rows of the first page.
                    if (pageNumber == 1) {
                        messages.clear();
                    }
                    messages.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            // Example: if page 3 fails after page 2 loaded, pageNumber returns to 2, so the next
            // load-more asks for page 3 again; a failed first load leaves it at 0, and the next
            // load-more then asks for page 1.
            @Override
            public void fail(int code) {
                dismissLoading();
                // Rolls back to the last page that loaded, after a failed load-more or refresh.
                pageNumber = loadedPageNumber;
                finishRefresh();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * Ends both the refresh and load-more animations after 1000 ms and re-enables what onRefresh
     * and onLoadMore disabled; both callbacks call it, so either outcome unlocks the layout. The
     * null check skips all of this once the binding has cleared the view.
     */
    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(1000);
            smartRefreshLayout.finishLoadMore(1000);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 显示删除确认提示
     */
    private void showDeleteConfirm() {
        // Builds a new dialog on every long press and shows it only while the activity is not
        // finishing; confirming deletes whatever row selectedPosition holds at that moment.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.o5));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteMessage();
            }
        });
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

}
