/*
 * Shows the progress screen after lights are added, then moves on to ChooseRoomActivity. init
 * starts a spinning connect icon and the ring progress. A MeshDeviceEvent with STATUS_CONNECTED
 * stops the spinner and shows the initializing icon. STATUS_LOGIN, or ring progress reaching 5,
 * calls scheduleNavigation, which waits 1000 ms before navigating. Navigation passes on the list
 * it received under "add_success_list", and the navigated flag makes sure it happens once, however
 * many triggers fire.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.widget.RingProgressView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 正在初始化
 */
public class MeshLightAddResultActivity extends BaseActivity implements RingProgressView.OnProgressListener {


    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au5)
    TextView toolbarBack;

    @BindView(R.id.ae1)
    RingProgressView progress;
    @BindView(R.id.xb)
    ImageView ivDeviceConnect;
    //初始化
    @BindView(R.id.yh)
    ImageView ivInitializing;
    /**
     * Set in onGetBundle from the incoming "add_success_list" and passed on under the same key; it
     * stays null if the bundle had no such entry.
     */
    private ArrayList<DevicelightInfo.ResultBean> resultList;
    private Animation connectAnimation;
    /**
     * Stays true after the first navigation, so back presses, progress callbacks and login events
     * cannot open ChooseRoomActivity twice.
     */
    private boolean navigated;

    /**
     * Only STATUS_CONNECTED and STATUS_LOGIN change the screen; other statuses are just logged.
     */
    private void handleDeviceStatus(int status) {
        Logger.d("MeshLightAddResultActiv--onDeviceEventNotify--=status:" + status);
        switch (status) {
            case LightAdapter.STATUS_CONNECTED:
                showConnectedState();
                break;
            case LightAdapter.STATUS_LOGIN:
                // Resets the flag that MeshDeviceScanActivity set to true at the start of the add
                // flow, before navigating.
                LightIcons.setReserved(false);
                scheduleNavigation();
                break;
        }
    }

    /**
     * Guarded by navigated; this opens the room chooser and finishes this activity through
     * ActivityStack.
     */
    private void navigateToChooseRoom() {
        if (navigated) {
            return;
        }
        navigated = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("add_success_list", resultList);
        startActivity(bundle, ChooseRoomActivity.class);
        ActivityStack.getInstance().finishActivitySimple( this );
    }

    /**
     * This activity registers as the ring's progress listener, so onProgress can trigger
     * navigation even if no login event arrives.
     */
    private void startProgressAnimation() {
        progress.setDelayTime(5);
        progress.setOnProgressListener(this);

        connectAnimation = AnimationUtils.loadAnimation(this, R.anim.n);
        ivDeviceConnect.startAnimation(connectAnimation);
        ivInitializing.setVisibility(View.INVISIBLE);
    }

    private void showConnectedState() {
        ivDeviceConnect.clearAnimation();
        ivDeviceConnect.setImageResource(R.drawable.tc);

        ivInitializing.setVisibility(View.VISIBLE);
    }

    /**
     * Each call posts its own 1000 ms runnable; when both login and progress fire, two runnables
     * run and the navigated check turns the second one into a no-op.
     */
    private void scheduleNavigation() {
        ivInitializing.clearAnimation();
        ivInitializing.setImageResource(R.drawable.tc);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToChooseRoom();
            }
        }, 1000);
    }

    @OnClick({R.id.au5})
    public void UIClick(View source) {
        switch (source.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.lj);
        startProgressAnimation();
    }

    /**
     * A back press still goes on to the room chooser with the added list, so leaving never skips
     * room selection.
     */
    @Override
    public void onBackPressed() {
        navigateToChooseRoom();
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        resultList = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("add_success_list");
    }

    /**
     * Drops events while finishing and events without a device event or arguments, so that
     * handleDeviceStatus always gets a status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event){
        if(isFinishing()){
            return;
        }
        if(event!=null&&event.getDeviceEvent()!=null) {
            if(event.getDeviceEvent().getArgs()!=null){
                Logger.d("MeshLightAddResultActiv--OnlineStatusEvent = " + event);
                handleDeviceStatus(event.getDeviceEvent().getArgs().status);
            }
        }
    }

    /**
     * Fires for each progress value of 5 or more, and every such value schedules navigation,
     * relying on the navigated guard.
     */
    @Override
    public void onProgress(int progress) {
        if(progress >= 5){
            //加载完成
            scheduleNavigation();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.cj;
    }
}
