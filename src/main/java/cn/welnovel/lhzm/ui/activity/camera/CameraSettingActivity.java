/*
 * Shows and changes a camera's image settings: mirror and reverse (flip) modes, motion detection
 * sensitivity, time zone and SD card state. When the session is connected, init attaches
 * cameraListener to the channel and replays the connected code, so the listener sends the four
 * queries. Each device reply comes back through onDataReceived, which updates the matching view
 * and the shared fields by result code. Clicks send new video modes or time zones, or open
 * sub-screens. The chosen time zone returns through onActivityResult under request 1001.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.event.DetectionTypeEvent;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.tutk.IOTC.Packet;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraSettingActivity extends BaseActivity {

    @BindView(R.id.alu)
    SettingDeviceButton mSdbMirror;
    @BindView(R.id.alv)
    SettingDeviceButton mSdbMreverse;
    @BindView(R.id.b3x)
    TextView mTvTimeZone;
    @BindView(R.id.b2o)
    TextView mTvSdkState;
    @BindView(R.id.ax2)
    TextView tvDetectionType;
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Static, so it is shared by every instance and is read by getConnectedCamera; it keeps the
     * last channel found by init until another init replaces it.
     */
    public static CameraChannel camera;
    /**
     * Both flags are flipped at once on click, before the device confirms, and are overwritten
     * when a video mode reply (883) arrives.
     */
    private boolean mirrorEnabled = false;
    private boolean reverseEnabled = false;
    /**
     * Stays 0 until an 8229 reply sets it; only the value 1 lets the video path screen open.
     */
    private int sdCardState;

    @Override
    protected int getViewId() {
        return R.layout.as;
    }

    @Override
    protected void init(Bundle state) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.or);
        // deviceInfo comes from onGetBundle; without it no channel is looked up, camera is not set
        // here and no listener is attached, so no setting is ever requested.
        if (deviceInfo == null) {
            return;
        }
        camera = CameraManager.getInstance().findTutkCamera(deviceInfo);
        if (camera != null && camera.isSessionConnected()) {
            camera.registerIOTCListener(camera.listener);
            camera.setDataListener(cameraListener);
            // report the connected state so the current settings get requested
            if (camera.dataListener != null) {
                camera.dataListener.onDataReceived(camera, 2, null);
            }
        }

    }

    /**
     * Set either by the chooser result or by a device reply, and passed back to the chooser as its
     * current selection.
     */
    private TimeZoneDto timeZone;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            timeZone = (TimeZoneDto) data.getSerializableExtra("time_zone");
            if (timeZone != null) {
                // Only the exact value "zh" picks the Chinese country name; any other language
                // shows the English one.
                String language = SPUtils.getInstance("language").getString("system_language");
                String countryZone;
                if (language.equals("zh")) {
                    countryZone = timeZone.getCnCountry();
                } else {
                    countryZone = timeZone.getEnCountry();
                }
                mTvTimeZone.setText(countryZone);
                // The chosen zone's ID, not the shown country name, is what goes to the device.
                sendText(timeZone.getTimeZoneID());
            }
        }
    }

    private void sendText(String text) {
        if (camera != null) {
            byte[] buf = new byte[0];
            try {
                buf = text.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An empty ID, or a failed encoding that leaves the empty starting buffer, sends
            // nothing.
            if (buf.length == 0) {
                return;
            }
            camera.setTimeZoneData(camera.channelIndex, buf, 1);
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_dto");
    }

    @OnClick({R.id.a3s, R.id.a3t, R.id.a54, R.id.a5l, R.id.a69})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.a3s:
                mirrorEnabled = !mirrorEnabled;
                mSdbMirror.startLoading();
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // Mirror adds 2 and reverse adds 1, so both on gives 3. For example, with mirror
                // off and reverse on, turning mirror on sends 3.
                int newMode = 0;

                if (mirrorEnabled && reverseEnabled) {
                    newMode = 3;
                } else if (mirrorEnabled) {
                    newMode = 2;
                } else if (reverseEnabled) {
                    newMode = 1;
                } else {
                    newMode = 0;
                }
                if (camera != null) {
                    camera.setVideoMode(camera.channelIndex, newMode);
                }
                break;
            case R.id.a3t:
                reverseEnabled = !reverseEnabled;
                mSdbMreverse.startLoading();
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // Same mapping as the mirror case, now after flipping reverse. With mirror on and
                // reverse off, turning reverse on sends 3.
                int newMode2 = 0;
                if (mirrorEnabled && reverseEnabled) {
                    newMode2 = 3;
                } else if (mirrorEnabled) {
                    newMode2 = 2;
                } else if (reverseEnabled) {
                    newMode2 = 1;
                } else {
                    newMode2 = 0;
                }
                if (camera != null) {
                    camera.setVideoMode(camera.channelIndex, newMode2);
                }
                break;
            case R.id.a54:
                startActivity(null, MoveDetectionSetActivity.class);
                break;
            case R.id.a5l:
                // The video path screen opens only while the last SD card reply reported state 1;
                // otherwise the click does nothing.
                if (sdCardState == 1) {
                    startActivity(null, VideoPathChooseActivity.class);
                }
                break;
            case R.id.a69:
                bundle.putSerializable("time_zone", timeZone);
                // 1001 is the request code that onActivityResult checks to read the "time_zone"
                // extra.
                startForResult(bundle, 1001, TimeZoneChooseActivity.class);
                break;
        }
    }

    private CameraChannel.OnDataReceivedListener cameraListener = new CameraChannel.OnDataReceivedListener() {

        @Override
        public void onDataReceived(CameraChannel camera, int result, byte[] data) {
            // 2 is the code that init sends after connecting; the replies to these queries come
            // back through this same method.
            if (result == 2) {
                // session connected: query the current settings
                Logger.d(CameraSettingActivity.camera.equals(camera) + "CONNECTION_STATE_CONNECTED===" + CameraSettingActivity.camera.isSessionConnected(), new Object[0]);
                camera.getVideoMode(camera.channelIndex);
                camera.getMotionDetect();
                camera.getTimeZone(camera.channelIndex);
                CameraSettingActivity.camera.requestRecordStatus();
            } else if (result == 883) {
                // video mode: 1 reverse, 2 mirror, 3 both, anything else none
                if (data == null || data.length <= 4) {
                    dismissLoading();
                    return;
                }
                Logger.d("---视频模式---" + data[4], new Object[0]);
                // The mode byte is stored in the channel's videoMode and the switch reads it from
                // there.
                camera.videoMode = data[4];
                // The toggles and both flags are reset from the device's reply, which undoes any
                // click the device did not apply.
                switch (camera.videoMode) {
                    case 1:
                        mSdbMreverse.setLoadingComplete(true);
                        mSdbMirror.setLoadingComplete(false);
                        mirrorEnabled = false;
                        reverseEnabled = true;
                        break;
                    case 2:
                        mSdbMreverse.setLoadingComplete(false);
                        mSdbMirror.setLoadingComplete(true);
                        mirrorEnabled = true;
                        reverseEnabled = false;
                        break;
                    case 3:
                        mSdbMreverse.setLoadingComplete(true);
                        mSdbMirror.setLoadingComplete(true);
                        mirrorEnabled = true;
                        reverseEnabled = true;
                        break;
                    default:
                        mSdbMreverse.setLoadingComplete(false);
                        mSdbMirror.setLoadingComplete(false);
                        mirrorEnabled = false;
                        reverseEnabled = false;
                        break;
                }
            } else if (result == 881) {
                // Answers 881 by asking for the video mode again, so the switches show the mode
                // the device now reports.
                camera.getVideoMode(camera.channelIndex);
            } else if (result == 807) {
                //GUARD_SENSITIVITY  获取的侦测灵敏度
                if (data == null || data.length < 8) {
                    dismissLoading();
                    return;
                }
                int sensitivity = Packet.byteArrayToInt_Little(data, 4);
                Logger.d("图像侦测灵敏度=" + sensitivity, new Object[0]);
                updateDetectionLevel(sensitivity);
            } else if (result == 8249) {
                //获取时区
                Logger.d("获取时区反馈", new Object[0]);
                dismissLoading();
                // The zone ID is a fixed 128-byte field starting at offset 4, so a reply shorter
                // than 132 bytes is ignored.
                byte[] str = new byte[128];
                if (data == null || data.length < 4 + str.length) {
                    return;
                }
                System.arraycopy(data, 4, str, 0, str.length);
                String timeZoneID = ByteUtils.bytesToString(str);
                Logger.d("--timeZoneID = " + timeZoneID);
                timeZone = TimeZoneUtils.getTimeZoneById(timeZoneID);
                // An ID with no matching zone leaves the shown text and the field as the lookup
                // set them; the text view is not cleared.
                if (timeZone != null) {
                    String language = SPUtils.getInstance("language").getString("system_language");
                    String countryZone;
                    if (language.equals("zh")) {
                        countryZone = timeZone.getCnCountry();
                    } else {
                        countryZone = timeZone.getEnCountry();
                    }
                    if (TextUtils.isEmpty(countryZone)) {
                        mTvTimeZone.setText("");
                    } else {
                        mTvTimeZone.setText(countryZone);
                    }
                }
            } else if (result == 8251) {
                if (data != null && data.length > 0) {
                    Logger.i("--result-------> " + (data[0] & 0xff));
                }
            } else if (result == 8229 && data != null) {
                // SD card info: the first four bytes hold the card state
                Logger.d("sd卡信息数据长度=" + data.length, new Object[0]);
                // Only a reply of exactly 12 bytes is read; its first four bytes are decoded as a
                // little-endian state.
                if (data.length == 12) {
                    byte[] stateBuf = new byte[4];
                    System.arraycopy(data, 0, stateBuf, 0, stateBuf.length);
                    sdCardState = Packet.byteArrayToInt_Little(stateBuf);
                    Logger.d("插卡状态=" + sdCardState, new Object[0]);
                    // This early return skips the dismissLoading call at the end of the method.
                    if (mTvSdkState == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdCardState == 1) {
                                mTvSdkState.setText(R.string.m1);
                            } else {
                                mTvSdkState.setText(R.string.m0);
                            }
                        }
                    });

                }
            }

            // Runs for every branch that does not return early, including codes no branch handles.
            dismissLoading();
        }
    };


    @Override
    public void onDestroy() {
        if (camera != null) {
            // Detaches the listener so that later channel data no longer reaches this activity's
            // views; the static camera itself is kept.
            camera.setDataListener(null);
        }
        super.onDestroy();
    }

    /**
     * Returns the shared channel only while its session is connected, otherwise null.
     */
    public static CameraChannel getConnectedCamera() {
        if (camera != null && camera.isSessionConnected()) {
            return camera;
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void updateDetectionLevel(final int detectionLevel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A level of 0 or less leaves the text unchanged. The ranges are 1–35, 36–65,
                // 66–95 and above 95; for example 80 shows a7t.
                if (detectionLevel > 0) {
                    if (detectionLevel <= 35) {
                        tvDetectionType.setText(getString(R.string.a7r));
                    } else if (detectionLevel > 35 && detectionLevel <= 65) {
                        tvDetectionType.setText(getString(R.string.a7s));
                    } else if (detectionLevel > 65 && detectionLevel <= 95) {
                        tvDetectionType.setText(getString(R.string.a7t));
                    } else if (detectionLevel > 95) {
                        tvDetectionType.setText(getString(R.string.a7u));
                    }
                }

            }
        });
    }

    /**
     * Delivered only after a mirror or reverse click has registered this activity with the default
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void detectionTypeEvent(DetectionTypeEvent event) {
        if (event != null) {
            updateDetectionLevel(event.value);
        }
    }
}
