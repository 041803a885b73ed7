/*
 * Lets the user choose how often a camera sends push messages: no limit, 1, 3, 5, 10 or 30
 * minutes, or off. init installs sessionListener and calls it with channel 2 to request the
 * current setting. The 8197 reply carries a switch and an interval, and the interval ticks the
 * matching checkbox. A click sends the choice through setImageParams, returns it under
 * "TIME_INTERVAL" with result code 1002, and finishes.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.tutk.IOTC.Packet;

public class DeviceInfoPushSetActivity extends BaseActivity {
    @BindView(R.id.i7)
    CheckBox mCbNoLimit;
    @BindView(R.id.i_)
    CheckBox mCbOneMin;
    @BindView(R.id.ii)
    CheckBox mCbThreeMin;
    @BindView(R.id.hv)
    CheckBox mCbFiveMin;
    @BindView(R.id.ig)
    CheckBox mCbTenMin;
    @BindView(R.id.ih)
    CheckBox mCbThirteenMin;
    @BindView(R.id.ht)
    CheckBox mCbClose;

    private CameraChannel session;
    /**
     * Read from the "device_dto" extra in onGetBundle and used by init for the camera lookup.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;

    private CameraChannel.OnDataReceivedListener sessionListener = new CameraChannel.OnDataReceivedListener() {
        @Override
        public void onDataReceived(CameraChannel mSession, int avChannel, byte[] buf) {
            //会话就绪后请求推送设置
            if (avChannel == 2) {
                mSession.requestCapability();
            }else if(avChannel == 8197){
                LogUtil.logError("获取设备消息推送设置反馈数据长度"+buf.length);
                // The payload is two 4-byte ints, the switch at offset 0 and the interval at
                // offset 4, both decoded by Packet.byteArrayToInt_Little; replies of any other
                // length are only logged.
                if(buf.length == 8){
                    byte[] timeBt = new byte[4];
                    System.arraycopy(buf, 4, timeBt, 0, timeBt.length);
                    byte[] openBt = new byte[4];
                    System.arraycopy(buf, 0, openBt, 0, openBt.length);
                    int open = Packet.byteArrayToInt_Little(openBt);
                    intervalMinutes = Packet.byteArrayToInt_Little(timeBt);
                    LogUtil.logError("推送开关="+open+"----时间="+intervalMinutes);
                    // The views are null once unbound, so a reply that arrives after the screen is
                    // gone stops here.
                    if(null == mCbClose)return;
                    // Only the matching box is ticked and none is cleared; an interval outside the
                    // seven listed values ticks nothing.
                    switch (intervalMinutes) {
                        case -1:
                            mCbNoLimit.setChecked(true);
                            break;
                        case 0:
                            mCbClose.setChecked(true);
                            break;
                        case 1:
                            mCbOneMin.setChecked(true);
                            break;
                        case 3:
                            mCbThreeMin.setChecked(true);
                            break;
                        case 5:
                            mCbFiveMin.setChecked(true);
                            break;
                        case 10:
                            mCbTenMin.setChecked(true);
                            break;
                        case 30:
                            mCbThirteenMin.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            }else if(avChannel == 8199){
                LogUtil.logError("设置推送消息反馈,数据长度="+buf.length);
                // Returns the launching intent as it is, so this path adds no interval extra.
                Intent intent =getIntent();
                setResult(1002, intent);
            }
        }
    };

    /**
     * selectedInterval holds the last clicked choice, and intervalMinutes the last interval the
     * device reported.
     */
    private int selectedInterval;
    private int intervalMinutes;

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(getString(R.string.a7x));
        session = CameraSettingActivity.getConnectedCamera();
        if (null != session && session.isSessionConnected()) {
            session.setDataListener(sessionListener);
            if (null != session.dataListener) {
                session.dataListener.onDataReceived(session, 2, null);
            }
        }
        // The field keeps this second lookup's result, so later clicks and onDestroy act on this
        // camera.
        session = CameraManager.getInstance().findTutkCamera(deviceInfo);
        if (null != session && session.isSessionConnected()) {
            session.registerIOTCListener(session.listener);
            session.setDataListener(sessionListener);
            if (null != session.dataListener) {
                session.dataListener.onDataReceived(session, 2, null);
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.be;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_dto");
    }

    @Override
    public void onDestroy() {
        if (session != null && session.dataListener == sessionListener) {
            session.setDataListener(null);
        }
        super.onDestroy();
    }

    @OnClick({R.id.i7, R.id.i_, R.id.ii, R.id.hv, R.id.ig, R.id.ih, R.id.ht})
    public void onViewClicked(View view) {
        // Reset first, so an id that matches no case yields 0, the same as Close.
        selectedInterval = 0;
        switch (view.getId()) {
            case R.id.i7:
                selectedInterval = -1;
                break;
            case R.id.i_:
                selectedInterval = 1;
                break;
            case R.id.ii:
                selectedInterval = 3;
                break;
            case R.id.hv:
                selectedInterval = 5;
                break;
            case R.id.ig:
                selectedInterval = 10;
                break;
            case R.id.ih:
                selectedInterval = 30;
                break;
            case R.id.ht:
                selectedInterval = 0;
                break;
        }
        if (null != session) {
            // The first argument is the switch, 0 only for Close: the ten-minute box sends (1, 10)
            // and Close sends (0, 0). With no session nothing is sent, but the result is still
            // returned.
            session.setImageParams(selectedInterval==0?0:1, selectedInterval);
        }
        checkOnly(view);
        Intent intent =new Intent();
        intent.putExtra("TIME_INTERVAL", selectedInterval);
        setResult(1002, intent);
        finish();
    }

    /**
     * Makes the seven boxes act as one radio group: all are cleared, then the clicked one is
     * ticked; the view must be one of these CheckBoxes.
     */
    private void checkOnly(View view) {
        CheckBox checkBox = (CheckBox) view;
        mCbNoLimit.setChecked(false);
        mCbOneMin.setChecked(false);
        mCbThreeMin.setChecked(false);
        mCbFiveMin.setChecked(false);
        mCbTenMin.setChecked(false);
        mCbThirteenMin.setChecked(false);
        mCbClose.setChecked(false);
        checkBox.setChecked(true);
    }
}
