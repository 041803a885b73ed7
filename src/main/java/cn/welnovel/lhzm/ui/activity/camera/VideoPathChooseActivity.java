/*
 * Lets the user choose whether the connected camera records to its SD card or to the cloud, and
 * shows how much of the card is used. init takes the camera from
 * CameraSettingActivity.getConnectedCamera, registers cameraResultListener and calls it with
 * request type 2. That call shows the loading indicator and asks the device for its record and
 * device status. Replies come back through the same listener, keyed by request type: SD data
 * updates the usage display and sdStorageAvailable, and path data flips the check images. Row
 * clicks update the images at once and send the chosen path, and onDestroy removes the listener
 * only if the camera still holds it.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.widget.RoundCornerProgressBar;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.tutk.IOTC.Packet;

public class VideoPathChooseActivity extends BaseActivity {

    @BindView(R.id.a01)
    ImageView mIvSd;
    @BindView(R.id.ws)
    ImageView mIvCloud;
    @BindView(R.id.a5s)
    LinearLayout mLlSd;
    @BindView(R.id.b2j)
    TextView mTvSd;
    @BindView(R.id.b2m)
    TextView mTvSdStorage;
    @BindView(R.id.acx)
    RoundCornerProgressBar mPbSd;
    @BindView(R.id.b61)
    View mVLine2;
    @BindView(R.id.a3d)
    LinearLayout mLlCloud;
    @BindView(R.id.aw0)
    TextView mTvCloud;
    @BindView(R.id.aw2)
    TextView mTvCloudStorage;
    @BindView(R.id.act)
    RoundCornerProgressBar mPbCloud;

    /**
     * Starts false, so taps on the SD row are ignored until an SD-info reply reports a card.
     */
    private boolean sdStorageAvailable;//sd存储可用
    private CameraChannel deviceCamera;

    //摄像机数据接收监听器
    private CameraChannel.OnDataReceivedListener cameraResultListener = new CameraChannel.OnDataReceivedListener() {
        @Override
        public void onDataReceived(CameraChannel videoView, int requestType, byte[] data) {

            //防止返回后Activity已经销毁
            if (mTvSd == null) {
                return;
            }

            switch (requestType) {
                // Triggers both status requests; the loading indicator stays up until an SD-info
                // or path reply dismisses it.
                case 2:
                    showLoading();

                    videoView.requestRecordStatus();
                    videoView.requestDeviceStatus();
                    break;
                case 8229: //sd卡信息
                    dismissLoading();

                    LogUtil.logError("sd卡信息数据长度=" + data.length);
                    // Only a 12-byte payload is read, as three little-endian ints: card state,
                    // used space and total space. Any other length still dismisses loading but
                    // leaves the display unchanged.
                    if (data.length == 12) {
                        byte[] sdCardPluginBytes = new byte[4];
                        System.arraycopy(data, 0, sdCardPluginBytes, 0, sdCardPluginBytes.length);
                        byte[] usedSpaceBytes = new byte[4];
                        System.arraycopy(data, 4, usedSpaceBytes, 0, usedSpaceBytes.length);
                        byte[] spaceBytes = new byte[4];
                        System.arraycopy(data, 8, spaceBytes, 0, spaceBytes.length);

                        int sdCardPlugin = Packet.byteArrayToInt_Little(sdCardPluginBytes);
                        int usedSpace = Packet.byteArrayToInt_Little(usedSpaceBytes);
                        int space = Packet.byteArrayToInt_Little(spaceBytes);

                        LogUtil.logError("插卡状态=" + sdCardPlugin + "---已用空间=" + usedSpace + "---总容量=" + space);

                        // Both sizes are divided by 1024 and suffixed with G. For example, used
                        // 2048 and total 30720 give 2.0 and 30.0 before formatting, and the bar
                        // runs from 0 to 30720 with 2048 filled.
                        if (sdCardPlugin == 1) {
                            mTvSd.setTextColor(ContextCompat.getColor(mContext, R.color.i0));
                            mTvSdStorage.setTextColor(0xFF666666);
                            mTvSdStorage.setText(TextUtil.formatAmount(1.0f * usedSpace / 1024) + "G/" + TextUtil.formatAmount(1.0f * space / 1024) + "G");
                            mPbSd.setForegroundColor(0xFF24B67D);
                            mPbSd.setMax(space);
                            mPbSd.setProgress(usedSpace);

                            sdStorageAvailable = true;
                        } else {
                            // With no card the row is greyed, the bar is shown empty out of 100,
                            // and SD taps are ignored from then on.
                            mTvSd.setTextColor(0xFFA19A99);
                            mTvSdStorage.setTextColor(0xFFA19A99);
                            mTvSdStorage.setText("0.00G/0.00G");
                            mPbSd.setForegroundColor(0x6624B67D);
                            mPbSd.setMax(100);
                            mPbSd.setProgress(0);

                            sdStorageAvailable = false;
                        }
                    }
                    break;
                case 897:
                    // Only an 8-byte payload is read; byte 5 picks one of three toasts: -1, 0, or
                    // any other value.
                    if (data.length == 8) {
                        if (data[5] == -1) {
                            showToast(getString(R.string.nh));
                        } else if (data[5] == 0) {
                            showToast(getString(R.string.a81));
                        } else {
                            showToast(getString(R.string.a82));
                        }
                    }
                    break;
                case 8195:
                    showToast(R.string.nj);
                    break;
                case 8193: //获取存储路径
                    dismissLoading();

                    LogUtil.logError("获取存储路径，数据长度=" + data.length);
                    // The whole payload is read as one little-endian int; values other than 0 and
                    // 1 leave both images as they were.
                    int storagePathType = Packet.byteArrayToInt_Little(data);
                    //0-SD卡  1-云端
                    if (storagePathType == 0) {
                        mIvSd.setImageResource(R.mipmap.p);
                        mIvCloud.setImageResource(R.mipmap.q);
                    } else if (storagePathType == 1) {
                        mIvCloud.setImageResource(R.mipmap.p);
                        mIvSd.setImageResource(R.mipmap.q);
                    }
                    break;
            }
        }
    };

    private void setStoragePath(int position) {
        //设置存储路径
        if (deviceCamera != null) {
            // Does nothing without a camera; the value is sent as a raw int using the same codes
            // as the path reply, 0 for SD and 1 for cloud.
            deviceCamera.sendRawInt(position);
        }
    }

    @OnClick({R.id.a3d, R.id.a5s})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a3d:
                // The images change before the device answers; a later path reply sets them again
                // from what the device reports.
                mIvCloud.setImageResource(R.mipmap.p);
                mIvSd.setImageResource(R.mipmap.q);

                setStoragePath(1);
                break;
            case R.id.a5s:
                if (!sdStorageAvailable) {
                    return;
                }
                mIvSd.setImageResource(R.mipmap.p);
                mIvCloud.setImageResource(R.mipmap.q);

                setStoragePath(0);
                break;
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.f9;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.oq);

        deviceCamera = CameraSettingActivity.getConnectedCamera();
        // Without a connected session no listener is set and nothing is requested, so the SD row
        // stays disabled.
        if (deviceCamera != null && deviceCamera.isSessionConnected()) {
            deviceCamera.setDataListener(cameraResultListener);
            //请求设备是否连接，以获取sd卡内存情况
            if (deviceCamera.dataListener != null) {
                // Calls the listener directly with type 2 and null data; that branch never reads
                // data, so null is fine there.
                deviceCamera.dataListener.onDataReceived(deviceCamera, 2, null);
            }
        }
    }

    @Override
    protected void onGetBundle(Bundle data) {

    }

    @Override
    public void onDestroy() {
        // Clears the listener only when it is still this screen's, so one registered later by
        // another screen is left in place.
        if (deviceCamera != null && deviceCamera.dataListener == cameraResultListener) {
            deviceCamera.setDataListener(null);
        }
        super.onDestroy();
    }
}
