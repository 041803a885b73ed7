/*
 * Shows the current user's family-share messages in pages of 10 and lets the user accept or delete
 * them. Requests go through FamilyShareApi and land in shareMessages, the list handed to the
 * adapter, which is changed in place before the adapter is notified. Pull-to-refresh reloads page
 * 1 and load-more asks for the next page, and both lock the refresh layout until a response
 * arrives. A tap on a pending share (type 1, status 0) opens AcceptShareActivity, while the a9n
 * child view accepts the share here. A long press deletes the message after confirmation, and
 * selectedPosition carries the chosen row from the click to the later callback or result.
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

import cn.welnovel.lhzm.adapter.FamilyShareMessageAdapter;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;
import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage.MessageInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.share.AcceptShareActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both refresh and load-more listener for its own SmartRefreshLayout, registered in
 * init.
 */
public class FamilyShareMessageActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.anz)
    SmartRefreshLayout shareSmartRefreshLayout;
    @BindView(R.id.any)
    RecyclerView shareMessageRecyclerView;

    private FamilyShareMessageAdapter messageAdapter;
    private FamilyShareApi familyShareApi = Http.http.createApi(FamilyShareApi.class);
    /**
     * Page to request next, 1-based: onRefresh resets it to 1, onLoadMore increments it, and a
     * failed load puts it back to loadedPageIndex.
     */
    private int pageIndex = 1;
    /** The last page that loaded; 0 until one has. */
    private int loadedPageIndex;
    /**
     * Page 1 replaces the contents and later pages append, so with 10 per page the list holds 10·n
     * items after n full pages.
     */
    private List<MessageInfo> shareMessages = new ArrayList<>();
    /**
     * Stays -1 until an item is picked; onActivityResult and acceptShare's success callback both
     * read it to find the row to update.
     */
    private int selectedPosition = -1;

    @OnClick({R.id.au5})
    public void UIClick(View v) {
        if (v.getId() == R.id.au5)
            onBackPressed();
    }

    @Override
    protected int getViewId() {
        return R.layout.d1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBar(this);
        toolbarTitle.setText(getText(R.string.w_));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shareMessageRecyclerView.setLayoutManager(layoutManager);
        messageAdapter = new FamilyShareMessageAdapter(shareMessages);
        shareMessageRecyclerView.setAdapter(messageAdapter);
        shareSmartRefreshLayout.setRefreshHeader(new WaterDropHeader(this));
        shareSmartRefreshLayout.setEnableLoadMore(true);
        shareSmartRefreshLayout.setEnableAutoLoadMore(false);
        shareSmartRefreshLayout.setOnLoadMoreListener(this);
        shareSmartRefreshLayout.setOnRefreshListener(this);
        messageAdapter.setOnItemLongClickListener(itemLongClickListener);
        messageAdapter.setOnItemChildClickListener(childClickListener);
        messageAdapter.setOnItemClickListener(itemClickListener);
        // The loading indicator is dismissed in both the success and the fail branch of
        // loadMessages.
        showLoading();
        loadMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                int state = data.getIntExtra("shareStatus", -1);
                if (state != -1) {
                    if (!ListUtils.isEmpty(shareMessages) && selectedPosition < shareMessages.size()) {
                        shareMessages.get(selectedPosition).setTargetUserReceiveStatus(state);
                        if (messageAdapter != null) {
                            messageAdapter.notifyItemChanged(selectedPosition);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from ActivityStack before the default back handling finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        familyShareApi = null;
        itemLongClickListener = null;
        childClickListener = null;
        itemClickListener = null;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        shareSmartRefreshLayout.setEnableLoadMore(false);
        shareSmartRefreshLayout.setEnableRefresh(false);
        shareSmartRefreshLayout.resetNoMoreData();
        shareSmartRefreshLayout.setEnabled(false);
        loadMessages();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.d("--onLoadMoreRequested--");
        pageIndex++;
        shareSmartRefreshLayout.setEnabled(false);
        shareSmartRefreshLayout.setEnableLoadMore(false);
        shareSmartRefreshLayout.setEnableRefresh(false);
        loadMessages();
    }

    /**
     * Only a type-1 message with receive status 0 opens the accept screen; taps on other rows do
     * nothing. The size check skips positions that no longer match the list.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtils.isEmpty(shareMessages) && position < shareMessages.size()) {
                MessageInfo messageInfo = shareMessages.get(position);
                if (messageInfo.getType() == 1 && messageInfo.getTargetUserReceiveStatus() == 0) {
                    selectedPosition = position;
                    Bundle bundle = new Bundle();
                    bundle.putInt("shareMessageId", messageInfo.getId());
                    startForResult(bundle, 1001, AcceptShareActivity.class);

                }
            }
        }
    };

    /**
     * Accepts the share in place through acceptShare instead of opening AcceptShareActivity, under
     * the same type and status rule as a row tap.
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.a9n:
                    if (!ListUtils.isEmpty(shareMessages) && position < shareMessages.size()) {
                        MessageInfo messageInfo = shareMessages.get(position);
                        if (messageInfo.getType() == 1 && messageInfo.getTargetUserReceiveStatus() == 0) {
                            selectedPosition = position;
                            acceptShare(messageInfo.getId());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Any row can be deleted, whatever its type or status.
     */
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            showDeleteDialog(position);
            // Returns true, so the long press is marked as consumed.
            return true;
        }
    };

    /**
     * The position is captured when the long press happens and is used as-is when the user
     * confirms.
     */
    private void showDeleteDialog(final int position) {
        ConfirmDialog dialog = new ConfirmDialog(FamilyShareMessageActivity.this);
        dialog.setContent(getString(R.string.o5));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                FamilyShareMessageActivity.this.deleteMessage(position);
            }
        });
        // Showing a dialog for an activity that is finishing can fail with a window error, hence
        // the check.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Requests pageIndex for the current user with a page size of 10. A null response or null list
     * still counts as loaded and ends the refresh, but leaves the rows unchanged.
     */
    private void loadMessages() {
        familyShareApi.getFamilyShareMessageList(Http.getUserCode(), pageIndex, 10).enqueue(new CallBack<FamilyShareOrFriendMassage>() {
            @Override
            public void success(FamilyShareOrFriendMassage response) {
                Logger.d("--response = " + response);
                dismissLoading();
                // Recorded before the body is checked, so an empty response still moves
                // loadedPageIndex forward.
                loadedPageIndex = pageIndex;
                finishRefresh();
                if (response != null && response.getList() != null) {
                    List<MessageInfo> messageList = response.getList();
                    // Example: a refresh after three pages clears all 30 rows and adds page 1's
                    // items.
                    if (pageIndex == 1) {
                        shareMessages.clear();
                    }
                    shareMessages.addAll(messageList);
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                // Back to the last page that loaded, so the failed page is requested again next time
                pageIndex = loadedPageIndex;
                finishRefresh();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * Ends both animations after a 1000 ms delay and re-enables what onRefresh and onLoadMore
     * turned off. The null check covers the field once the view binding has cleared it.
     */
    private void finishRefresh() {
        if (shareSmartRefreshLayout != null) {
            shareSmartRefreshLayout.finishRefresh(1000);
            shareSmartRefreshLayout.finishLoadMore(1000);
            shareSmartRefreshLayout.setEnableLoadMore(true);
            shareSmartRefreshLayout.setEnableRefresh(true);
            shareSmartRefreshLayout.setEnabled(true);
        }
    }

    @Override
    protected void onGetBundle(Bundle arg) {
    }

    /**
     * An id of -1 shows the gu toast and sends no request. On success, the selected row is marked
     * received (status 1) and a dialog offers to leave the screen. Both callbacks return early if
     * the activity is finishing.
     */
    private void acceptShare(int shareId) {
        if (shareId == -1) {
            showToast(R.string.gu);
            return;
        }
        showLoading();
        familyShareApi.agreeFamilyShare(shareId).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (!ListUtils.isEmpty(shareMessages) && selectedPosition < shareMessages.size()) {
                    shareMessages.get(selectedPosition).setTargetUserReceiveStatus(1);
                    if (messageAdapter != null) {
                        messageAdapter.notifyItemChanged(selectedPosition);
                    }
                }
                showSuccessAndExit();
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // When the error helper returns true, the gu toast is shown in addition to
                // whatever the helper displays.
                boolean handled = ErrorToastUtils.handleErrorCode(FamilyShareMessageActivity.this, code);
                if (handled) {
                    showToast(R.string.gu);
                }
                Logger.e("--acceptShare--code = " + code);
            }
        });
    }

    /**
     * The message id is read when the request is sent. On success, the row at the same captured
     * index is removed.
     */
    private void deleteMessage(int position) {
        showLoading();
        familyShareApi.deleteFamilyShareMessage(shareMessages.get(position).getId()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                if (isFinishing()) {
                    return;
                }
                FamilyShareMessageActivity.this.dismissLoading();
                // position is an int, so List.remove(int) removes by index, not by object.
                FamilyShareMessageActivity.this.shareMessages.remove(position);
                FamilyShareMessageActivity.this.messageAdapter.notifyItemRemoved(position);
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

    /**
     * The dialog has no cancel button; confirming runs onBackPressed, which drops the screen from
     * ActivityStack and finishes it.
     */
    private void showSuccessAndExit() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(getString(R.string.gt));
        dialog.setCancelVisible(false);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                onBackPressed();
            }
        });
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
