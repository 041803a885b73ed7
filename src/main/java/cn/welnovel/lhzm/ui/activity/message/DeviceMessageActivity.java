/*
 * Shows the user's device messages in a paged list, 10 items per request. init sets up the
 * RecyclerView and the SmartRefreshLayout, then loads page 1. Pull-to-refresh resets to page 1,
 * and load-more advances pageNumber before calling loadMessageList. On success, page 1 replaces
 * the list and later pages are appended. On failure, pageNumber rolls back to loadedPageNumber. A
 * tap on a message with a usable video mark opens MoveDetectionActivity, and a long press offers
 * deletion once the permission check passes.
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

import cn.welnovel.lhzm.adapter.MessagePictureAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.DeviceSystemMsgInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class DeviceMessageActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.any)
    RecyclerView deviceMsgRecyclerView;
    @BindView(R.id.anz)
    SmartRefreshLayout smartRefreshLayout;
    private MessagePictureAdapter messageAdapter;
    /**
     * The adapter reads this list directly, so every change here is followed by a notify call.
     */
    private List<DeviceSystemMsgInfo.MessageMode> messageList = new ArrayList<>();
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * The page the current or next loadMessageList call asks for. It starts at 1.
     */
    protected int pageNumber = 1;
    /** The last page that loaded; 0 until one has. */
    private int loadedPageNumber;

    @Override
    protected int getViewId() {
        return R.layout.d1;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.au5})
    public void UIClick(View v) {
        int id = v.getId();
        if (id == R.id.au5) {
            onBackPressed();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.a7z);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceMsgRecyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessagePictureAdapter(messageList, mContext);
        deviceMsgRecyclerView.setAdapter(messageAdapter);
        smartRefreshLayout.setRefreshHeader(new WaterDropHeader(this));
        // Load-more stays enabled, but it runs only when the user pulls up, not automatically on
        // reaching the end of the list.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        messageAdapter.setOnItemClickListener(itemClickListener);
        messageAdapter.setOnItemLongClickListener(itemLongClickListener);
        // The first load shows the loading view, and both the success and the fail paths dismiss
        // it.
        showLoading();
        loadMessageList();
    }

    /**
     * item点击事件逻辑
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DeviceSystemMsgInfo.MessageMode messageMode = messageList.get(position);
            if (messageMode == null) return;
            // A usable mark is non-empty, is not "admin" and contains an underscore. It must also
            // split into at least three parts. For example, "a_b_c" gives [a, b, c] and time "c",
            // while "a_b" gives two parts and stops here.
            if (TextUtil.isEmpty(messageMode.getDeviceVideoMark()) || messageMode.getDeviceVideoMark().equals("admin") ||
                    !messageMode.getDeviceVideoMark().contains("_")) {
                return;
            }
            String[] split = messageMode.getDeviceVideoMark().split("_");
            if (split == null || split.length <= 2) {
                return;
            }
            // Stops when no known device matches the message's device code, or when DeviceHelper
            // denies video permission.
            DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(messageMode.getDeviceCode());
            if (deviceInfo == null) {
                return;
            }
            if (!DeviceHelper.checkVideoPermission(deviceInfo, DeviceMessageActivity.this)) {
                return;
            }
            Logger.d("--messageMode = " + messageMode);
            String time = split[2];
            // The date comes from the message's create time, while the time comes from the third
            // part of the mark.
            String date = DateUtils.formatDate(messageMode.getCreateTime());
            Logger.d("--time = " + time);
            Logger.d("--date = " + date);
            Bundle bundle = new Bundle();
            bundle.putSerializable("device_info", deviceInfo);
            bundle.putString("move_detection_date", date);
            bundle.putString("move_detection_time", time);
            startActivity(bundle, MoveDetectionActivity.class);
        }
    };

    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // With an unknown device code the permission check is skipped and deletion is still
            // offered. A known device needs control permission, and returning false leaves the
            // long press unconsumed.
            DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.findDeviceByCode(messageList.get(position).getDeviceCode());
            if (deviceInfo != null && !DeviceHelper.checkControlPermission(deviceInfo, DeviceMessageActivity.this)) {
                return false;
            }
            showDeleteDialog(position);
            return true;
        }
    };

    private void deleteMessage(int position) {
        showLoading();
        // Deletes by the message id at position. On success, that same index is removed locally
        // and only that row is animated out, with no reload.
        deviceApi.deleteDeviceMessage(messageList.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto result) {
                dismissLoading();
                messageList.remove(position);
                messageAdapter.notifyItemRemoved(position);
                showToast(R.string.j2);
            }

            @Override
            public void fail(int errorCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errorCode);
            }
        });
    }

    private void showDeleteDialog(final int position) {
        final ConfirmDialog dialog = new ConfirmDialog(DeviceMessageActivity.this);
        dialog.setMessage(getString(R.string.o5));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteMessage(position);
            }
        });
        // A dialog is not shown over a finishing activity, and a dialog that is already visible is
        // not shown twice.
        if (!isFinishing()&&!dialog.isShowing()) dialog.show();
    }

    /**
     * Ends both the refresh and load-more animations after 1000 ms and re-enables the gestures
     * that onRefresh and onLoadMore turned off. The null check covers the view field once it has
     * been cleared.
     */
    private void stopRefreshing() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(1000);
            smartRefreshLayout.finishLoadMore(1000);
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceApi = null;
        itemClickListener = null;
        itemLongClickListener = null;
    }

    public void loadMessageList() {
        Logger.d("--getDeviceMessageList--mPageNumber = " + pageNumber);
        deviceApi.getUserDeviceMessage(Http.getUserCode(), pageNumber, 10).enqueue(new CallBack<DeviceSystemMsgInfo>() {
            @Override
            public void success(DeviceSystemMsgInfo result) {
                // loadedPageNumber is set before the null checks, so an empty response still
                // counts as that page having loaded.
                dismissLoading();
                loadedPageNumber = pageNumber;
                stopRefreshing();
                if (result == null || result.getList() == null) return;
                List<DeviceSystemMsgInfo.MessageMode> messageModes = result.getList();
                // Page 1 replaces the list, whether on the first load or a refresh. Any later page
                // is appended. For example, after page 2 returns 10 items, the list grows from 10
                // to 20.
                if (pageNumber == 1) {
                    messageList.clear();
                }
                messageList.addAll(messageModes);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int errorCode) {
                dismissLoading();
                // Rolls back to the last page that loaded, after a failed load-more or refresh.
                pageNumber = loadedPageNumber;
                stopRefreshing();
                ErrorToastUtils.handleErrorCode(mContext, errorCode);
            }
        });
    }

    /**
     * 刷新
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh restarts at page 1, clears the no-more-data state and disables both gestures and
        // the layout. stopRefreshing turns them back on, so a load-more cannot start while this
        // request is still running.
        pageNumber = 1;
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.resetNoMoreData();
        smartRefreshLayout.setEnabled(false);
        loadMessageList();
    }

    /**
     * 加载更多
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Logger.d("--onLoadMoreRequested--");
        // Advances the page before the request, and fail() undoes it. For example, with page 3
        // loaded, load-more requests page 4, and on failure pageNumber returns to 3.
        pageNumber++;
        smartRefreshLayout.setEnabled(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        loadMessageList();
    }
}
