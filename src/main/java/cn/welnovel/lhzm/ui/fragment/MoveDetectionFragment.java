/*
 * Shows one device's cloud motion-detection clips for a single chosen day as a paged list, with a
 * dropdown calendar for choosing the day and a timed banner about remaining cloud-service time.
 * initView reads the arguments and builds the adapter, then shows the cached first page stored in
 * Hawk under user code + device code + date + "motionInfo". It then calls loadDateList, whose
 * callbacks always go on to autoRefresh. autoRefresh either asks loadPageInfo which page holds the
 * target time, or calls loadVideoList directly. showCloudVideos turns each response into VideoInfo
 * rows, then runs autoPlay, updateEmptyHint and saveMotionCache. The shared state in pageNum,
 * videoList, cacheVideoList, firstLoadList, firstLoadVideo and playIndex links those steps across
 * pull-to-refresh, load-more, date selection and failures.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.VideoAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.bean.CloudVideoDateInfo;
import cn.welnovel.lhzm.bean.CloudVideoInfo;
import cn.welnovel.lhzm.bean.CloudVideoPageInfo;
import cn.welnovel.lhzm.bean.DeviceOrderInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.VideoInfo;
import cn.welnovel.lhzm.callback.VideoActionListener;
import cn.welnovel.lhzm.util.DateFormatUtils;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.widget.dropdownview.DropdownButton;
import cn.welnovel.lhzm.widget.dropdownview.DropdownListView;
import cn.welnovel.lhzm.widget.ListItemProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StoragePathUtils;
import com.library.util.TextUtil;
import com.orhanobut.hawk.Hawk;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * Handles load-more, pull-to-refresh and dropdown-calendar callbacks itself. The listener given to
 * setVideoListener receives the clip to play, failure codes, refresh notices and the chosen date
 * text.
 */
public class MoveDetectionFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener, DropdownListView.DropdownListener {
    /**
     * 定时器任务
     */
    private Subscription timerSubscription;
    /**
     * The three animations are loaded in initCalendar. onBeforeChange null-checks only
     * maskHideAnim before using it.
     */
    private Animation dropdownShowAnim;
    private Animation dropdownHideAnim;
    private Animation maskHideAnim;

    /**
     * Pull-to-refresh container. It is disabled while a load-more request runs and re-enabled when
     * any page request finishes.
     */
    @BindView(R.id.n9)
    SmartRefreshLayout deviceRefresh;
    @BindView(R.id.nx)
    DropdownListView dropdownCalendarView;
    /**
     * 日期下拉按钮
     */
    @BindView(R.id.a_v)
    DropdownButton moveDateBtn;
    /**
     * 移动侦测事件列表
     */
    @BindView(R.id.a_x)
    RecyclerView moveDetectionRecyclerView;

    /**
     * Grey overlay shown behind the open calendar and hidden again when the calendar collapses.
     */
    @BindView(R.id.a8u)
    View mask;
    /**
     * 设备数据
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * 所选日期和要定位的事件时间
     */
    private String selectedDate, targetTime;
    /**
     * Banner filled by showRemainingTime. It is hidden by the 10-second timer or by tapping
     * R.id.b1m or R.id.k1.
     */
    @BindView(R.id.agz)
    RelativeLayout rlCloudServiceRemainingTimeHint;
    /**
     * 剩余时间
     */

    @BindView(R.id.b1m)
    TextView tvRemainingTime;
    /**
     * Taken from the date-list response; getOrderDays reads its cycle days for the empty-list
     * message.
     */
    private CloudVideoDateInfo.OrderInfo orderInfo;
    /**
     * Set when a row is tapped; holds the clip last handed to the listener from a click.
     */
    public VideoInfo currentVideo;

    /**
     * May be null; every call on it in this class is guarded by a null check. The cached-clip
     * playback in initView only happens if it is set before initView runs.
     */
    private VideoActionListener videoListener;
    private VideoAdapter videoAdapter;

    /**
     * 空布局的文字提示
     */
    private TextView emptyTips;
    /**
     * 空布局的按钮
     */
    private TextView emptyRefreshButton;
    /**
     * 空布局的按钮
     */
    private TextView emptyBuyButton;
    /**
     * Backing list of the adapter. showCloudVideos may swap in a new list but always passes it to
     * setNewData, so the field and the adapter keep pointing at the same list.
     */
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    /**
     * Mirrors the rows last written to Hawk, at most 10. showCloudVideos uses it to carry each
     * clip's played flag over by id.
     */
    private ArrayList<VideoInfo> cacheVideoList = new ArrayList<>();
    /**
     * 请求参数
     */
    private int pageNum = 1;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private RequestApi mApi = Http.http.createApi(RequestApi.class);

    /**
     * 当前播放index
     */
    private int playIndex = 0;
    /**
     * When false, the next non-empty response replaces videoList instead of appending to it. It is
     * set false after showing cached rows or on pull-to-refresh, and set true once a response has
     * replaced the list.
     */
    private boolean firstLoadList = true;
    /**
     * True while a clip still has to be auto-played. It is cleared once a clip is handed to the
     * listener, and set again by a new date or new arguments.
     */
    private boolean firstLoadVideo = true;
    private boolean calendarStatus = true;
    /**
     * Dates with status 1 collected by handleDateList; this same list instance is passed to the
     * calendar in setupCalendar and refreshCalendar.
     */
    private List<String> date = new ArrayList<>();


    /**
     * A tap marks the row played and redraws just that row. It then re-saves the cache so the
     * played mark survives reopening, and hands the clip to the listener. Positions outside the
     * list are ignored.
     */
    private BaseQuickAdapter.OnItemClickListener itemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            if (i < 0 || i >= videoList.size()) return;

            VideoInfo info = videoList.get(i);
            info.setPlayed(true);
            currentVideo = info;
            videoAdapter.notifyItemChanged(i);
            saveMotionCache();
            if (videoListener != null) {
                videoListener.onVideoLoaded(info);
            }
        }
    };
    /**
     * Built once per initCalendar call; clearCalendar resets it to null so a fresh one is made.
     */
    private MaterialCalendarView calendarView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.kc;
    }

    /**
     * 加载云视频列表
     */
    private void loadVideoList() {
        if (deviceInfo == null) return;
        moveDateBtn.setClickable(false);
        // The page size of 10 matches the 10-row cap saveMotionCache writes to Hawk.
        deviceApi.getUserCloudVideoList(Http.getUserCode(), deviceInfo.getDeviceCode(), selectedDate, pageNum, 10)
                .enqueue(new CallBack<CloudVideoInfo>() {
            @Override
            public void success(CloudVideoInfo response) {
                // Callbacks may arrive after the view is gone, so they return early instead of
                // touching views.
                if (isViewDestroyed()) return;
                if (deviceRefresh != null) {
                    deviceRefresh.setEnabled(true);
                    deviceRefresh.setEnableRefresh(true);
                    deviceRefresh.finishRefresh(true);
                }
                if (videoAdapter != null) {
                    videoAdapter.setEnableLoadMore(true);
                    // Only pages after the first come from load-more, so only they end a load-more
                    // spinner.
                    if (pageNum > 1) {
                        videoAdapter.loadMoreComplete();
                    }
                }
                showCloudVideos(response);
            }

            @Override
            public void fail(int code) {
                if (isViewDestroyed()) return;
                Logger.d("--getUserCloudVideoList--code = " + code);
                handleLoadFailure(code);
                ErrorToastUtils.handleErrorCode(mContext, code);
            }

            @Override
            public void onEmpty(int code) {
                super.onEmpty(code);
                if (isViewDestroyed()) return;
                if (deviceRefresh != null) {
                    deviceRefresh.setEnabled(true);
                    deviceRefresh.setEnableRefresh(true);
                    deviceRefresh.finishRefresh(true);
                }
                if (videoAdapter != null) {
                    videoAdapter.setEnableLoadMore(true);
                    if (pageNum > 1) {
                        videoAdapter.loadMoreComplete();
                    }
                }
                // An empty response becomes an empty CloudVideoInfo, so showCloudVideos still
                // decides between replacing the list and ending load-more.
                showCloudVideos(new CloudVideoInfo());
            }
        });
    }

    /**
     * 获取当天录像分页信息
     */
    private void loadPageInfo() {
        if (deviceInfo == null) {
            return;
        }
        moveDateBtn.setClickable(false);
        deviceApi.getUserCloudJumpVideoListPageInfo(deviceInfo.getDeviceUiid(), selectedDate, targetTime)
                .enqueue(new CallBack<CloudVideoPageInfo>() {
            @Override
            public void success(CloudVideoPageInfo response) {
                if (isViewDestroyed()) return;
                if (response != null) {
                    pageNum = response.getPageNum();
                }
                if (pageNum == 0)  pageNum = 1;
                loadVideoList();
            }

            @Override
            public void fail(int code) {
                if (isViewDestroyed()) return;
                Logger.d("--getUserCloudVideoPageInfo--code = " + code);
                loadVideoList();
            }
        });
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        // Clears first so the null check below is true and a new calendar is always set up with
        // the current date list and selectedDate.
        clearCalendar();
        dropdownShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.a_);
        dropdownHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.ab);
        maskHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.aa);
        // Skipped when the fragment has no activity, because the calendar and its colour need one.
        if (calendarView == null && getActivity() != null) {
            calendarView = new MaterialCalendarView(getActivity());
            calendarView.setTileHeightDp(38);
            calendarView.setSelectionColor(ContextCompat.getColor(getActivity(), R.color.n9));
            dropdownCalendarView.setupCalendar(calendarView, this, date, selectedDate);
        }
    }

    /**
     * Casts the host activity, so this fragment must be hosted by MoveDetectionActivity when the
     * buy button or remaining-time text is tapped.
     */
    private void openCloudSettings() {
        ((MoveDetectionActivity) getActivity()).openCloudService();
    }

    /**
     * 自动播放第一个单项视频
     */
    private void autoPlay() {
        if (firstLoadVideo && !ListUtils.isEmpty(videoList)) {
            if (playIndex >= 0 && playIndex < videoList.size()) {
                firstLoadVideo = false;
                VideoInfo info = videoList.get(playIndex);
                if (playIndex == 0) {
                    info.setPlayed(true);
                } else {
                    ((LinearLayoutManager) moveDetectionRecyclerView.getLayoutManager()).scrollToPositionWithOffset(playIndex, 0);
                }
                if (videoListener != null) {
                    videoListener.onVideoLoaded(info);
                }
            }
        }
        saveMotionCache();
    }


    /**
     * 清空内存中的日历
     */
    private void clearCalendar() {
        // Also hides the mask and dropdown so no stale calendar stays on screen.
        calendarView = null;
        mask.setVisibility(View.GONE);
        dropdownCalendarView.setVisibility(View.GONE);
    }

    /**
     * 没有数据的时候更新提示
     */
    private void updateEmptyHint() {

        if (ListUtils.isEmpty(videoList)) {
            if (videoListener != null){
                videoListener.onRefresh();
            }
            emptyRefreshButton.setVisibility(View.GONE);
            emptyBuyButton.setVisibility(View.GONE);
            Date selected = DateUtils.parseDate(selectedDate, "yyyyMMdd");
            int orderDays = getOrderDays();
            // Date.compareTo gives -1 when the selected day is earlier than the date orderDays
            // back, i.e. outside the package window. With orderDays 7, such a day gets the message
            // formatted with 7; any other day gets the generic message.
            int afterDays = selected.compareTo(DateUtils.getDateBeforeDays(orderDays));
            Logger.d("--updateEmptyHint--afterDays = " + afterDays);
            String msg;
            if (afterDays == -1 && deviceInfo != null) {
                msg = String.format(getString(R.string.a_8), orderDays);
            } else {
                msg = getString(R.string.a_3);
            }
            emptyTips.setText(msg);
        }
    }

    /**
     * 获取套餐天数
     *
     * @return 天数
     */
    private int getOrderDays() {
        // Defaults to 3 days when there is no order info or its cycle days are 0 or less. In that
        // case the buy button is also shown if the device's isMainser is 1. deviceInfo must be
        // non-null here.
        int days = 3;
        if (orderInfo != null && orderInfo.getCycleDays() > 0) {
            days = orderInfo.getCycleDays();  //套餐天数
        } else {
            if (deviceInfo.getIsMainser() == 1) {
                emptyBuyButton.setVisibility(View.VISIBLE);
            }
        }
        return days;
    }

    /**
     * 空布局
     */
    private void initEmptyView() {
        // Needs videoAdapter to exist already, which is why initView calls this after creating it.
        // The retry button reloads from page 1 and the buy button opens cloud settings.
        View emptyView = View.inflate(getActivity(), R.layout.j_, null);
        emptyTips = (TextView) emptyView.findViewById(R.id.az3);
        emptyBuyButton = (TextView) emptyView.findViewById(R.id.st);
        emptyRefreshButton = (TextView) emptyView.findViewById(R.id.afo);
        emptyRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                resetList();
                loadVideoList();
            }
        });
        emptyBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloudSettings();
            }
        });
        videoAdapter.setEmptyView(emptyView);
    }

    /**
     * Only first-page state is stored: the method returns while pageNum is above 1, so a click
     * after load-more does not update Hawk. The list is capped at 10 rows, copying the first 10
     * into a new ArrayList. An empty list removes the stored entry, and cacheVideoList is refilled
     * to match what was stored.
     */
    private void saveMotionCache() {
        String key = Http.getUserCode() + deviceInfo.getDeviceCode() + selectedDate + "motionInfo";
        if (videoList.size() > 0) {
            if (pageNum > 1) return;
            cacheVideoList.clear();
            if (videoList.size() > 10) {
                ArrayList<VideoInfo> videoInfos = new ArrayList<>(videoList.subList(0, 10));
                Hawk.put(key, videoInfos);
                cacheVideoList.addAll(videoInfos);
            }else {
                Hawk.put(key, videoList);
                cacheVideoList.addAll(videoList);
            }
        } else {
            if (Hawk.contains(key)) {
                Hawk.delete(key);
            }
        }
    }

    /**
     * Back to page 1 with an empty list. The empty view is suppressed so no empty-state text
     * flashes while the request runs. Load-more stays off until a response turns it back on.
     */
    private void resetList() {
        pageNum = 1;
        videoAdapter.isUseEmpty(false);
        videoList.clear();
        videoAdapter.notifyDataSetChanged();
        videoAdapter.loadMoreComplete();
        videoAdapter.setEnableLoadMore(false);
    }

    /**
     * Order query whose result only drives the remaining-time banner; a failure is just logged.
     */
    private void loadDeviceOrder() {
        if (deviceInfo == null) return;

        mApi.getDeviceOrder(Http.getUserCode(), deviceInfo.getDeviceCode(), 1).enqueue(new CallBack<DeviceOrderInfo>() {
            @Override
            public void success(DeviceOrderInfo response) {
                showRemainingTime(response);
            }

            @Override
            public void fail(int code) {
                Logger.d("--code = " + code);
            }
        });

    }

    /**
     * 获取云视频可用日期
     */
    private void loadDateList() {
        if (deviceInfo == null) return;
        showLoading();
        String time = DateUtils.formatDay(new Date());
        deviceApi.getUserCloudVideoDateList(Http.getUserCode(), deviceInfo.getDeviceCode(), time)
                .enqueue(new CallBack<CloudVideoDateInfo>() {
            @Override
            public void success(CloudVideoDateInfo response) {
                handleDateList(response);
                autoRefresh();
            }

            @Override
            public void fail(int code) {
                if (isViewDestroyed()) return;
                Logger.d("--getUserCloudVideoDateList--code = " + code);
                autoRefresh();
            }

            @Override
            public void onEmpty(int code) {
                super.onEmpty(code);
                autoRefresh();
            }
        });
    }

    /**
     * R.id.a_v toggles the calendar. R.id.b1m and R.id.k1 both cancel the hint timer and hide the
     * banner, and only R.id.b1m then opens cloud settings.
     */
    @OnClick({R.id.a_v, R.id.b1m, R.id.k1})
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.a_v://点击按钮展开收缩日历
                if (dropdownCalendarView.getVisibility() == View.VISIBLE) {
                    onBeforeChange();
                } else {
                    showDropdown(dropdownCalendarView);
                }
                break;
            case R.id.b1m:
            case R.id.k1:
                unsubscribe(timerSubscription);
                rlCloudServiceRemainingTimeHint.setVisibility(View.GONE);
                if (v.getId() == R.id.k1) return;

                openCloudSettings();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        moveDateBtn.setClickable(true);
    }

    /**
     * With a target time, the page holding it is looked up first; otherwise the current pageNum is
     * loaded.
     */
    public void autoRefresh() {
        Logger.d("--autoRefresh--mTime = " + targetTime);
        if (!TextUtils.isEmpty(targetTime)) {
            loadPageInfo();
        } else {
            loadVideoList();
        }
    }

    /**
     * Cancels any earlier timer so only one is pending. The main-thread callback hides the banner
     * after 10 seconds, unless the view is gone.
     */
    public void startHintTimer() {
        unsubscribe(timerSubscription);
        // 10秒后隐藏剩余时间提示
        timerSubscription = rx.Observable.timer(10L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (MoveDetectionFragment.this.isViewDestroyed()) return;

                rlCloudServiceRemainingTimeHint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 购买套餐成功
     */
    public void onOrderPurchased() {
        if (isViewDestroyed()) return;

        deviceInfo.setUserBuyOrder(1);
        loadDateList();
        loadDeviceOrder();
    }


    /**
     * 处理加载失败
     */
    private void handleLoadFailure(int code) {
        if (videoListener != null) {
            videoListener.onProgress(code);
        }


        if (deviceRefresh != null) {
            deviceRefresh.setEnabled(true);
            deviceRefresh.setEnableRefresh(true);
            deviceRefresh.finishRefresh(false);
        }
        if (videoAdapter != null) {
            if (ListUtils.isEmpty(videoList)) {
                emptyTips.setText(getString(R.string.a_5));
                emptyBuyButton.setVisibility(View.GONE);
                emptyRefreshButton.setVisibility(View.VISIBLE);
                videoAdapter.isUseEmpty(true);
                videoAdapter.notifyDataSetChanged();
            } else {
                if (videoListener != null && firstLoadVideo) {
                    firstLoadVideo = false;
                    videoListener.onVideoLoaded(videoList.get(0));
                }
            }
            videoAdapter.setEnableLoadMore(true);
            // A failed load-more rolls the page back, so the next request asks for the same page
            // again: page 3 failing leaves pageNum 2, and the next load-more asks for 3.
            if (pageNum > 1) {
                pageNum--;
                videoAdapter.loadMoreFail();
            }
        }
        dismissLoading();
        moveDateBtn.setClickable(true);
    }

    @Override
    public void onBeforeChange() {
        mask.clearAnimation();
        dropdownCalendarView.clearAnimation();
        dropdownCalendarView.startAnimation(dropdownHideAnim);
        moveDateBtn.setChecked(false);
        //收缩的时候也要把灰色蒙版删除掉
        if (maskHideAnim != null) {
            mask.startAnimation(maskHideAnim);
        }
        mask.setVisibility(View.GONE);
        dropdownCalendarView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        if (deviceRefresh != null) {
            deviceRefresh.setEnableRefresh(false);
            deviceRefresh.setEnabled(false);
        }
        loadVideoList();
    }

    @Override
    public void onSelected(DropdownListView dropdownListView) {

    }

    /**
     * 展开日期
     */
    public void showDropdown(DropdownListView view) {
        if (!calendarStatus) {
            mask.clearAnimation();
            dropdownCalendarView.clearAnimation();
        }
        mask.setVisibility(View.VISIBLE);
        dropdownCalendarView.startAnimation(dropdownShowAnim);
        dropdownCalendarView.setVisibility(View.VISIBLE);
        moveDateBtn.setChecked(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        Bundle bundle = this.getArguments();
        String date = null;
        if (bundle != null) {
            firstLoadVideo = true;
            targetTime = bundle.getString("move_detection_time");
            deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
            date = bundle.getString("move_detection_date");
            if (!TextUtils.isEmpty(date)) {
                selectedDate = DateUtils.formatDate(DateUtils.strToDate(date, DateFormatUtils.getDatePattern()), "yyyyMMdd");
                moveDateBtn.setText(date);
                moveDateBtn.setChecked(false);
            }
        }

        // The adapter is created before initEmptyView and resetList, both of which use it.
        moveDetectionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoAdapter = new VideoAdapter(videoList, getActivity());
        moveDetectionRecyclerView.setAdapter(videoAdapter);
        videoAdapter.setLoadMoreView(new ListItemProvider());
        videoAdapter.setOnLoadMoreListener(this, moveDetectionRecyclerView);
        videoAdapter.setOnItemClickListener(itemClick);

        initEmptyView();
        deviceRefresh.setOnRefreshListener(this);
        initCalendar();
        resetList();
        // Shows the cached first page at once. If a listener is set, it looks for the first cached
        // clip whose file exists in DCIM or cache storage and marks it played. firstLoadList
        // becomes false so the network response replaces these rows rather than appending to them.
        String key = Http.getUserCode() + deviceInfo.getDeviceCode() + selectedDate + "motionInfo";
        if (Hawk.contains(key)) {
            ArrayList<VideoInfo> videoInfos = Hawk.get(key);
            if (!videoInfos.isEmpty()) {
                int cachePosition = -1;
                if (videoListener != null) {
                    for (int i = 0; i < videoInfos.size(); i++) {
                        VideoInfo info = videoInfos.get(i);
                        boolean isDcimExist = StoragePathUtils.isDcimFileExists(info.getDeviceCode(), String.valueOf(info.getId()));
                        boolean isCacheExist = StoragePathUtils.isCacheFileExists(info.getDeviceCode(), String.valueOf(info.getId()));
                        if (isDcimExist || isCacheExist) {
                            cachePosition = i;
                            videoInfos.get(cachePosition).setPlayed(true);
                            break;
                        }
                    }
                }
                videoList.addAll(videoInfos);
                videoAdapter.notifyDataSetChanged();
                firstLoadList = false;
                cacheVideoList.clear();
                cacheVideoList.addAll(videoInfos);
                // That local clip is played right away only when no target time was given;
                // auto-play is then turned off so the network load doesn't pick another clip.
                if (videoListener != null && cachePosition != -1 && TextUtils.isEmpty(targetTime)) {
                    videoListener.onVideoLoaded(videoInfos.get(cachePosition));
                    saveMotionCache();
                    if (firstLoadVideo) {
                        firstLoadVideo = false;
                    }
                }
            }
        }

        // The list itself is loaded after the date list returns, via autoRefresh.
        loadDateList();


        // The remaining-time banner is queried only for devices DeviceHelper treats as main
        // server.
        if (DeviceHelper.isMainServer(deviceInfo)) {
            loadDeviceOrder();
        }
    }


    public void setVideoListener(VideoActionListener listener) {
        videoListener = listener;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        videoAdapter.isUseEmpty(false);
        videoAdapter.loadMoreComplete();
        videoAdapter.setEnableLoadMore(false);
        firstLoadList = false;
        loadVideoList();
    }

    /**
     * 接口调用成功后的数据返回
     */
    private void showCloudVideos(CloudVideoInfo response) {
        if (response != null) {
            if (!ListUtils.isEmpty(response.getList())) {
                if (!firstLoadList) {
                    videoList = new ArrayList<>();
                    firstLoadList = true;
                }
                List<CloudVideoInfo.CloudVideo> cloudVideos = response.getList();
                int len = cloudVideos.size();
                for (int i = 0; i < len; i++) {
                    CloudVideoInfo.CloudVideo cloudVideo = cloudVideos.get(i);
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setId(cloudVideo.getId());
                    for (int j = 0; j < cacheVideoList.size(); j++) {
                        if (videoInfo.getId() == cacheVideoList.get(j).getId()) {
                            videoInfo.setPlayed(cacheVideoList.get(j).isPlayed());
                        }
                    }
                    videoInfo.setName(cloudVideo.getUploadTime().trim());
                    String path = cloudVideo.getPicturePath();
                    if (!TextUtils.isEmpty(path)) {
                        if (path.contains(".jpg")) {
                            int index = path.indexOf(".jpg");
                            // The six characters before ".jpg" are read as HHmmss. A path ending
                            // in "103015.jpg" gives the label "10:30" and detectTime "103015". A
                            // target time equal to that detectTime sets playIndex and marks the
                            // row played.
                            videoInfo.setTime(path.substring(index - 6, index - 4) + ":" + path.substring(index - 4, index - 2));
                            String detectTime = path.substring(index - 6, index);
                            videoInfo.setDetectTime(detectTime);
                            if (firstLoadVideo && !TextUtils.isEmpty(targetTime)) {
                                if (targetTime.equals(detectTime)) {
                                    playIndex = i;
                                    videoInfo.setPlayed(true);
                                }
                            }
                        }
                    }
                    if (deviceInfo != null) {
                        videoInfo.setmUid(deviceInfo.getDeviceUiid());
                    }
                    // Start time is parsed from the create date plus upload time in the format
                    // "yyyyMMdd HH:mm:ss".
                    videoInfo.setStartTime(DateUtils.toTimestamp(cloudVideo.getCreateDate() + " " + cloudVideo.getUploadTime(), "yyyyMMdd HH:mm:ss"));
                    videoInfo.setmPictureUrl(cloudVideo.getPicturePath());
                    videoInfo.setM6Url(cloudVideo.getVideo6sPath());
                    videoInfo.setmUrl(cloudVideo.getVideoPath());
                    videoInfo.setDeviceIsUseOrder(cloudVideo.getDeviceIsUseOrder());
                    videoInfo.setDeviceCode(cloudVideo.getDeviceCode());
                    videoInfo.setCreateTimestamp(cloudVideo.getCreateTimestamp());
                    videoInfo.setCloud(true);
                    videoList.add(videoInfo);
                }
                videoAdapter.setNewData(videoList);
            } else {
                // An empty page that should replace the list clears it and tells the listener.
                // Otherwise it marks the end of load-more, and tells the listener only if nothing
                // is listed.
                if (!firstLoadList && ListUtils.isEmpty(response.getList())) {
                    videoList = new ArrayList<>();
                    firstLoadList = true;
                    videoAdapter.setNewData(videoList);
                    if (videoListener != null){
                        videoListener.onRefresh();
                    }
                } else {
                    Logger.d("---loadMoreEnd---");
                    videoAdapter.loadMoreEnd();
                    if (videoListener != null && ListUtils.isEmpty(videoList)){
                        videoListener.onRefresh();
                    }
                }
            }
        }
        // Runs for every response, including null: hide loading, try auto-play, update the empty
        // hint, re-enable the empty view and unlock the date button.
        dismissLoading();
        autoPlay();
        updateEmptyHint();
        videoAdapter.isUseEmpty(true);
        videoAdapter.notifyDataSetChanged();
        moveDateBtn.setClickable(true);
    }

    /**
     * 云视频服务到期时间 提示文案展示
     */
    private void showRemainingTime(DeviceOrderInfo response) {
        if (response == null) return;

        Logger.d("--response.getRemainingTime() = " + response.getRemainingTime());
        if (response.getRemainingTime() > 7 || response.getRemainingTime() == 0) return;
        if (TextUtils.isEmpty(response.getLastOrderEndTime())) return;

        String time = DateUtils.formatTimestamp(Long.parseLong(response.getLastOrderEndTime()));
        Spanned msg = TextUtil.fromHtml(String.format(getResources().getString(R.string.aa_), time));
        rlCloudServiceRemainingTimeHint.setVisibility(View.VISIBLE);
        tvRemainingTime.setText(msg);
        startHintTimer();
    }

    /**
     * 处理可用日期结果
     */
    private void handleDateList(CloudVideoDateInfo response) {
        if (response != null) {
            orderInfo = response.getOrderInfo();
            if (!ListUtils.isEmpty(response.getCloudVideoDateList())) {
                List<CloudVideoDateInfo.CloudVideoDate> cloudVideoDateList = response.getCloudVideoDateList();
                String date = null;
                for (CloudVideoDateInfo.CloudVideoDate cloudVideoDate : cloudVideoDateList) {
                    if (cloudVideoDate != null) {
                        if (cloudVideoDate.getStatus() == 1) {
                            date = cloudVideoDate.getDate();
                            this.date.add(date);
                        }
                    }
                }
                if (!ListUtils.isEmpty(this.date)) {
                    dropdownCalendarView.setCalendarDate(date);
                    dropdownCalendarView.refreshCalendar(calendarView, this.date);
                }
            }
        }
    }

    /**
     * 日期选择事件
     *
     * @param view         日期所在的View，下拉列表View
     * @param dateString   日期显示的文本
     * @param selectedDate 所选的时间，用于上传 yyyyMMdd
     */

    @Override
    public void onDateSelected(DropdownListView view, String dateString, String selectedDate) {
        Logger.d("--showDate = " + dateString + ", selectDate = " + selectedDate);
        firstLoadVideo = true;
        playIndex = 0;
        moveDateBtn.setText(dateString);
        this.selectedDate = selectedDate;
        if (videoListener != null) {
            videoListener.onTextResult(dateString);
        }
        showLoading();
        resetList();
        String key = Http.getUserCode() + deviceInfo.getDeviceCode() + this.selectedDate + "motionInfo";
        if (Hawk.contains(key)) {
            ArrayList<VideoInfo> videoInfos = Hawk.get(key);
            if (!videoInfos.isEmpty()) {
                videoList.addAll(videoInfos);
                videoAdapter.notifyDataSetChanged();
                firstLoadList = false;
                cacheVideoList.clear();
                cacheVideoList.addAll(videoInfos);
            }
        }
        loadVideoList();
    }
}
