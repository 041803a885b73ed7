/*
 * Shows the families other users have shared with the current user and lets the user view a share
 * or release it. The list loads once from FamilyShareApi when the activity starts and fills
 * shareList, which the adapter reads directly. Tapping a row opens ShareDetailsActivity. Tapping
 * the child view b5n first stores the row index, then asks for confirmation, then calls the
 * release API. After a successful release the row is removed, the local family record is deleted,
 * and two EventBus events announce the change.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.share.ReceivedShareAdapter;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.bean.BeShareUserReceiveFamilyShareInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.event.DeleteReceivedShareEvent;
import cn.welnovel.lhzm.event.RemoveFamilyEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReceivedShareActivity extends BaseActivity {


    @BindView(R.id.au7)
    TextView                toolbarTitle;
    @BindView(R.id.af9)
    RecyclerView            receiveShareRecyclerView;
    private ReceivedShareAdapter adapter;
    /**
     * The API proxy is built when the activity is constructed, so it is ready before init runs and
     * before either listener can fire.
     */
    private FamilyShareApi    shareApi           = Http.http.createApi(FamilyShareApi.class);
    /**
     * The adapter holds this same list instance, so every update clears or changes it in place and
     * then notifies the adapter; assigning a new list here would leave the adapter showing stale
     * rows.
     */
    private List<BeShareUserReceiveFamilyShareInfo.FamilyShareInfo> shareList = new ArrayList<>();
    /**
     * Written only by the child-click listener and read later by releaseShare and its success
     * callback, so it links a tap to the dialog confirmation that follows it.
     */
    private int selectedPosition;

    private BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the view b5n inside a row starts the release flow; any other child click is
            // ignored.
            if (view.getId() == R.id.b5n) {
                selectedPosition = position;
                showReleaseDialog();
            }
        }
    };
    private BaseQuickAdapter.OnItemClickListener   itemClickListener  = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The current user's code goes in as beShareUserCode, because on this screen the
            // current user is the one receiving the share.
            if (!ListUtils.isEmpty(shareList)) {
                BeShareUserReceiveFamilyShareInfo.FamilyShareInfo shareInfo = shareList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("familyCode", shareInfo.getFamilyCode());
                bundle.putString("mainUserCode", shareInfo.getMainUserCode());
                bundle.putString("beShareUserCode", Http.getUserCode());
                startActivity(bundle, ShareDetailsActivity.class);
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.dp;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.go));
        ((SimpleItemAnimator) receiveShareRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        receiveShareRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before initEmptyView and loadShareInfo, since both use it.
        adapter = new ReceivedShareAdapter(shareList);
        receiveShareRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(childClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        // The empty view is attached before loading, so it appears whenever shareList is empty,
        // including after a failed or empty response.
        initEmptyView();
        loadShareInfo();
    }

    /**
     * Shows a loading indicator and fetches shares for the current user code. Both callbacks
     * return early while the activity is finishing, so they never touch views of a closing screen.
     */
    private void loadShareInfo() {
        showLoading();
        shareApi.getBeShareUserReceiveFamilyShareInfo(Http.getUserCode()).enqueue(new CallBack<BeShareUserReceiveFamilyShareInfo>() {
            @Override
            public void success(BeShareUserReceiveFamilyShareInfo response) {
                Logger.d("getMainUserFamilyShareInfo--response = " + response.toString());
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                onShareInfoLoaded(response);
            }

            @Override
            public void fail(int code) {
                Logger.e("--code = " + code);
                if (isFinishing()) {
                    return;
                }
                // On failure the existing list is left unchanged, and only the indicator is
                // dismissed.
                dismissLoading();
            }
        });
    }

    /**
     * Clears the list first, so a null response or an empty share list leaves shareList empty and
     * the empty view showing.
     */
    private void onShareInfoLoaded(BeShareUserReceiveFamilyShareInfo response) {
        shareList.clear();
        if (response != null && !ListUtils.isEmpty(response.getFamilyShareInfo())) {
            shareList.addAll(response.getFamilyShareInfo());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initEmptyView() {
        View emptyView = View.inflate(this, R.layout.ja, null);
        ((TextView) emptyView.findViewById(R.id.axy)).setText(getText(R.string.gr));
        adapter.setEmptyView(emptyView);
    }

    private void showReleaseDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(getString(R.string.g0));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                releaseShare();
            }
        });
        // The dialog only shows while the activity is still alive.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The index is checked against the current list before use. For example, with 3 rows and
     * selectedPosition 3, the check fails and a failure toast is shown without any request.
     */
    private void releaseShare() {
        if (selectedPosition >= 0 && !ListUtils.isEmpty(shareList) && selectedPosition < shareList.size()) {
            showLoading();
            // shareInfo is captured here, so the callback uses this row's codes even if the list
            // changes while the request is in flight.
            BeShareUserReceiveFamilyShareInfo.FamilyShareInfo shareInfo = shareList.get(selectedPosition);
            shareApi.beShareUserReleaseFamilyShare(shareInfo.getMainUserCode(),
                    Http.getUserCode(), shareInfo.getFamilyCode()).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo response) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissLoading();
                    // The row is removed by index and then notifyItemRemoved is called with that
                    // same index. For example, removing index 1 of 3 leaves 2 rows, and the old
                    // row 2 moves up to index 1.
                    EventBus.getDefault().post(new DeleteReceivedShareEvent(shareInfo.getFamilyCode()));
                    showToast(R.string.h1);
                    shareList.remove(selectedPosition);
                    if (adapter != null) {
                        adapter.notifyItemRemoved(selectedPosition);
                    }
                    // The local database record and the RemoveFamilyEvent both use the family code
                    // of the released share.
                    DBHelper.getInstance().deleteFamily(shareInfo.getFamilyCode());
                    EventBus.getDefault().post(new RemoveFamilyEvent(shareInfo.getFamilyCode()));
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
        } else {
            showToast(getString(R.string.h0));
        }
    }

    @OnClick(R.id.au5)
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The activity is removed from ActivityStack first, then super performs the normal back
     * handling.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The API and both listeners are cleared after super.onDestroy, so a listener left on the
        // adapter cannot run against this activity once it is destroyed.
        shareApi = null;
        childClickListener = null;
        itemClickListener = null;
    }
}
