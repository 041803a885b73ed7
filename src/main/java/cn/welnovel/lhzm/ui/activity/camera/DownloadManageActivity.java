/*
 * Shows the motion-detection video downloads as a list and lets the user start, pause, retry, play
 * and delete them. The list is first filled in init. While the screen is resumed, a one-thread
 * executor reloads it every second from DownloadManager, unless a tap or a delete has just set
 * skip or operIng. Row taps branch on the item's numeric state to start, pause or play it, or to
 * ask the cloud API for a fresh URL. Edit mode reuses the same rows as checkboxes, and the delete
 * bar removes every checked item, first through DownloadManager on a background thread and then
 * from the list on the main thread.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.MoveDetectionDownloadAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CloudInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MoveDetectionDownloadInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.VideoPlayerUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.manger.DownloadManager;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StoragePathUtils;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManageActivity extends BaseActivity {
    private MoveDetectionDownloadAdapter adapter;
    private Context context;
    /**
     * The adapter is built on this exact list object, so later updates change its contents
     * (clear/addAll, iterator removal) rather than assigning a new list.
     */
    private ArrayList<MoveDetectionDownloadInfo> downloadInfos = new ArrayList<>();
    private DownloadManager downloadManager;
    //防止删除后再次加载
    private boolean operIng = false;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * A single worker thread runs only the refresh tick scheduled in onResume; shutdownNow in
     * onDestroy interrupts it and drops any pending ticks.
     */
    private ScheduledExecutorService mExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("DownLoadingFragment-DownLoading-Thread");
            return thread;
        }
    });
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            operIng = false;
        }
    };
    @BindView(R.id.akn)
    RecyclerView rlDownloading;
    @BindView(R.id.a5_)
    LinearLayout llNoDownloadTask;
    @BindView(R.id.b21)
    TextView txRight;
    @BindView(R.id.ahc)
    RelativeLayout rlEdit;
    @BindView(R.id.fq)
    TextView btnDel;
    @BindView(R.id.fm)
    TextView btnCancel;
    /**
     * isEdit turns row taps into check toggles instead of download actions; isSelectAll records
     * whether every row is checked and is kept in step by updateCancelButton and the select-all
     * button.
     */
    private boolean isEdit = false;
    private boolean isSelectAll = false;

    @Override
    protected int getViewId() {
        return R.layout.bo;
    }

    @Override
    protected void init(Bundle saveInstance) {
        StatusBarUtils.apply(this);
        context = this;
        // This must run before initList, because initList hands this list to the adapter;
        // reassigning it afterwards would leave the adapter drawing a stale list.
        downloadInfos = new ArrayList<>();
        downloadManager = DownloadManager.getInstance();
        initList();
        resetAudioMode();
        // Fills the screen once right away; the tick scheduled in onResume repeats the same check
        // every second.
        List<MoveDetectionDownloadInfo> list = downloadManager.getDownloadList();
        if (!ListUtils.isEmpty(list)) {
            refreshList(list);
        } else {
            showEmptyView();
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        // Stopping the executor here keeps any further tick from touching views after the activity
        // is gone.
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mContext.startService(new Intent(mContext,MoveDetectionVideoDownloadService.class));
        // The task runs on the executor thread, first after 0 ms and then every 1000 ms, and only
        // touches the list from inside runOnUiThread.
        mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                if (context != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A row tap sets skip, so exactly one tick is dropped and the row text
                            // just written by the tap is not at once replaced by a reload.
                            if (skip) {
                                skip = false;
                                return;
                            }
                            // operIng is true while deleteSelected runs, so a reload cannot bring
                            // back rows that are being removed.
                            if (!operIng) {
                                List<MoveDetectionDownloadInfo> list = downloadManager.getDownloadList();
                                if (!ListUtils.isEmpty(list)) {
                                    refreshList(list);
                                } else {
                                    showEmptyView();
                                }
                            }
                        }
                    });
                }
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);

    }

    // 下载状态变化时更新UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void updateOnlineState(final MoveDetectionDownloadInfo mDownloadInfo) {
        // Only an event whose state is 4 changes anything: the first row with the same id gets
        // state 4 and is redrawn. Any other state, or an id not in the list, leaves the rows
        // untouched, because the loop breaks at the first id match whatever the state.
        if (isFinishing()) {
            return;
        }
        int position = -1;
        for (int i = 0; i < downloadInfos.size(); i++) {
            if (downloadInfos.get(i).getId() == mDownloadInfo.getId()) {
                if (mDownloadInfo.getState() == 4) {
                    downloadInfos.get(i).setState(4);
                    position = i;
                }
                break;
            }
        }
        if (position > -1 && position < downloadInfos.size()) {
            adapter.notifyItemChanged(position);
        }

    }

    /**
     * Switches the shared AudioManager back to normal mode with the speaker off, but only when it
     * is in communication mode with the speakerphone on; otherwise it does nothing.
     */
    public void resetAudioMode() {
        AudioManager audiom = (AudioManager) MyApplication.getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audiom.isSpeakerphoneOn() && audiom.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            audiom.setMode(AudioManager.MODE_NORMAL);
            audiom.setSpeakerphoneOn(false);
        }
    }

    /**
     * Also hides the edit toggle, because with no rows there is nothing to select.
     */
    public void showEmptyView() {
        rlDownloading.setVisibility(View.GONE);
        llNoDownloadTask.setVisibility(View.VISIBLE);
        txRight.setVisibility(View.GONE);
    }


    /**
     * Merges a fresh list into the shown one by id. This mutates the list that is passed in and
     * costs old × new comparisons. Example: shown [id 7, state 3, checked] and fresh [id 7, state
     * 0] gives [id 7, state 3, checked], because the shown object is kept. A shown id that is
     * missing from the fresh list is dropped.
     */
    public void refreshList(List<MoveDetectionDownloadInfo> list) {
        showList();
        for (int i = 0; i < downloadInfos.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (downloadInfos.get(i).getId() == list.get(j).getId()) {
                    // State 3 is the value that the pause tap sets locally, so the in-memory
                    // object wins over the manager's copy for that row.
                    if (downloadInfos.get(i).getState() == 3) {
                        list.set(j, downloadInfos.get(i));
                    }
                    // The checked flag lives only in these objects, so it is copied across to keep
                    // the user's selection through each reload.
                    list.get(j).setChecked(downloadInfos.get(i).isChecked());
                }
            }
        }
        downloadInfos.clear();
        downloadInfos.addAll(list);
        // The order comes from MoveDetectionDownloadInfo's own compareTo, which Collections.sort
        // requires it to implement.
        Collections.sort(downloadInfos);
        adapter.notifyDataSetChanged();
    }

    private boolean skip = false;

    /**
     * 初始化列表
     */
    private void initList() {
        rlDownloading.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MoveDetectionDownloadAdapter(downloadInfos);
        rlDownloading.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // In edit mode a tap only flips the row's checked flag and its icon, then recounts
                // for the delete and select-all buttons.
                if (isEdit) {
                    ImageView checkView = view.findViewById(R.id.g2);
                    if (downloadInfos.get(position).isChecked()) {
                        downloadInfos.get(position).setChecked(false);
                        checkView.setImageResource(R.drawable.a0f);
                    } else {
                        downloadInfos.get(position).setChecked(true);
                        checkView.setImageResource(R.drawable.a0h);
                    }
                    updateDeleteButton();
                    updateCancelButton();
                } else {
                    skip = true;
                    // getItem returns the same object held in downloadInfos, so state changes made
                    // here are what the next refreshList merge sees.
                    final MoveDetectionDownloadInfo info = (MoveDetectionDownloadInfo) adapter.getItem(position);
                    DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.getDeviceByCode(info.getDeviceCode());
                    TextView textStatus = view.findViewById(R.id.axp);
                    TextView textRe = view.findViewById(R.id.axo);
                    Log.d("DownloadManage", "info.getState(): " + info.getState());
                    switch (info.getState()) {
                        case 1: {
                            // State 1 with no local file restarts the download from state 0; with
                            // a file on disk it plays the local copy instead.
                            if (!StoragePathUtils.isDownloaded(info.getDeviceCode(), String.valueOf(info.getId()))) {
                                info.setState(0);
                                startDownload(info);
                                textStatus.setText(R.string.aa0);
                                textStatus.setTextColor(mContext.getResources().getColor(R.color.af));
                                textRe.setVisibility(View.VISIBLE);
                            } else {

                                String path = StoragePathUtils.getVideoPath(info.getDeviceCode(), String.valueOf(info.getId()));
                                VideoPlayerUtils.playVideo(mContext, path);
                            }
                            break;
                        }
                        // States 2 and 3 restart the download and then fall through into default,
                        // which shows the same status text; any other unlisted state gets only
                        // that text.
                        case 2:
                        case 3: {
                            info.setState(0);
                            startDownload(info);
                        }
                        default: {
                            textStatus.setText(R.string.aa0);
                            textStatus.setTextColor(mContext.getResources().getColor(R.color.af));
                            textRe.setVisibility(View.VISIBLE);
                        }
                        break;
                        // States 0 and 4 are paused. The row is set to 3, which refreshList then
                        // keeps over the manager's copy.
                        case 0:
                        case 4:
                            info.setState(3);
                            downloadManager.pause(context, info);
                            textStatus.setText(R.string.a_z);
                            textStatus.setTextColor(mContext.getResources().getColor(R.color.cm));
                            textRe.setVisibility(View.GONE);
                            break;
                        case 5:
                        case 6:
                            if (deviceInfo == null) return;
                            // The id is narrowed to int for this request. The answer arrives
                            // later, and it updates the same info object and the row views found
                            // at tap time.
                            deviceApi.getUserCloudVideoById((int) info.getId(), deviceInfo.getUserCode()).enqueue(new CallBack<CloudInfo>() {
                                @Override
                                public void success(CloudInfo cloudInfo) {
                                    if (cloudInfo == null) {
                                        return;
                                    }
                                    boolean isOnline = true;
                                    // urlType 0 takes the cloud record's 6s video path and 1 takes
                                    // the full video path. An empty path, or any other urlType,
                                    // means the video cannot be fetched again.
                                    switch (info.getUrlType()) {
                                        case 0: {
                                            if (!TextUtils.isEmpty(cloudInfo.getCloudVideo().getVideo6sPath())) {
                                                info.setUrl(cloudInfo.getCloudVideo().getVideo6sPath());
                                                info.setUrlType(0);
                                            } else {
                                                isOnline = false;
                                            }
                                            break;
                                        }
                                        case 1: {
                                            if (!TextUtils.isEmpty(cloudInfo.getCloudVideo().getVideoPath())) {
                                                info.setUrl(cloudInfo.getCloudVideo().getVideoPath());
                                                info.setUrlType(1);
                                            } else {
                                                isOnline = false;
                                            }
                                            break;
                                        }
                                        default: {
                                            isOnline = false;
                                            break;
                                        }
                                    }
                                    if (isOnline) {
                                        info.setState(0);
                                        startDownload(info);
                                        textStatus.setText(R.string.aa0);
                                        textStatus.setTextColor(mContext.getResources().getColor(R.color.af));
                                        textRe.setVisibility(View.VISIBLE);
                                    } else {
                                        // The state is stored in the database and not only in
                                        // memory, so later reloads from the manager can see state
                                        // 6.
                                        info.setState(6);
                                        DBHelper.getInstance().updateMoveDetectionDownload(info.getId(), info);
                                    }
                                }

                                @Override
                                public void fail(int code) {
                                    // On failure the item keeps its state, so the user can tap
                                    // again to retry.
                                    Logger.d("--getUserCloudVideoList--code = " + code);
                                }
                            });
                            break;
                    }
                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This works whether or not edit mode is on, since the check icon's id is tested
                // and isEdit is not.
                if (view.getId() == R.id.g2) {
                    ImageView checkView = (ImageView) view;
                    if (downloadInfos.get(position).isChecked()) {
                        downloadInfos.get(position).setChecked(false);
                        checkView.setImageResource(R.drawable.a0f);
                    } else {
                        downloadInfos.get(position).setChecked(true);
                        checkView.setImageResource(R.drawable.a0h);
                    }
                    updateDeleteButton();
                    updateCancelButton();
                }
            }
        });
    }

    @OnClick({R.id.b21, R.id.fm, R.id.fq})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.b21:
                // Entering edit mode clears every check and the select-all flag, so each edit
                // session starts with nothing selected.
                if (!isEdit) {
                    txRight.setText(getString(R.string.ii));
                    rlEdit.setVisibility(View.VISIBLE);
                    isEdit = true;
                    for (int i = 0; i < downloadInfos.size(); i++) {
                        if (downloadInfos.get(i) != null) {
                            downloadInfos.get(i).setChecked(false);
                        }
                    }
                    isSelectAll = false;
                } else {
                    // Leaving edit mode keeps the checked flags; they are cleared the next time
                    // edit mode is entered.
                    isEdit = false;
                    txRight.setText(getString(R.string.fi));
                    rlEdit.setVisibility(View.GONE);
                }
                updateDeleteButton();
                if (adapter != null) {
                    adapter.setEditMode(isEdit);
                }
                break;
            case R.id.fq: {
                showDeleteConfirm();
            }
            break;
            case R.id.fm: {
                // The label is chosen from the flag before it flips: with everything selected, it
                // shows the select-all text again and unchecks all; otherwise it shows the other
                // text and checks all.
                if (isSelectAll) {
                    btnCancel.setText(getString(R.string.a8e));
                } else {
                    btnCancel.setText(getString(R.string.x0));
                }

                for (int i = 0; i < downloadInfos.size(); i++) {
                    if (downloadInfos.get(i) != null) {
                        if (isSelectAll) {
                            downloadInfos.get(i).setChecked(false);
                        } else {
                            downloadInfos.get(i).setChecked(true);
                        }
                    }
                }
                isSelectAll = !isSelectAll;
                updateDeleteButton();
                if (adapter != null) {
                    adapter.setEditMode(isEdit);
                }
            }
            break;
        }
    }

    private void showList() {
        rlDownloading.setVisibility(View.VISIBLE);
        llNoDownloadTask.setVisibility(View.GONE);
        txRight.setVisibility(View.VISIBLE);
    }

    private boolean testDeleted = false;

    /**
     * On a mobile connection the first start in this activity instance asks for confirmation. Only
     * confirming sets testDeleted and starts the download. Declining starts nothing and leaves the
     * flag unset, so the next start asks again. Other connections start at once.
     */
    private void startDownload(MoveDetectionDownloadInfo info) {
        if (NetworkUtils.isMobileConnected(context)) {
            if (!testDeleted) {

                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(getString(R.string.aa3));
                dialog.setConfirmText(getString(R.string.aa4));
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        testDeleted = true;
                        downloadManager.start(context, info);

                    }
                });
                // isFinishing is checked so the dialog is not shown on an activity that is
                // closing.
                if (!isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                downloadManager.start(context, info);
            }
        } else {
            downloadManager.start(context, info);
        }
    }

    /**
     * The deletion runs only after the user confirms; dismissing the dialog leaves every checked
     * row in place.
     */
    private void showDeleteConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.aa6));
        dialog.setConfirmText(getString(R.string.aa4));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
            }
        });
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Counts the checked rows to build the label and set the colour. Example: 3 checked gives the
     * delete text plus "(3)" in red and a clickable button; 0 checked gives the plain text in the
     * resource colour and a button that cannot be clicked.
     */
    private void updateDeleteButton() {
        int num = 0;
        for (int i = 0; i < downloadInfos.size(); i++) {
            if (downloadInfos.get(i) != null) {
                if (downloadInfos.get(i).isChecked()) {
                    num++;
                }
            }
        }
        if (num > 0) {
            btnDel.setText(getString(R.string.wh) + "(" + num + ")");
            btnDel.setClickable(true);
            btnDel.setTextColor(0xffff0000);
        } else {
            btnDel.setClickable(false);
            btnDel.setTextColor(context.getResources().getColor(R.color.br));
            btnDel.setText(getString(R.string.wh));
        }
    }

    /**
     * Brings isSelectAll in line with manual toggles. Example: with 4 rows, checking the 4th gives
     * 4 == 4, so a false flag flips to true; unchecking one then gives 3 < 4 and flips it back.
     * With an empty list, 0 == 0 counts as all selected.
     */
    private void updateCancelButton() {
        int num = 0;
        for (int i = 0; i < downloadInfos.size(); i++) {
            if (downloadInfos.get(i) != null) {
                if (downloadInfos.get(i).isChecked()) {
                    num++;
                }
            }
        }
        if (num == downloadInfos.size() && !isSelectAll) {
            btnCancel.setText(getString(R.string.x0));
            isSelectAll = !isSelectAll;
        } else if (num < downloadInfos.size() && isSelectAll) {
            btnCancel.setText(getString(R.string.a8e));
            isSelectAll = !isSelectAll;
        }
    }

    /**
     * The deletion has two steps. First, downloadManager.delete runs for each checked row on a new
     * thread. Then, on the main thread, the same rows are removed from downloadInfos. The emitted
     * string is ignored and only drives the chain.
     */
    private void deleteSelected() {
        showLoading();
        operIng = true;
        //后台删除选中项，完成后在主线程更新列表
        Observable.just("").observeOn(Schedulers.newThread()).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // A copy is iterated so that main-thread changes to downloadInfos during the
                // deletion cannot break this loop.
                for (MoveDetectionDownloadInfo deleteViewDto : new ArrayList<>(downloadInfos)) {
                    if (deleteViewDto != null) {
                        if (deleteViewDto.isChecked() == true) {
                            downloadManager.delete(context, deleteViewDto);
                        }
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        for (Iterator<MoveDetectionDownloadInfo> iterator = downloadInfos.iterator();
                             iterator.hasNext(); ) {
                            MoveDetectionDownloadInfo deleteViewDto = iterator.next();
                            if (deleteViewDto != null) {
                                if (deleteViewDto.isChecked() == true) {
                                    iterator.remove();
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // When nothing is left, the edit bar is hidden and the empty view is
                        // shown; isEdit itself is left as it was.
                        if (downloadInfos.size() == 0) {
                            rlEdit.setVisibility(View.GONE);
                            showEmptyView();
                        }
                        dismissLoading();
                        // Reloads from the tick start again only here, after the rows are gone.
                        operIng = false;
                    }
                });
    }

}
