/*
 * Shows the current user's system messages in a paged list with pull-to-refresh and manual
 * load-more, and deletes a message after a long press and a confirmation. loadMessages fetches
 * pages of 10 into the messages list that the adapter renders. onRefresh restarts at page 1,
 * onLoadMore requests the next page, and finishRefresh unlocks the refresh layout after either
 * outcome. The long-pressed position is passed as a parameter through confirmDelete into
 * deleteMessage; no field holds it.
 */
package cn.welnovel.lhzm.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.SystemMessageAdapter;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.DeviceSystemMsgInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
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

public class SystemMessageActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.anz)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.any)
    RecyclerView listRecyclerView;
    private SystemMessageAdapter messageAdapter;
    /**
     * Shared by reference with messageAdapter; loads and deletes mutate it in place and then
     * notify the adapter.
     */
    private List<DeviceSystemMsgInfo.MessageMode>  messages = new ArrayList<>();
    private UserApi userApi = Http.http.createApi(UserApi.class);
    /**
     * Page to request next; 1 makes the next success replace the list instead of appending.
     */
    protected int pageNumber = 1;
    /** The last page that loaded; 0 until one has. */
    private int loadedPageNumber;
    /**
     * Returns false, so the long press is not reported as consumed even though the confirm dialog
     * opens.
     */
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            confirmDelete(position);
            return false;
        }
    };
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

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.f_);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listRecyclerView.setLayoutManager(linearLayoutManager);
        messageAdapter = new SystemMessageAdapter(messages);
        listRecyclerView.setAdapter(messageAdapter);
        smartRefreshLayout.setRefreshHeader(new WaterDropHeader(this));//刷新头部样式
        // Load-more is on but not automatic, so the next page loads only when the user pulls the
        // footer.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        messageAdapter.setOnItemLongClickListener(itemLongClickListener);
        showLoading();
        loadMessages();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);//设置"栈管理者"结束执行到此为止，finish当前界面
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userApi = null;

        itemLongClickListener = null;
    }

    /**
     * Sends pageNumber as it stands, so callers set it first: init leaves it at 1, onRefresh
     * resets it to 1, and onLoadMore raises it by one.
     */
    public void loadMessages() {
        Logger.d("--getDeviceMessageList--mPageNumber = "+pageNumber);
        userApi.getSystemMessageList(Http.getUserCode(), pageNumber, 10).enqueue(new CallBack<DeviceSystemMsgInfo>() {
            @Override
            public void success(DeviceSystemMsgInfo response) {
                dismissLoading();
                // Recorded whatever the response holds, so a null list still counts as the loaded
                // page.
                loadedPageNumber = pageNumber;
                finishRefresh();
                if (response != null && response.getList() != null) {
                    List<DeviceSystemMsgInfo.MessageMode> list = response.getList();
                    // Page 1 replaces the list and later pages append, e.g. a refresh over 30 rows
                    // leaves the 10 rows of the first page.
                    if (pageNumber == 1) {
                        messages.clear();
                    }
                    messages.addAll(list);
                    messageAdapter.notifyDataSetChanged();
                }
            }

            // Example: if page 4 fails after page 3 loaded, pageNumber returns to 3, so the next
            // load-more asks for page 4 again.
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
     * Re-enables what onRefresh and onLoadMore disabled and ends both animations after 1000 ms;
     * skipped once the binding has nulled the view.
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

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both gestures and the layout stay disabled until finishRefresh, so a second load cannot
        // overlap this one.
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
        // Raised before the request; the fail callback rolls it back to loadedPageNumber.
        pageNumber++;
        smartRefreshLayout.setEnabled(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        loadMessages();
    }

    /**
     * Reads the id at position when the request is sent and removes that same index on success;
     * remove(int) removes by index because position is an int.
     */
    private void deleteMessage(int position) {
        showLoading();
        userApi.deleteSystemMessage(messages.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                messages.remove(position);
                messageAdapter.notifyItemRemoved(position);
                showToast(R.string.j2);
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * 删除确认提示
     */
    private void confirmDelete(final int position) {
        // position is final so the anonymous confirm listener can capture it; a new dialog is
        // built for every long press.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.o5));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteMessage(position);
            }
        });
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }
}
