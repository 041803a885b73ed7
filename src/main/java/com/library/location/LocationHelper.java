/*
 * Runs one-shot AMap location requests and keeps the latest successful fix, with coordinates and
 * reverse-geocoded address fields, in a shared singleton. start builds a new client, registers
 * this object as its listener and starts it. onLocationChanged stores the fields and reports
 * success or failure to the callback. release drops the callback so later results are ignored,
 * stop shuts the client down, and both do nothing while destroyed is true.
 */
package com.library.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.google.android.gms.common.GoogleApiAvailability;
import com.library.util.LogUtil;

import com.orhanobut.logger.Logger;

/**
 * 高德定位方式，用于获取位置及地址信息
 */
public class LocationHelper implements AMapLocationListener {
    private static final String TAG = "a";
    private LocationCallback callback;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    //定位的经度、纬度
    private double latitude = -1.0;
    /**
     * Both coordinates start at -1.0 and keep that value until the first successful fix.
     */
    private double longitude = -1.0;
    //逆地理编码
    private String country; //国家
    private String province; //省
    private String city; //市
    private String address;
    private String aoiName;
    private String cityCode;
    private String district;
    private static LocationHelper instance;
    /**
     * A public flag; release and stop return immediately while it is true.
     */
    public boolean destroyed;

    private LocationHelper() {

    }

    /**
     * Creates the single instance lazily on the first call, so all callers share the stored
     * location fields.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * 开始定位
     */
    public void start(Context context, LocationCallback callback) {
        LogUtil.logError(TAG + "--开始定位");
        this.callback = callback;
        // Each call replaces the client with a new one bound to the application context. stop is
        // the only method here that shuts a client down.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setWifiActiveScan(true);

        locationOption.setNeedAddress(true);    //需要地址信息
        locationOption.setGpsFirst(false);  //不优先使用GPS定位
        locationOption.setLocationCacheEnable(true);    //使用缓存定位数据
        locationOption.setOnceLocation(true);   //只定位一次
        locationOption.setOnceLocationLatest(true); //返回最近的定位数据
        // The listener is set before startLocation so that the first result reaches
        // onLocationChanged.
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public String getCity() {
        // Returns an empty string instead of null before any fix. getAoiName does the same, while
        // the other text getters may return null.
        return city == null ? "" : city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAoiName() {
        return aoiName == null ? "" : aoiName;
    }

    public String getProvince() {
        return province;
    }

    public boolean isMapDataAvailable() {
        // Checks the stored coordinates, which are -1.0, -1.0 until a successful fix has been
        // stored.
        return CoordinateConverter.isAMapDataAvailable(getInstance().getLatitude(), getInstance().getLongitude());
    }

    public String getAddress() {
        return address;
    }

    /**
     * 释放定位回调
     */
    public void release() {
        if (destroyed) {
            return;
        }
        LogUtil.logError(TAG + "--release");
        // Only clears the callback. The client keeps running, and its results are dropped in
        // onLocationChanged.
        callback = null;
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (destroyed) {
            return;
        }
        LogUtil.logError(TAG + "--停止定位");
        // Updates are stopped first, then this listener is detached, then the client is destroyed.
        // Nulling the client makes a second stop a no-op and lets start build a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // After release, results are discarded without touching the stored fields.
        if (callback == null) {
            return;
        }
        // Error code 0 means success, and only then are the stored fields overwritten. They are
        // set before the callback runs, so it can read them through the getters.
        if (location.getErrorCode() == 0) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            country = location.getCountry(); //国家
            city = location.getCity(); //市
            aoiName = location.getAoiName();
            cityCode = location.getCityCode();
            province = location.getProvince(); //省
            address = location.getAddress();
            district = location.getDistrict();
            callback.onCallback(true);
            Logger.e(TAG + location.toString());
            LogUtil.logError(TAG + location.toString());
        } else {
            Logger.e(TAG + location.getErrorInfo() + "," + location.getErrorCode());
            LogUtil.logError(TAG + location.getErrorInfo() + "," + location.getErrorCode());
            //定位失败
            int errorCode = location.getErrorCode();
            String errorInfo = location.getErrorInfo();
            // On failure the stored fields keep their previous values and the callback receives
            // false.
            callback.onCallback(false);
        }
    }

    public boolean isGooglePlayServicesAvailable(Context context) {
        // 0 is GoogleApiAvailability's success result code.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public interface LocationCallback {
        void onCallback(boolean result);
    }

}
