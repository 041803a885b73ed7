/*
 * Lets the user pick one of four environment modes for a camera and shows the camera's current
 * mode. In init it finds the connected camera for the device from the bundle and installs
 * cameraListener. It then calls that listener with command 2 to request the current mode, and
 * command 867 carries the reply into the checkboxes. A tap sends the chosen mode (0 to 3) to the
 * camera and checks only that box.
 */
package cn.welnovel.lhzm.ui.activity.camera;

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

public class EnvironmentSetActivity extends BaseActivity {
    @BindView(R.id.i0)
    CheckBox mCbIndoor50;
    @BindView(R.id.i1)
    CheckBox mCbIndoor60;
    @BindView(R.id.ia)
    CheckBox mCbOutdoor;
    @BindView(R.id.i6)
    CheckBox mCbNight;
    /**
     * Filled from the "device_dto" bundle entry; init needs it set before it runs, and otherwise
     * it looks up no camera and installs no listener.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;
    private CameraChannel camera;

    @Override
    protected int getViewId() {
        return R.layout.bq;
    }

    @Override
    protected void init(Bundle saveInstance) {
        StatusBarUtils.apply(this);
        setTitle(getString(R.string.lw));
        if (deviceInfo == null) {
            return;
        }
        camera = CameraManager.getInstance().findTutkCamera(deviceInfo);
        // Listeners are installed only when a session is already connected; with no camera, or a
        // disconnected one, the screen never asks for the mode.
        if (camera != null && camera.isSessionConnected()) {
            camera.registerIOTCListener(camera.listener);
            camera.setDataListener(cameraListener);
            if (camera.dataListener != null) {
                // The listener just installed is called directly with command 2, which sends the
                // mode request; bytes may be null here because that branch never reads them.
                camera.dataListener.onDataReceived(camera, 2, null);
            }
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_dto");
    }

    @Override
    public void onDestroy() {
        // The listener is cleared only if it is still this screen's own, so one installed later by
        // another screen is left alone.
        if (camera != null && camera.dataListener == cameraListener) {
            camera.setDataListener(null);
        }
        super.onDestroy();
    }

    CameraChannel.OnDataReceivedListener cameraListener = new CameraChannel.OnDataReceivedListener() {
        @Override
        public void onDataReceived(CameraChannel channel, int command, byte[] bytes) {
            if (command == 2) {
                // 请求当前环境模式
                showLoading();
                channel.getEnvironment();
            } else if (command == 867) {
                // 环境模式应答，第6字节为模式
                dismissLoading();
                // Only an 8-byte reply is read. Values 0 to 3 check the matching box, any other
                // value changes nothing, and the other boxes are not cleared here.
                if (bytes.length == 8) {
                    byte evr = bytes[5];
                    LogUtil.log("环境模式=" + evr);
                    // Guards against the reply arriving after the bound views have been released.
                    if (null != mCbIndoor50) {
                        switch (evr) {
                            case 0:
                                mCbIndoor50.setChecked(true);
                                break;
                            case 1:
                                mCbIndoor60.setChecked(true);
                                break;
                            case 2:
                                mCbOutdoor.setChecked(true);
                                break;
                            case 3:
                                mCbNight.setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    };

    @OnClick({R.id.i0, R.id.i1, R.id.ia, R.id.i6})
    public void onViewClicked(View view) {
        // Starts at 0, so a view that is not one of the four bound ids would send mode 0.
        int evr = 0;
        switch (view.getId()) {
            case R.id.i0:
                evr = 0;
                break;
            case R.id.i1:
                evr = 1;
                break;
            case R.id.ia:
                evr = 2;
                break;
            case R.id.i6:
                evr = 3;
                break;
            default:
                break;
        }
        if (camera != null) {
            // The mode number is passed to setTimeZone as it stands, and the call is skipped when
            // there is no camera.
            camera.setTimeZone(evr);
        }
        LogUtil.log("发送指令mode=" + evr);
        // The checkboxes change at once, whether or not a camera was found, without waiting for
        // any reply.
        updateModeChecks(view);
    }

    /**
     * Clears all four boxes and then checks the tapped one, so exactly one is checked; this relies
     * on every clicked view being a CheckBox.
     */
    private void updateModeChecks(View view) {
        mCbIndoor50.setChecked(false);
        mCbIndoor60.setChecked(false);
        mCbOutdoor.setChecked(false);
        mCbNight.setChecked(false);
        ((CheckBox) view).setChecked(true);
    }
}
