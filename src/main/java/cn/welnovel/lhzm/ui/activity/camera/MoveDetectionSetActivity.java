/*
 * Screen for one camera channel's image motion-detection sensitivity and its light and PIR
 * settings. init registers dataCallback on the connected CameraChannel and feeds it a type 2
 * event, which asks the camera for motion-detection state and starts the live stream. Camera
 * replies come back through the same callback: type 807 carries the sensitivity shown in the four
 * level boxes, and type 8225 carries a 52-byte light record kept in settingBytes. Clicks either
 * send a sensitivity level through applyDetectionLevel or patch settingBytes in place and send the
 * whole record back. No click does anything until that record has arrived.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.bean.LightInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.popup.NumberPickerDialog;
import cn.welnovel.lhzm.util.LightInfoParser;
import cn.welnovel.lhzm.event.DetectionTypeEvent;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.PermissionUtils;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.tutk.IOTC.Packet;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：摄像头灯亮度运动检测设置
 */
public class MoveDetectionSetActivity extends BaseActivity {

    /**
     * Master switch for image detection; it also shows a loading state between a click and the
     * camera's 807 reply.
     */
    @BindView(R.id.als)
    SettingDeviceButton mSdbDetection;
    @BindView(R.id.i2)
    CheckBox mCbLow;
    @BindView(R.id.ie)
    CheckBox mCbPirNear;      //pir近，远，中
    @BindView(R.id.id)
    CheckBox mCbPirMiddle;
    @BindView(R.id.ic)
    CheckBox mCbPirFar;
    @BindView(R.id.i5)
    CheckBox mCbMiddle;
    @BindView(R.id.hy)
    CheckBox mCbHigh;
    @BindView(R.id.hz)
    CheckBox mCbHighest;
    @BindView(R.id.ib)
    CheckBox mCbPir;        //pir开关
    @BindView(R.id.b19)
    TextView mTvPirTime;    //pir时间
    @BindView(R.id.b18)
    TextView mTvPriDistance; //pir距离
    /**
     * Panel holding the sensitivity boxes; it is visible only while the reported sensitivity is
     * above 0.
     */
    @BindView(R.id.a5f)
    LinearLayout llPictureModel;
    private CameraChannel camera;
    /**
     * Holds the array received with type 8225, not a copy, so clicks write into it at offset 20
     * (PIR distance) and offset 24 (PIR switch) before sending it back whole.
     */
    private byte[] settingBytes;                    //设置灯亮度，模式，pir的byte数据
    /**
     * Created in init rather than bound from the layout; its text is the mode label that the PIR
     * distance click compares against R.string.o2.
     */
    private TextView modeText;
    /**
     * Updated both by camera replies and by applyDetectionLevel; the master switch reads it to
     * decide whether to turn detection off (level above 0) or on.
     */
    private int detectionLevel = 0;//图像侦测灵敏度大于0，代表开启


    /**
     * 解析摄像机回调的数据
     */
    private CameraChannel.OnDataReceivedListener dataCallback = new CameraChannel.OnDataReceivedListener() {
        @Override
        public void onDataReceived(CameraChannel channel, int type, byte[] data) {
            switch (type) {
                // init also calls this case itself with null data, so this branch must not read
                // data.
                case 2://查询图像侦测状态
                    channel.getMotionDetect();
                    channel.startLiveStream();
                    break;
                case 805://设置图像侦测灵敏度反馈
                    // Only the first four bytes are read, as a little-endian int, and they are
                    // only logged; the re-query that follows is what refreshes the screen.
                    byte[] result = new byte[]{data[0], data[1], data[2], data[3]};
                    LogUtil.logError("设置图像侦测灵敏度反馈result=" + Packet.byteArrayToInt_Little(result));
                    channel.getMotionDetect();
                    channel.startLiveStream();
                    break;
                case 807://图像侦测灵敏度
                    // The sensitivity is a little-endian int starting at byte 4 of the reply.
                    int sensitivity = Packet.byteArrayToInt_Little(data, 4);
                    LogUtil.logError("图像侦测灵敏度=" + sensitivity);
                    detectionLevel = sensitivity;
                    if (sensitivity > 0) {
                        mSdbDetection.setLoadingComplete(true);
                        llPictureModel.setVisibility(View.VISIBLE);
                        // Ranges are up to 35, 36 to 65, 66 to 95 and above 95. The levels sent by
                        // the four boxes (25, 50, 75, 100) fall one in each range, so a reply to
                        // 50 re-checks the middle box.
                        if (sensitivity <= 35) {
                            mCbLow.setChecked(true);
                        } else if (sensitivity > 35 && sensitivity <= 65) {
                            mCbMiddle.setChecked(true);
                        } else if (sensitivity > 65 && sensitivity <= 95) {
                            mCbHigh.setChecked(true);
                        } else if (sensitivity > 95) {
                            mCbHighest.setChecked(true);
                        }
                    } else {
                        // A value of 0 or less shows the switch as off, hides the panel, and
                        // unchecks and disables all four levels.
                        mSdbDetection.setLoadingComplete(false);
                        llPictureModel.setVisibility(View.GONE);
                        clearSensitivityChecks();
                        setSensitivityEnabled(false);
                    }
                    break;
                case 8225://灯信息
                    LogUtil.logError("灯信息反馈，数据长度=" + data.length);
                    // Only a 52-byte record is accepted; any other length is only logged, and the
                    // previous settingBytes is kept.
                    if (data.length == 52) {
                        settingBytes = data;
                        LightInfo lightInfo = LightInfoParser.parseLightInfo(data);
                        int luma = lightInfo.getBrightness();
                        // The brightness is written onto the shared channel object as well as
                        // being parsed here.
                        channel.lightBrightness = luma;
                        int mode = lightInfo.getMode();
                        int pir_time = lightInfo.getPir_time();
                        int pir_len = lightInfo.getPir_len();
                        int pir_alarm = lightInfo.getPir_alarm();
                        //mode显示
                        if (mode == 0) {
                            // Modes 0, 1 and 2 each get a label; any other value leaves the
                            // previous text. The mode 0 label is the one that blocks the PIR
                            // distance picker.
                            modeText.setText(R.string.o2);
                        } else if (mode == 1) {
                            modeText.setText(R.string.lx);
                        } else if (mode == 2) {
                            modeText.setText(R.string.o1);
                        }
                        // A null view means the bindings were already cleared, so the callback
                        // stops here after storing settingBytes and the mode label.
                        if (mCbPir == null) {
                            return;
                        }
                        // The time is shown with an "s" suffix, and the distance with the unit
                        // from R.string.o3.
                        mTvPirTime.setText(pir_time + "s");
                        mTvPriDistance.setText(pir_len + getString(R.string.o3));
                        // Only a value of 1 checks the PIR switch; any other value unchecks it.
                        if (pir_alarm == 1) {
                            mCbPir.setChecked(true);
                        } else {
                            mCbPir.setChecked(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Enables or disables the four image-sensitivity boxes together; used when the switch turns
     * detection off or on.
     */
    private void setSensitivityEnabled(boolean enabled) {
        mCbLow.setEnabled(enabled);
        mCbMiddle.setEnabled(enabled);
        mCbHigh.setEnabled(enabled);
        mCbHighest.setEnabled(enabled);
    }

    /**
     * Has the same effect as setSensitivityEnabled; the PIR switch and the master switch call it.
     */
    private void setSensitivityButtonsEnabled(boolean enabled) {
        mCbLow.setEnabled(enabled);
        mCbMiddle.setEnabled(enabled);
        mCbHigh.setEnabled(enabled);
        mCbHighest.setEnabled(enabled);
    }

    /**
     * Used before checking one level so that only the clicked box stays checked.
     */
    private void clearSensitivityChecks() {
        mCbLow.setChecked(false);
        mCbMiddle.setChecked(false);
        mCbHigh.setChecked(false);
        mCbHighest.setChecked(false);
    }

    /**
     * 发送设置数据
     */
    private void sendSettings() {
        // Does nothing without a camera or without a complete 52-byte record; otherwise the whole
        // record goes out as one raw ioctrl.
        if (camera == null) return;
        if (settingBytes == null || settingBytes.length != 52) {
            return;
        }
        camera.sendRawIoctrl(settingBytes);
    }

    @Override
    protected int getViewId() {
        return R.layout.d7;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a7o);
        modeText = new TextView(mContext);
        // Without a connected session no listener is registered, so no light record arrives and
        // every click returns early.
        camera = CameraSettingActivity.getConnectedCamera();
        if (camera != null && camera.isSessionConnected()) {
            camera.setDataListener(dataCallback);
            // Calls the callback directly with type 2 and null data to start the first
            // motion-detection query and the live stream.
            if (camera.dataListener != null) {
                camera.dataListener.onDataReceived(camera, 2, null);
            }
        }
    }


    @Override
    protected void onGetBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // The listener is cleared only if it is still this screen's, so a listener another screen
        // has since set is left in place.
        if (camera != null && camera.dataListener == dataCallback) {
            camera.setDataListener(null);
        }
        super.onDestroy();
    }

    @OnClick({R.id.als, R.id.i2, R.id.ie, R.id.ic, R.id.id, R.id.i5, R.id.hy, R.id.hz, R.id.ib, R.id.a5g, R.id.w1, R.id.a5h})
    public void onViewClicked(View view) {
        // Every click waits for the light record, which also keeps the array copies at offsets 20
        // and 24 from running on an empty buffer.
        if (settingBytes == null || settingBytes.length == 0) {
            return;
        }
        switch (view.getId()) {
            // Low, middle, high and highest send 25, 50, 75 and 100 and uncheck the other three
            // boxes first.
            case R.id.i2://低
                clearSensitivityChecks();
                mCbLow.setChecked(true);
                applyDetectionLevel(25);
                break;
            case R.id.i5://中
                clearSensitivityChecks();
                mCbMiddle.setChecked(true);
                applyDetectionLevel(50);
                break;
            case R.id.hy://高
                clearSensitivityChecks();
                mCbHigh.setChecked(true);
                applyDetectionLevel(75);
                break;
            case R.id.hz://最高
                clearSensitivityChecks();
                mCbHighest.setChecked(true);
                applyDetectionLevel(100);
                break;
            case R.id.ib:
                // The CheckBox has already toggled when the click arrives, so isChecked is the new
                // state. It is written as a 4-byte little-endian 1 or 0 at offset 24, then the
                // record is sent.
                if (mCbPir.isChecked()) {
                    setSensitivityButtonsEnabled(true);
                    byte[] bytes = Packet.intToByteArray_Little(1);// 设置是否开启pir
                    System.arraycopy(bytes, 0, settingBytes, 24, bytes.length);
                    sendSettings();
                } else {
                    byte[] bytes = Packet.intToByteArray_Little(0);
                    System.arraycopy(bytes, 0, settingBytes, 24, bytes.length);
                    sendSettings();
                }
                break;
            // The three PIR range boxes act as one choice: one is checked, the other two are
            // cleared, and 5, 10 or 18 goes out through applyDetectionLevel.
            case R.id.ie:
                mCbPirNear.setChecked(true);
                mCbPirMiddle.setChecked(false);
                mCbPirFar.setChecked(false);
                applyDetectionLevel(5);
                break;
            case R.id.id:
                mCbPirNear.setChecked(false);
                mCbPirMiddle.setChecked(true);
                mCbPirFar.setChecked(false);
                applyDetectionLevel(10);
                break;
            case R.id.ic:
                mCbPirNear.setChecked(false);
                mCbPirMiddle.setChecked(false);
                mCbPirFar.setChecked(true);
                applyDetectionLevel(18);
                break;
            // The switch shows loading and disables the levels. If detection is on, it sends level
            // 0. Otherwise it sends 100, and if the PIR box is checked it also writes 0 at offset
            // 24 and resends the record.
            case R.id.als://总开关
                mSdbDetection.startLoading();
                setSensitivityButtonsEnabled(false);
                if (detectionLevel > 0) {
                    clearSensitivityChecks();
                    setSensitivityEnabled(false);
                    applyDetectionLevel(0);
                } else {
                    setSensitivityEnabled(true);
                    applyDetectionLevel(100);
                    if (mCbPir.isChecked()) {
                        byte[] bytes = Packet.intToByteArray_Little(0);
                        System.arraycopy(bytes, 0, settingBytes, 24, bytes.length);
                        sendSettings();
                    }
                }
                break;
            case R.id.a5g://选择pir距离
                // The mode is checked by comparing label text, so mode 0 (label R.string.o2)
                // refuses the picker.
                if (PermissionUtils.isEqual(getString(R.string.o2), modeText.getText().toString())) {
                    showToast("自动和自动加微亮模式才下可以设置PIR");
                    return;
                }
                NumberPickerDialog pickerDialog4 = new NumberPickerDialog();
                final List<String> numbers = new ArrayList<>();
                // Offers 8 through 21 inclusive, 14 entries, so picker position 0 is 8 and
                // position 13 is 21.
                for (int i = 8; i <= 21; i++)
                    numbers.add(i + "");
                pickerDialog4.setNumbers(numbers);
                pickerDialog4.show(getFragmentManager(), "numberDialog4");
                pickerDialog4.setOnNumberSelectedListener(new NumberPickerDialog.OnNumberSelectedListener() {
                    @Override
                    public void onNumberSelected(int position) {
                        mTvPriDistance.setText(numbers.get(position) + getString(R.string.o3));
                        // The chosen string is parsed back to an int, for example position 3 gives
                        // 11, written little-endian into bytes 20 to 23, and the record is resent.
                        byte[] bytes = Packet.intToByteArray_Little(Integer.parseInt(numbers.get(position))); //设置pir距离
                        System.arraycopy(bytes, 0, settingBytes, 20, bytes.length);
                        sendSettings();
                    }
                });
                break;
        }

    }

    /**
     * Requires a non-null camera. The level is stored locally, sent for the camera's own
     * channelIndex and posted as a DetectionTypeEvent. The camera's 805 reply then triggers a
     * fresh 807 read that redraws the boxes.
     */
    private void applyDetectionLevel(int level) {
        detectionLevel = level;
        camera.setMotionDetect(camera.channelIndex, level);
        EventBus.getDefault().post(new DetectionTypeEvent(detectionLevel));
    }
}
