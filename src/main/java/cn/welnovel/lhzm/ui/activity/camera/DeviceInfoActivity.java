/*
 * Shows a camera's identity and hardware details (ID, manufacturer, model, firmware version, wired
 * and wireless MAC) for the device held by MyApplication. init first paints any copy cached in
 * Hawk under "cache_device_info_list". If the camera session is connected, it then installs
 * sessionListener and calls it with channel 2, which sends a status request. The reply on channel
 * 8221 is a fixed 232-byte record that is split into text fields, shown, and stored back in the
 * same Hawk map keyed by the device UIID, so the next visit can show it before any reply arrives.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CacheDeviceInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoActivity extends BaseActivity {
    @BindView(R.id.azb)
    TextView mTvId;
    @BindView(R.id.b01)
    TextView mTvManufacturer;
    @BindView(R.id.b0b)
    TextView mTvModel;
    @BindView(R.id.ayf)
    TextView mTvFirmwareVersion;
    @BindView(R.id.b5_)
    TextView mTvWiredMac;
    @BindView(R.id.b5a)
    TextView mTvWirelessMac;

    private CameraChannel session;
    /**
     * Set in onGetBundle from MyApplication; loadCachedInfo and init both read its UIID, so it
     * must be non-null by the time init runs.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Leaves the views untouched when the map, the key or the entry is missing, so a first visit
     * shows blank fields until the live reply fills them.
     */
    private void loadCachedInfo() {
        Map<String, CacheDeviceInfo> cachedMap = Hawk.get("cache_device_info_list");
        if (null != cachedMap && cachedMap.containsKey(deviceInfo.getDeviceUiid())) {
            CacheDeviceInfo info = cachedMap.get(deviceInfo.getDeviceUiid());
            if (null != info) {
                mTvId.setText(info.getDeviceId());
                mTvManufacturer.setText(info.getManufacturer());
                mTvFirmwareVersion.setText(info.getVersion());
                mTvModel.setText(info.getModel());
                mTvWiredMac.setText(info.getWiredMac());
                mTvWirelessMac.setText(info.getWiredLessMac());
            }
        }
    }

    /**
     * Channel 2 is the ready signal that init sends itself, with a null buffer, so only the 8221
     * branch reads buf.
     */
    private CameraChannel.OnDataReceivedListener sessionListener = new CameraChannel.OnDataReceivedListener() {
        @Override
        public void onDataReceived(CameraChannel mSession, int avChannel, byte[] buf) {
            //会话就绪后请求设备信息
            if (avChannel == 2) {
                showLoading();
                mSession.requestDeviceStatus();
            }else if(avChannel==8221){
                dismissLoading();
                LogUtil.logError("数据长度="+buf.length);
                // Fields sit at fixed offsets: ID 0-31, manufacturer 32-95, model 96-127, firmware
                // 128-159, wired MAC 160-179, wireless MAC 180-199; bytes 200-231 are not read.
                // Any other length only shows a toast, and the screen and cache stay as they were.
                if(buf.length == 232){
                    byte[] deviceIdBt = new byte[32];
                    System.arraycopy(buf, 0, deviceIdBt, 0, deviceIdBt.length);
                    // Decoded with the platform default charset; padding stays in the string until
                    // trim() removes it, since trim strips every leading and trailing char at or
                    // below U+0020, NUL included.
                    String deviceId = new String(deviceIdBt);
                    LogUtil.logError("设备id="+deviceId);
                    byte[] manufacturerBt = new byte[64];
                    System.arraycopy(buf, 32, manufacturerBt, 0, manufacturerBt.length);
                    String manufacturer = new String(manufacturerBt);
                    LogUtil.logError("制造商="+manufacturer);
                    byte[] modelBt = new byte[32];
                    System.arraycopy(buf, 96, modelBt, 0, modelBt.length);
                    String model = new String(modelBt);
                    LogUtil.logError("型号="+model);
                    byte[] versionBt = new byte[32];
                    System.arraycopy(buf, 128, versionBt, 0, versionBt.length);
                    String version = new String(versionBt);
                    LogUtil.logError("固件版本="+version);
                    byte[] wiredMacBt = new byte[20];
                    System.arraycopy(buf, 160, wiredMacBt, 0, wiredMacBt.length);
                    String wiredMac = new String(wiredMacBt);
                    LogUtil.logError("有线物理地址="+wiredMac);
                    byte[] wiredLessMacBt = new byte[20];
                    System.arraycopy(buf, 180, wiredLessMacBt, 0, wiredLessMacBt.length);
                    String wiredLessMac = new String(wiredLessMacBt);
                    LogUtil.logError("无线物理地址="+wiredLessMac);
                    // A field that fails the emptiness check is set neither on its view nor on
                    // this new cache entry.
                    CacheDeviceInfo info = new CacheDeviceInfo();
                    if(!TextUtil.isEmpty(deviceId)){
                        mTvId.setText(deviceId.trim());
                        info.setDeviceId(deviceId.trim());
                    }
                    if(!TextUtil.isEmpty(manufacturer)){
                        mTvManufacturer.setText(manufacturer.trim());
                        info.setManufacturer(manufacturer.trim());
                    }
                    if(!TextUtil.isEmpty(version)){
                        mTvFirmwareVersion.setText(version.trim());
                        info.setVersion(version.trim());
                    }

                    if(!TextUtil.isEmpty(model)){
                        mTvModel.setText(model.trim());
                        info.setModel(model.trim());
                    }
                    if(!TextUtil.isEmpty(wiredMac)){
                        mTvWiredMac.setText(wiredMac.trim());
                        info.setWiredMac(wiredMac.trim());
                    }
                    if(!TextUtil.isEmpty(wiredLessMac)){
                        mTvWirelessMac.setText(wiredLessMac.trim());
                        info.setWiredLessMac(wiredLessMac.trim());
                    }
                    // The stored map is re-read so entries for other devices survive; put replaces
                    // this device's whole entry, so an old value that the new reply left unset is
                    // dropped.
                    Map<String, CacheDeviceInfo> map = Hawk.get("cache_device_info_list");
                    if(null == map){
                        map= new HashMap<>();
                    }
                    map.put(deviceInfo.getDeviceUiid(), info);
                    Hawk.put("cache_device_info_list", map);
                }else{
                    showToast("数据格式有误");
                }

            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.bc;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a4o);
        loadCachedInfo();
        session = CameraManager.getInstance().findTutkCamera(deviceInfo);
        if (null != session && session.isSessionConnected()) {
            session.setDataListener(sessionListener);
            // Calls the listener directly with channel 2 to send the first request without waiting
            // for the device.
            if (null != session.dataListener) {
                session.dataListener.onDataReceived(session, 2, null);
            }
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
    }

    @Override
    public void onDestroy() {
        // Only clears the listener while it is still this screen's, so a listener that another
        // screen has since installed stays in place.
        if (session != null && session.dataListener == sessionListener) {
            session.setDataListener(null);
        }
        super.onDestroy();
    }
}
