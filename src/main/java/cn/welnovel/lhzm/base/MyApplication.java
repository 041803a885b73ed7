package cn.welnovel.lhzm.base;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.eventbus.index.AppEventBusIndex;

import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.Mesh;
import cn.welnovel.lhzm.bean.OtaDevice;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.db.DaoMaster;
import cn.welnovel.lhzm.db.DaoSession;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.push.PushManager;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.util.ActivityUtils;

import com.blankj.utilcode.util.Utils;
import com.library.glide.GlideUtil;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.telink.TelinkApplication;

import org.greenrobot.eventbus.EventBus;

import blufi.espressif.BlufiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The manifest's Application: sets up storage (Hawk), the logger, EventBus with the app's subscriber
 * index, the database, the HTTP client for the configured server, push, the Bluetooth mesh
 * service and the Bluetooth LE scanner at start, and holds the state that screens hand to each
 * other (current family, device, product series, the device picked while adding, the camera in
 * use, the Wi-Fi set-up mode).
 */
public class MyApplication extends TelinkApplication {

    private static MyApplication instance;
    /** The classes a saved mesh is made of: the only ones read from the mesh file. */
    private static final List<String> MESH_CLASSES = Arrays.asList(Mesh.class.getName(), OtaDevice.class.getName(),
            com.telink.bluetooth.light.DeviceInfo.class.getName(), ArrayList.class.getName(),
            Integer.class.getName(), Number.class.getName(), byte[].class.getName());

    private DaoSession daoSession;
    private Mesh mesh;
    /** Set when devices are added from the automatic search list rather than by a set-up guide. */
    private boolean ready;

    private FamilyRoomInfo familyRoom;
    private DevicelistInfo.DeviceInfo deviceInfo;
    private ProSeriesInfo.ProSeries proSeries;
    private DevicelightInfo.ResultBean lightResult;
    private Map<String, BluetoothDevice> bleDevices;
    private CameraController shangyunApi;
    private CameraChannel controller;
    /** The Wi-Fi set-up mode picked for a socket or gateway (0 default, 1 access point). */
    private int index;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(ActivityUtils.TRACKER);
        Hawk.init(this).build();
        Logger.addLogAdapter(new AndroidLogAdapter());
        try {
            EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();
        } catch (RuntimeException e) {
            // installed already (the process keeps the default bus when the application is created again)
            Logger.d("--EventBus: " + e.getMessage());
        }
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "lhzm.db").getWritableDb()).newSession();
        Http.initHttp();
        GlideUtil.init(this);
        mesh = loadMesh();
        startLightService(TelinkLightService.class);
        BlufiManager.getInstance().init(this);
        PushManager.getInstance().init();
    }

    @Override
    public void onTerminate() {
        stopLightService();
        super.onTerminate();
    }

    /**
     * The mesh new devices come in (the factory mesh): the copy saved by Mesh.saveOrUpdate, else
     * the default one.
     */
    private Mesh loadMesh() {
        File file = new File(Environment.getExternalStorageDirectory(), "lhzm.mesh");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!MESH_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not part of a saved mesh");
                    }
                    return super.resolveClass(desc);
                }
            }) {
                Object saved = in.readObject();
                if (saved instanceof Mesh) {
                    return (Mesh) saved;
                }
            } catch (Exception e) {
                Logger.e("--mesh: " + e.getMessage());
            }
        }
        Mesh defaultMesh = new Mesh();
        defaultMesh.name = AppConstants.DEFAULT_MESH_NAME;
        defaultMesh.password = AppConstants.DEFAULT_MESH_PASSWORD;
        defaultMesh.factoryName = AppConstants.DEFAULT_MESH_NAME;
        defaultMesh.factoryPassword = AppConstants.DEFAULT_MESH_PASSWORD;
        return defaultMesh;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Mesh getMesh() {
        return mesh;
    }

    /** True when there is no mesh to add devices from. */
    public boolean isMeshMissing() {
        return mesh == null || TextUtils.isEmpty(mesh.name) || TextUtils.isEmpty(mesh.password);
    }

    /** The long-term key that devices moved to a family mesh are given. */
    public byte[] getMeshKey() {
        return StoragePaths.KEY_BYTES;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** The family the home screen shows. */
    public FamilyRoomInfo getFamilyRoom() {
        return familyRoom;
    }

    public void setFamilyRoom(FamilyRoomInfo familyRoom) {
        this.familyRoom = familyRoom;
    }

    public FamilyRoomInfo getCurrentFamily() {
        return familyRoom;
    }

    public FamilyRoomInfo getCurrentFamilyRoom() {
        return familyRoom;
    }

    /** The device (or group) whose screen is open: set when it is tapped in the list. */
    public DevicelistInfo.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DevicelistInfo.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DevicelistInfo.DeviceInfo getCurrentDevice() {
        return deviceInfo;
    }

    public DevicelistInfo.DeviceInfo getCurrentDeviceInfo() {
        return deviceInfo;
    }

    public void setCurrentDevice(DevicelistInfo.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** The product series chosen while adding a device. */
    public ProSeriesInfo.ProSeries getProSeries() {
        return proSeries;
    }

    public void setProSeries(ProSeriesInfo.ProSeries proSeries) {
        this.proSeries = proSeries;
    }

    /** The device the server found for a socket or gateway being set up. */
    public DevicelightInfo.ResultBean getLightResult() {
        return lightResult;
    }

    public void setLightResult(DevicelightInfo.ResultBean lightResult) {
        this.lightResult = lightResult;
    }

    /** The Bluetooth devices found by a scan, by serial number. */
    public Map<String, BluetoothDevice> getBleDevices() {
        return bleDevices;
    }

    public void setBleDevices(Map<String, BluetoothDevice> bleDevices) {
        this.bleDevices = bleDevices;
    }

    /** The peer-to-peer camera of the play screen, for its settings and payment screens. */
    public CameraController getShangyunApi() {
        return shangyunApi;
    }

    public void setShangyunApi(CameraController shangyunApi) {
        this.shangyunApi = shangyunApi;
    }

    /** The camera of the play screen, for the payment screen. */
    public CameraChannel getController() {
        return controller;
    }

    public void setController(CameraChannel controller) {
        this.controller = controller;
    }

    /** A peer-to-peer camera goes where its settings screens look for it. */
    public void setController(CameraController controller) {
        this.shangyunApi = controller;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
