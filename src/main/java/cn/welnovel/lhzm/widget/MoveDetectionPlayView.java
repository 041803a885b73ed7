/*
 * Plays one motion-detection cloud video at a time through a MediaPlayer drawn onto a TextureView,
 * and keeps the overlay, progress and title views in step with the player and the screen
 * orientation. loadVideo picks the source (a local DCIM file, then a cached file served over
 * loopback HTTP, then the remote m3u8 URL, then the M6 URL) and prepares it asynchronously;
 * onPrepared starts playback and sends a download-task broadcast. Three Rx subscriptions share the
 * view: a simulated loading percentage, a 100 ms progress ticker, and a 5 s timer that hides the
 * controls. setActivity must be called before playback, because loading, toasts and every timer
 * tick check the activity, and release cancels the timers, frees the player and clears the
 * activity.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.VideoInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MoveDetectionDownloadInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.ReadyListener;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.widget.InductorLampView.MyViewParentRelativeLayout;

import com.hdl.m3u8.M3U8HttpServer;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.library.util.LogUtil;
import com.library.util.StoragePathUtils;
import com.cyvelia.umenglib.UmengHelper;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Besides acting as the TextureView surface listener and the player's completion listener, the
 * view passes itself to the texture view as its single-tap listener, which is how onReady reaches
 * toggleControls.
 */
public class MoveDetectionPlayView extends MyViewParentRelativeLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener, ReadyListener {
    @BindView(R.id.s1)
    ImageView fullBtn;
    @BindView(R.id.amn)
    SeekBar seekBar;
    @BindView(R.id.ay0)
    TextView tvEndTime;
    @BindView(R.id.b1_)
    TextView tvPlayTime;
    @BindView(R.id.az9)
    TextView tvHorizontalDeviceName;
    @BindView(R.id.b52)
    TextView tvVerticalDeviceName;
    @BindView(R.id.a4x)
    LinearLayout llLoading;
    @BindView(R.id.vv)
    ImageView ivAnimLoading;
    @BindView(R.id.azs)
    TextView tvLoadingHint;
    @BindView(R.id.azq)
    TextView tvLoading;
    @BindView(R.id.a5i)
    LinearLayout llPlayEndedHint;
    @BindView(R.id.apl)
    ImageView startPlayBtn;
    @BindView(R.id.z2)
    ImageView ivMoveDetectionEmpty;
    @BindView(R.id.asc)
    MoveDetectionTextureView mTextureView;
    @BindView(R.id.a7n)
    LinearLayout llyProgress;
    @BindView(R.id.b6b)
    ImageView videoDownLoad;

    @BindView(R.id.sh)
    TextView fullVideoBtn;
    @BindView(R.id.oz)
    View emptyView;
    @BindView(R.id.aft)
    TextView repeatBtn;
    @BindView(R.id.b0k)
    TextView tvNoPayCloudServiceHint;
    /**
     * Kept from whichever constructor ran; used for the confirm dialog, network checks and sending
     * the download broadcast.
     */
    private Context context;
    /**
     * Null until setActivity and set back to null by release; loading, toasts and each Rx tick
     * check it before touching the UI.
     */
    private MoveDetectionActivity activity;

    /**
     * Set by showPlaybackError; resumePlaybackIfNeeded only resets playback while this is true.
     */
    private boolean errorShown = false;//是否正在显示错误提示

    private VideoInfo videoInfo;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable loadingAnimation;

    /**
     * Makes onCompletion do its end-of-video work once per load, because stopPlayback also calls
     * it directly; loadVideo sets it back to true.
     */
    private boolean firstCompletion = true;

    /**
     * Drives the fake loading percentage; started by showLoading and cancelled by onCompletion or
     * release.
     */
    private Subscription loadingSubscription;
    /**
     * Moves the seek bar while a prepared video plays; restarted in onPrepared and cancelled in
     * loadVideo, onCompletion and release.
     */
    private Subscription progressSubscription;
    /**
     * One-shot timer that hides the title and, in landscape, the progress bar after 5 seconds.
     */
    private Subscription goneSubscription;
    //声明百分比的变量
    private int loadingPercent = 0;

    /**
     * Source of the 0 to 2 step that startLoadingCounter adds to the loading percentage on each
     * tick.
     */
    private Random random = new Random();
    /**
     * Only set through setDeviceName with a non-null value; its buy-order and main-user flags
     * decide whether the cloud-service purchase hint is shown.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;


    public MoveDetectionPlayView(Context context) {
        super(context);
        this.context = context;
    }

    public MoveDetectionPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MoveDetectionPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MoveDetectionPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }


    /**
     * One handler for every bound button; ids that are not listed in the switch do nothing.
     */
    @OnClick({R.id.s1, R.id.sh, R.id.adh, R.id.aft, R.id.apl, R.id.b6b, R.id.ain})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.s1://全屏
                // Only rotates from portrait to landscape; in landscape the button is hidden by
                // updateOrientationViews.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (activity != null) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                break;
            case R.id.sh:
                UmengHelper.trackBuyCloudFull();
                // A buy-order value other than 1 opens the purchase screen; with no device info or
                // activity the click only records the tracking event.
                if (activity != null && deviceInfo != null && deviceInfo.getUserBuyOrder() != 1) {
                    activity.showBuyCloudService();
                }
                break;
            case R.id.adh://返回
                if (this.activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.aft://重新加载视频
                loadVideo(videoInfo);
                break;
            case R.id.ain://隐藏或显示播放进度和 设备标题
                toggleControls();
                break;
            case R.id.apl://播放或暂停
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        startPlayBtn.setImageResource(R.drawable.xt);
                    } else {
                        // When the end hint is showing, onCompletion has already reset the player
                        // to idle, where start() is not allowed, so the video is loaded again
                        // instead.
                        if (llPlayEndedHint.getVisibility() == VISIBLE) {
                            loadVideo(videoInfo);
                        } else {
                            try {
                                if (videoInfo == null) {
                                    return;
                                }
                                startPlayBtn.setImageResource(R.drawable.xq);
                                mediaPlayer.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                break;
            case R.id.b6b:
                // With no video loaded, playCurrentVideo shows the no-video toast.
                if (videoInfo == null) {
                    playCurrentVideo();
                    break;
                }
                // If the database already has a record for this video id, the download is added at
                // once without asking first.
                MoveDetectionDownloadInfo storeInfo = DBHelper.getInstance().getMoveDetectionShowedDownload(videoInfo.getId());
                if (storeInfo == null) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    // The dialog text depends on whether the current connection is mobile data.
                    if (NetworkUtils.isMobileConnected(context)) {
                        dialog.setTitleText(context.getString(R.string.aa3));
                        dialog.setContentText(context.getString(R.string.aa4));
                    } else {
                        dialog.setTitleText(context.getString(R.string.aac));
                        dialog.setContentText(context.getString(R.string.aad));
                    }
                    dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            playCurrentVideo();
                        }
                    });
                    if (!dialog.isShowing() && context != null) {
                        dialog.show();
                    }
                } else {
                    playCurrentVideo();
                }
                break;
        }
    }

    /**
     * Adds a visible download task for the current video and tells the activity so it can refresh
     * its download state; does nothing without an activity.
     */
    private void playCurrentVideo() {
        if (null == activity){
            return;
        }
        if (null == videoInfo) {
            Logger.d("--mVideoInfo == null--");
            activity.showToast(R.string.aa9);
        } else {
            // Tells the activity separately when the file is not yet in the DCIM folder, before
            // the task is added.
            if (!StoragePathUtils.isDcimFileExists(videoInfo.getDeviceCode(), String.valueOf(videoInfo.getId()))) {
                activity.onVideoNotDownloaded();
            }
            addDownloadTask(videoInfo, true);
            activity.onDownloadTaskAdded();
            activity.refreshDownloadState();
        }
    }

    /**
     * Prepares the view in a fixed order: hint text, player and texture listeners, zeroed
     * progress, the 5 s hide timer, and the 16:9 placeholder size.
     */
    @Override
    public void init(Context context) {
        updateLoadingHint();//更新加载时的提示
        initPlayer();//初始化播放器
        resetProgressViews();//重置滚动条
        startGoneTimer();
        adjustEmptyViewSize();//让空白的View长款满足1.7777778
    }

    //无自定义属性需要解析
    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.t0;
    }

    public void onViewHidden() {
    }

    /**
     * Cancels any pending hide and shows the progress bar, so a rotation always shows the controls
     * again for a full 5 seconds before startGoneTimer hides them.
     */
    public void updateOrientationViews(boolean isLandscape) {
        unsubscribe(goneSubscription);
        llyProgress.setVisibility(VISIBLE);
        // In portrait the placeholder image covers the texture whenever nothing is playing; in
        // landscape it is always hidden.
        if (!isLandscape) {
            if (mediaPlayer == null || !mediaPlayer.isPlaying())
                ivMoveDetectionEmpty.setVisibility(VISIBLE);
            else ivMoveDetectionEmpty.setVisibility(GONE);
        } else ivMoveDetectionEmpty.setVisibility(GONE);

        tvHorizontalDeviceName.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        tvVerticalDeviceName.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        fullBtn.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        // The download button shows only in portrait and only once a video has been stored by
        // loadVideo.
        if (!isLandscape) {
            if (videoInfo != null) {
                videoDownLoad.setVisibility(View.VISIBLE);
            } else {
                videoDownLoad.setVisibility(View.GONE);
            }
        } else {
            videoDownLoad.setVisibility(View.GONE);
        }
        startGoneTimer();
    }

    /**
     * The texture stays hidden until onPrepared makes it visible again; the placeholder follows
     * the same orientation rule as updateOrientationViews.
     */
    private void resetViewState() {
        mTextureView.setVisibility(GONE);
        if (isLandscape()) ivMoveDetectionEmpty.setVisibility(GONE);
        else ivMoveDetectionEmpty.setVisibility(VISIBLE);

    }

    private void updateLoadingHint() {
        boolean chinaCountry = CountryUtil.isChinaCountry();
        tvLoadingHint.setText(chinaCountry ? R.string.acj : R.string.of);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        mTextureView.setFrameWH(1920);
        mTextureView.setOnSingleTapListener(this);
        mTextureView.setSurfaceTextureListener(this);
        mTextureView.setKeepScreenOn(true);

        // One MediaPlayer is created here and reused for every video through reset() until
        // releasePlayer sets it to null.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);

        //设置视频完成监听事件
        mediaPlayer.setOnCompletionListener(this);
        //设置视频准备完毕事件
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs when prepareAsync finishes: it swaps the placeholder for the texture,
                // clears the loading overlay and starts playback right away.
                ivMoveDetectionEmpty.setVisibility(GONE);
                if (mTextureView.getVisibility() == GONE)
                    mTextureView.setVisibility(VISIBLE);
                hideLoading();
                mp.start();
                startPlayBtn.setEnabled(true);
                startPlayBtn.setImageResource(R.drawable.xq);
                // The seek bar's maximum is the duration in milliseconds, the same unit as
                // getCurrentPosition, so progress ticks map onto it directly.
                seekBar.setMax(mp.getDuration());
                // The duration is written into videoInfo before addDownloadTask so the broadcast
                // task carries it.
                videoInfo.setDuration(mp.getDuration());
                videoDownLoad.setVisibility(View.VISIBLE);
                // Passing false registers the task without setting the show flag, unlike the
                // download button path.
                addDownloadTask(videoInfo, false);
                tvEndTime.setText(DateUtils.formatDuration(mp.getDuration()));
                startProgressUpdates();
            }
        });

        //文件开始加载时、加载结束时
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start brings back the overlay; rendering start or buffering end hides
                // it and re-enables the play button.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoading();
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideLoading();
                        startPlayBtn.setEnabled(true);
                        break;
                }
                // Returns true for every info code, including the ones the switch does not handle.
                return true;
            }
        });

    }

    //重置滚动条
    private void resetProgressViews() {
        seekBar.setProgress(0);
        tvPlayTime.setText("00:00");
        tvEndTime.setText("00:00");
    }


    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // Stops only when playing, then detaches the surface and listeners before reset and
        // release; setting the field to null makes the later null checks skip the player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();

            mediaPlayer.setSurface(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** 让空白的View长款满足1.7777778 */
    private void adjustEmptyViewSize() {
        // Height is width divided by 16:9 and truncated; for example a 1080-pixel screen gives
        // 1080 / 1.7777778 = 607.5, so the placeholder is 1080 by 607 and centered.
        int screenWidth = AndroidUtils.getScreenWidth(MyApplication.getInstance());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.7777778f));
        layoutParams.addRule(CENTER_IN_PARENT);
        ivMoveDetectionEmpty.setLayoutParams(layoutParams);
    }

    /**
     * Works only in landscape; in portrait a tap does nothing besides cancelling the pending hide
     * timer.
     */
    private void toggleControls() {
        unsubscribe(goneSubscription);
        if (isLandscape()) {
            if (tvVerticalDeviceName.getVisibility() == View.GONE) {
                tvVerticalDeviceName.setVisibility(View.VISIBLE);
                llyProgress.setVisibility(VISIBLE);
                // Showing the controls re-arms the 5 s hide; hiding them leaves no timer running.
                startGoneTimer();
            } else {
                tvVerticalDeviceName.setVisibility(View.GONE);
                llyProgress.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Adds 0, 1 or 2 percent every 200 ms, about 1 per tick on average, so 95 is reached after
     * roughly 95 ticks or 19 seconds if the video has not prepared by then.
     */
    private void startLoadingCounter() {
        unsubscribe(loadingSubscription);
        loadingSubscription = Observable.interval(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (activity == null || activity.isFinishing()) return;
                        // At 95 or more the overlay is hidden even without a prepared video; the
                        // interval keeps firing and each later tick calls hideLoading again until
                        // the subscription is cancelled.
                        if (loadingPercent < 95) {
                            loadingPercent += random.nextInt(3);
                            tvLoading.setText(loadingPercent + "%");
                        } else {
                            hideLoading();
                        }
                    }
                });


    }

    /**
     * Ticks every 100 ms on the main thread, so the seek bar and time text move in steps of about
     * a tenth of a second.
     */
    private void startProgressUpdates() {
        unsubscribe(progressSubscription);
        progressSubscription = Observable.interval(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (activity == null || activity.isFinishing()) return;
                        // The position is only shown while it does not exceed the reported
                        // duration.
                        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            tvPlayTime.setText(DateUtils.formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    }
                });
    }

    /** 更新云服务提示 */
    private void updateCloudServiceHint() {
        // First hides the purchase button, spacer and hint, then shows the button and hint again
        // only when the buy order is not 1 and the main-user flag is 1.
        if (null == deviceInfo){
            return;
        }
        fullVideoBtn.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        tvNoPayCloudServiceHint.setVisibility(GONE);
        if (deviceInfo.getUserBuyOrder() != 1 && deviceInfo.getIsMainser() == 1){
            // The spacer is shown only if the repeat button is already visible, so the two buttons
            // are laid out side by side.
            if (repeatBtn.getVisibility() == VISIBLE){
                emptyView.setVisibility(VISIBLE);
            }
            fullVideoBtn.setVisibility(VISIBLE);
            tvNoPayCloudServiceHint.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing when the player is missing or already paused, so it is safe to call from
     * lifecycle callbacks.
     */
    public void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            startPlayBtn.setImageResource(R.drawable.xt);
        }
    }

    /**
     * Runs the completion UI through stopPlayback when a video was loaded, then forgets the video
     * so the play and download buttons see nothing to act on.
     */
    public void resetPlayback() {
        if (videoInfo != null) {
            stopPlayback();
        } else {
            hideLoading();
        }
        videoInfo = null;
        resetProgressViews();
        repeatBtn.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Only acts after showPlaybackError has set the flag.
     */
    public void resumePlaybackIfNeeded() {
        if (errorShown) {
            resetPlayback();
        }
    }

    /**
     * stop() throws IllegalStateException in idle or reset states, for example after onCompletion
     * has reset the player, so the exception is caught and the end-of-video UI still runs.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Calling onCompletion directly shows the end hint; its firstCompletion guard keeps
            // this from repeating if the video had already finished.
            onCompletion(mediaPlayer);
            tvPlayTime.setText("00:00");
            seekBar.setProgress(0);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new SurfaceTexture gets a fresh Surface; releasePlayer detaches it with
        // setSurface(null).
        mediaPlayer.setSurface(new Surface(surface));
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 视频播放器加载处理
     * 正在加载处理
     */
    public void showLoading() {
        // The play button stays disabled until onPrepared or a rendering or buffering-end event
        // enables it again.
        startPlayBtn.setEnabled(false);
        llLoading.setVisibility(VISIBLE);
        llPlayEndedHint.setVisibility(GONE);
        loadingPercent = 0;
        tvLoading.setText(loadingPercent + "%");
        // The cast needs the loading image's drawable to be an AnimationDrawable; the same
        // instance is kept so hideLoading can stop it.
        loadingAnimation = (AnimationDrawable) ivAnimLoading.getDrawable();
        loadingAnimation.start();
        startLoadingCounter();
    }

    public void hideLoading() {
        // Stops the animation only if it is running; it does not re-enable the play button or
        // cancel the percentage counter.
        llLoading.setVisibility(GONE);
        if (loadingAnimation != null)
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
                ivAnimLoading.clearAnimation();
            }
    }

    /**
     * Each call creates a new one-shot timer; updateOrientationViews and toggleControls cancel
     * goneSubscription before calling it.
     */
    public void startGoneTimer() {
        goneSubscription = Observable.timer(5L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (activity == null || activity.isFinishing()) return;
                        tvVerticalDeviceName.setVisibility(View.GONE);
                        // The title is hidden in both orientations, but the progress bar only in
                        // landscape, so portrait keeps it.
                        if (isLandscape()) llyProgress.setVisibility(GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("CameraPlayView--startGoneTimer--throwable = " + throwable.toString());
                    }
                });
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.d("--onCompletion--" + "isFirstCompletion = " + firstCompletion);
        // Hides the texture and stops both tickers on every call, even when the rest is skipped.
        resetViewState();
        unsubscribe(loadingSubscription);
        unsubscribe(progressSubscription);
        if (firstCompletion) {
            firstCompletion = false;
            startPlayBtn.setImageResource(R.drawable.xt);
            if (videoInfo != null) {
                // The position is read before reset; if playback moved at all, the played time
                // shows the full duration, or zero when the duration is unknown and negative.
                int currentPos = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPos);
                if (currentPos > 0) {
                    if (mediaPlayer.getDuration() < 0) {
                        seekBar.setProgress(0);
                        tvPlayTime.setText("00:00");
                    } else {
                        String s = DateUtils.formatDuration(mediaPlayer.getDuration());
                        tvPlayTime.setText(s);
                    }
                }
            }
            updateCloudServiceHint();
            llPlayEndedHint.setVisibility(VISIBLE);
            hideLoading();
            // Returns the player to idle so the next loadVideo can set a new data source; this is
            // also why the play button reloads instead of calling start().
            mediaPlayer.reset();
        }
    }



    public void setActivity(MoveDetectionActivity activity) {
        this.activity = activity;
    }

    /**
     * A null argument is ignored and the previous device info and names stay in place.
     */
    public void setDeviceName(DevicelistInfo.DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            this.deviceInfo = deviceInfo;
            String deviceName = deviceInfo.getDeviceName();
            tvHorizontalDeviceName.setText(deviceName);
            tvVerticalDeviceName.setText(deviceName);
            updateCloudServiceHint();
        }
    }

    public void loadVideo(final VideoInfo videoInfo) {
        Logger.e("MoveDetectionPlayView----videoInfo=" + videoInfo);
        resetViewState();
        // A null video while offline shows the no-network toast; a null video while online just
        // returns.
        if (((null == videoInfo)&&(!NetworkUtils.isNetworkAvailable())) && activity != null) {
            activity.showToast(R.string.ac9);
            return;
        } else {
            if (videoInfo == null) return;
        }
        //判断命令路径和缓存
        boolean isDcimFile = StoragePathUtils.isDcimFileExists(videoInfo.getDeviceCode(), String.valueOf(videoInfo.getId()));
        boolean isCacheFile = StoragePathUtils.isCacheFileExists(videoInfo.getDeviceCode(), String.valueOf(videoInfo.getId()));
        // Offline playback is allowed only when a DCIM or cached copy exists.
        if (!NetworkUtils.isNetworkAvailable() && !isCacheFile && !isDcimFile) {//判断是否有网络且没有缓存到本地
            if (activity != null)
                activity.showToast(R.string.ac9);
            return;
        }

        // Stored only after the checks pass, so a rejected call keeps the previous video.
        this.videoInfo = videoInfo;

        String videoMediaUrl;
        // The DCIM copy wins over the cache, and the m3u8 URL over the M6 URL.
        if (isDcimFile) {//命令路径有视频文件直接播放命令路径的文件
            videoMediaUrl = StoragePathUtils.getDcimFilePath(videoInfo.getDeviceCode(), String.valueOf(videoInfo.getId()));
        } else {
            if (isCacheFile) {//缓存路径有文件直接播放缓存路径的文件
                // A cached file is not opened by path. It is reached through a loopback HTTP
                // address, with the port taken from M3U8HttpServer.PORT and the cache path as the request path.
                videoMediaUrl = String.format("http://127.0.0.1:%d/%s", M3U8HttpServer.PORT, StoragePathUtils.getCacheFilePath(videoInfo.getDeviceCode(), String.valueOf(videoInfo.getId())));
            } else {
                if (!TextUtils.isEmpty(videoInfo.getmUrl())) {//没有缓存播放m3u8的路径
                    videoMediaUrl = videoInfo.getmUrl();
                } else {//m3u8路径没有则播放m6类型的视频
                    videoMediaUrl = videoInfo.getM6Url();
                }
            }
        }
        LogUtil.logError("MoveDetectionPlayView---playUrl:" + videoMediaUrl);
        // With no playable URL the method stops here, after videoInfo has already been replaced
        // and before any loading UI is shown.
        if (TextUtils.isEmpty(videoMediaUrl)) {
            return;
        }
        showLoading();
        resetProgressViews();
        if (mediaPlayer != null) {
            // reset() is needed before setDataSource because the player may still be prepared,
            // started or completed from the last video.
            mediaPlayer.reset();
        }
        unsubscribe(progressSubscription);
        // Re-arms onCompletion for this load so its end-of-video work runs again.
        firstCompletion = true;
        Logger.e("MoveDetectionPlayView----playUrl=" + videoMediaUrl);
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            if (activity != null && !activity.isFinishing()) {
                try {
                    // The repeat button shows and the download button hides until onPrepared shows
                    // the download button again.
                    repeatBtn.setVisibility(VISIBLE);
                    videoDownLoad.setVisibility(GONE);
                    mediaPlayer.setDataSource(activity, Uri.parse(videoMediaUrl));
                    // The result arrives in onPrepared; an IOException is only logged, and the
                    // overlay then stays until the counter reaches 95.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void showPlaybackError(String errorMessage) {
        // Sets the flag, swaps the download button for repeat and pauses any loaded video; the
        // spacer is shown only when the purchase button is visible.
        errorShown = true;
        videoDownLoad.setVisibility(GONE);
        repeatBtn.setVisibility(VISIBLE);
        if (fullVideoBtn.getVisibility() == VISIBLE) emptyView.setVisibility(VISIBLE);
        if (videoInfo != null) {
            pausePlayback();
        }
    }


    @Override
    public void release() {
        // Cancels all three timers before freeing the player so no tick touches a released player;
        // the activity is cleared last, after the base release.
        unsubscribe(goneSubscription);
        unsubscribe(loadingSubscription);
        unsubscribe(progressSubscription);
        mTextureView.setOnSingleTapListener(null);
        releasePlayer();
        super.release();
        setActivity(null);
    }

    /**
     * 发送添加云录像下载任务的广播
     */
    private void addDownloadTask(VideoInfo mVideoInfo, boolean isShow) {
        // Builds the record from the same URL choice as loadVideo: the m3u8 URL gives type 1, and
        // without one the M6 URL gives type 0.
        MoveDetectionDownloadInfo downloadInfo = new MoveDetectionDownloadInfo();
        if (TextUtils.isEmpty(mVideoInfo.getmUrl())) {
            downloadInfo.setUrl(mVideoInfo.getM6Url());
            downloadInfo.setUrlType(0);
        } else {
            downloadInfo.setUrl(mVideoInfo.getmUrl());
            downloadInfo.setUrlType(1);
        }
        downloadInfo.setState(MoveDetectionDownloadInfo.State.STATE_DOWNLOADING);
        downloadInfo.setDeviceCode(mVideoInfo.getDeviceCode());
        // The device name comes from a lookup by device code rather than from the view's own
        // deviceInfo, and is left unset if the lookup finds nothing.
        DevicelistInfo.DeviceInfo deviceInfo = DeviceHelper.getDeviceByCode(mVideoInfo.getDeviceCode());
        if (deviceInfo != null)
            downloadInfo.setDeviceName(deviceInfo.getDeviceName());
        // Only true sets the show flag; false leaves the record's default.
        if (isShow) downloadInfo.setIsShow(true);
        downloadInfo.setUserCode(Http.getUserCode());
        downloadInfo.setId(mVideoInfo.getId());
        downloadInfo.setStartTime(mVideoInfo.getStartTime());
        downloadInfo.setPicUrl(mVideoInfo.getmPictureUrl());
        downloadInfo.setDuration(mVideoInfo.getDuration());
        Log.e("kqw", "下载对象" + downloadInfo);
        // The task is handed off by broadcast with the show flag and the record as extras, so the
        // view does not wait for the download to start.
        context.sendBroadcast(new Intent("com.hle.lhzmDOWNLOAD_CLOUD_VIDEO_TASK")
                .putExtra("isShow", isShow).putExtra("moveDetectionVideoDownloadInfo", downloadInfo));
    }

    /**
     * Reached from a single tap on the texture view and shows or hides the landscape controls.
     */
    @Override
    public void onReady() {
        toggleControls();
    }
}
