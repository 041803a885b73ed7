package cn.welnovel.lhzm.api.family;

import cn.welnovel.lhzm.base.rx.RxSchedulers;

import com.orhanobut.hawk.Hawk;

/**
 * Thin wrapper over FamilyService. Each method passes its arguments on unchanged and applies
 * RxSchedulers.ioToMain to the returned stream.
 */
public class FamilyApi {

    private static FamilyApi instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    synchronized public static FamilyApi getInstance() {
        if (instance == null) {
            instance = new FamilyApi();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private FamilyApi() {}
    
    /**
     * 添加家庭分组
     */
    public rx.Observable<String> addFamilyGroup(String userCode, String familyName) {
        // The service is fetched on every call rather than kept in a field. A call made after
        // ApiClient.reset therefore uses the newly built client.
        return ApiClient.getService().addFamilyGroup(userCode, familyName).compose(RxSchedulers.ioToMain());
    }

    /**
     * 添加房间分组
     *
     * @param userCode   用户编码
     * @param familyCode 家庭编码
     * @param roomName   房间分组名称
     */
    public rx.Observable<String> addRoomGroup(String userCode, String familyCode, String roomName) {
        return ApiClient.getService().addRoomGroup(userCode, familyCode, roomName).compose(RxSchedulers.ioToMain());
    }

    /**
     * 添加小组
     *
     * @param userCode       用户编码
     * @param familyCode     家庭编码
     * @param roomCode       房间编码
     * @param smallGroupName 小组名称
     * @param deviceCodes    设备编码集合
     */
    public rx.Observable<String> addSmallGroup(String userCode, String familyCode, String roomCode, String smallGroupName, String deviceCodes) {
        // deviceCodes is sent as one string field. Several codes must be joined into that string
        // before this call.
        return ApiClient.getService().userAddSmallGroup(userCode, familyCode, roomCode, smallGroupName, deviceCodes).compose(RxSchedulers.ioToMain());
    }


    /**
     * 修改家庭地址（包括经纬度）
     *
     * @param userCode   操作人编码
     * @param familyCode 家庭编码
     * @param country    国家名称
     * @param province   省份名称
     * @param city       城市名称
     * @param region     地区名称
     * @param address    详细地址
     * @param longitude  经度
     * @param latitude   纬度
     */
    public rx.Observable<String> updateFamilyAddress(String userCode, String familyCode, String country, String province, String city, String region, String address, String longitude, String latitude) {
        // Longitude and latitude are sent as strings, so their number format is exactly what the
        // caller passes.
        return ApiClient.getService().
                updateFamilyAddress(userCode, familyCode, country, province, city, region, address, longitude, latitude).compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取家庭地址
     *
     * @param userCode   用户编码
     * @param familyCode 家庭编码
     */
    public rx.Observable<String> getFamilyAddress(String userCode, String familyCode) {

        return ApiClient.getService().getFamilyAddress(userCode, familyCode).compose(RxSchedulers.ioToMain());
    }

    /**
     * 移除某一用户的家庭
     *
     * @param userCode   用户编码
     * @param familyCode 家庭编码
     */
    public rx.Observable<String> removeFamilyGroup(String userCode, String familyCode) {

        return ApiClient.getService().removeFamilyGroup(userCode, familyCode).compose(RxSchedulers.ioToMain());
    }

    /**
     * 修改家庭、房间、或者小组名称
     *
     * @param groupCode 分组编码
     * @param name      新的分组名称
     */
    public rx.Observable<String> updateGroupName(String groupCode, String name) {

        return ApiClient.getService().updateGroupName(groupCode, name).compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取我可以查看家庭的设备信息
     *
     * @param mainUserCode    主人编码
     * @param beShareUserCode 分享人编码
     * @param familyCode      家庭编码
     */

    public rx.Observable<String> getCanShareFamilyInfo2(String mainUserCode, String beShareUserCode, String familyCode) {

        return ApiClient.getService().getCanShareFamilyInfo(mainUserCode, beShareUserCode, familyCode).compose(RxSchedulers.ioToMain());

    }

    /**
     *  获取对其分享家庭的设备
     * @param familyCode     家庭编码
     * @param userCode       主人编码
     * @param sharedUserCode 分享人编码
     */
    public rx.Observable<String> getFamilyShareDeviceInfo(String familyCode,String userCode,String sharedUserCode) {

        // The argument order here is familyCode, userCode, sharedUserCode. The service sends
        // userCode as the mainUserCode field and sharedUserCode as the beShareUserCode field.
        return ApiClient.getService().getFamilyShareDeviceInfo(familyCode,userCode,sharedUserCode).compose(RxSchedulers.ioToMain());

    }


    /**
     * 获取实时天气
     **/
    public rx.Observable<String> getWeatherNow(String ts, String ttl, String sig, String location, String language, String unit) {

        // A new WeatherClient with its own HTTP client is built on every call instead of using
        // ApiClient. The uid query value is fixed here and is not taken from the caller. The setting
        // "weather_url" points it at another weather host.
        return WeatherClient.create(Hawk.get("weather_url", "https://api.seniverse.com/"))
                .getWeatherNow(ts, ttl, "YOUR_WEATHER_UID", sig, location, language, unit).compose(RxSchedulers.ioToMain());

    }

    /**
     * 获取用户分组列表
     *
     * @param userCode 用户编码
     */
    public rx.Observable<String> getProductUserGroupList2(String userCode) {

        return ApiClient.getService().getProductUserGroupList(userCode).compose(RxSchedulers.ioToMain());
    }

    /**
     * 获取分享消息的数据
     */
    public rx.Observable<String> getShareMessageDetails2(int shareMessageId) {

        // shareMessageId is an int and goes out as its decimal text, for example 42 becomes "42".
        return ApiClient.getService().getShareMessageDetails(shareMessageId).compose(RxSchedulers.ioToMain());
    }
}
