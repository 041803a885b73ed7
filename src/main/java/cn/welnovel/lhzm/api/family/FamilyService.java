package cn.welnovel.lhzm.api.family;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FamilyService {
    /**
     * 添加家庭分组
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userAddFamilyGroup")
    rx.Observable<String> addFamilyGroup(@Field("userCode") String userCode, @Field("familyName") String familyName);

    /**
     * 添加房间分组
     *
     * @param userCode   用户编码
     * @param familyCode 家庭编码
     * @param roomName   房间分组名称
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userAddRoomGroup")
    rx.Observable<String> addRoomGroup(@Field("userCode") String userCode, @Field("familyCode") String familyCode, @Field("roomName") String roomName);

    /**
     * 添加小组
     *
     * @param userCode       用户编码
     * @param familyCode     家庭编码
     * @param roomCode       房间编码
     * @param smallGroupName 小组名称
     * @param deviceCodes    设备编码集合
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userAddSmallGroup")
    rx.Observable<String> userAddSmallGroup(@Field("userCode") String userCode, @Field("familyCode") String familyCode, @Field("roomCode") String roomCode, @Field("smallGroupName") String smallGroupName, @Field("deviceCodes") String deviceCodes);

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
    @FormUrlEncoded
    @POST("/app/user-family-info/userUpdateFamilyAddress")
    rx.Observable<String> updateFamilyAddress(@Field("userCode") String userCode, @Field("familyCode") String familyCode, @Field("country") String country, @Field("province") String province, @Field("city") String city, @Field("region") String region, @Field("address") String address, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * 获取家庭地址
     *
     * @param userCode   用户编码
     * @param familyCode 家庭编码
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/getUserFamilyAddress")
    rx.Observable<String> getFamilyAddress(@Field("userCode") String userCode, @Field("familyCode") String familyCode);

    /**
     * 移除某一用户的家庭
     *
     * @param userCode   用户编码
     * @param familyCode 家庭编码
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userRemoveFamilyGroup")
    rx.Observable<String> removeFamilyGroup(@Field("userCode") String userCode, @Field("familyCode") String familyCode);

    /**
     * 修改家庭、房间、或者小组名称
     *
     * @param groupCode 分组编码
     * @param name      新的分组名称
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/updateUserGroupNme")
    rx.Observable<String> updateGroupName(@Field("groupCode") String groupCode, @Field("name") String name);

    /**
     * 获取我可以查看家庭的设备信息
     *
     * @param mainUserCode    主人编码
     * @param beShareUserCode 分享人编码
     * @param familyCode      家庭编码
     */
    @FormUrlEncoded
    @POST("/app/user-family-share/getCanShareFamilyInfo")
    rx.Observable<String> getCanShareFamilyInfo(@Field("mainUserCode") String mainUserCode, @Field("beShareUserCode") String beShareUserCode, @Field("familyCode") String familyCode);

    /**
     *  获取对其分享家庭的设备
     * @param familyCode     家庭编码
     * @param userCode       主人编码
     * @param sharedUserCode 分享人编码
     */
    @FormUrlEncoded
    @POST("/app/user-family-share/getFamilyShareDeviceInfo")
    rx.Observable<String> getFamilyShareDeviceInfo(@Field("familyCode") String familyCode, @Field("mainUserCode") String userCode, @Field("beShareUserCode") String sharedUserCode);


    /**
     * 获取实时天气
     **/
    @GET("v3/weather/now.json")
    rx.Observable<String> getWeatherNow(@Query("ts") String ts, @Query("ttl") String ttl, @Query("uid") String uid, @Query("sig") String sig, @Query("location") String location, @Query("language") String language, @Query("unit") String unit);

    /**
     * 获取用户分组列表
     *
     * @param userCode 用户编码
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/getProductUserGroupList")
    rx.Observable<String> getProductUserGroupList(@Field("userCode") String userCode);


    /**
     * 获取分享消息的数据
     */

    @FormUrlEncoded
    @POST("/app/user-family-share/getReceiveShareMessageDetails")
    rx.Observable<String> getShareMessageDetails(@Field("shareMessageId") int shareMessageId);

}
