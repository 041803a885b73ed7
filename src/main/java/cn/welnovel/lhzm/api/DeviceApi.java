/*
 * Declares the Retrofit HTTP contract for the device backend: device lists, sharing, Wi-Fi and
 * mesh membership, family rooms and small groups, push settings, cloud recordings and system
 * updates. Retrofit builds the implementation at runtime. Each method only describes a POST,
 * returning an unexecuted Call that the caller runs with execute or enqueue. The reply is parsed
 * into JsonResult with the given payload type by whichever converter the Retrofit instance was
 * built with. Two endpoint families sit side by side: api/app paths ending in .json, keyed by
 * sessionId, userId or deviceId, and /app paths keyed by userCode and deviceCode. The interface
 * holds no state, so every request stands alone.
 */
package cn.welnovel.lhzm.api;

import cn.welnovel.lhzm.bean.CloudInfo;
import cn.welnovel.lhzm.bean.CloudVideoDateInfo;
import cn.welnovel.lhzm.bean.CloudVideoInfo;
import cn.welnovel.lhzm.bean.CloudVideoPageInfo;
import cn.welnovel.lhzm.bean.CloudVideoUrlInfo;
import cn.welnovel.lhzm.bean.DeviceGroupInfo;
import cn.welnovel.lhzm.bean.DeviceMessagePushInfo;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DeviceShareListInfo;
import cn.welnovel.lhzm.bean.DeviceSingleInfo;
import cn.welnovel.lhzm.bean.DeviceSystemMsgInfo;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshAddressInfo;
import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;
import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;
import cn.welnovel.lhzm.bean.MeshListInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.bean.ProRegionInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.bean.SearchUserOrDeviceInfo;
import cn.welnovel.lhzm.bean.VersionUpdateInfo;
import cn.welnovel.lhzm.bean.WebInfo;
import cn.welnovel.lhzm.dto.AddMeshDto;
import cn.welnovel.lhzm.dto.AreaDto;
import cn.welnovel.lhzm.dto.CloudAlbumDto;
import cn.welnovel.lhzm.dto.DeviceInfoDto;
import cn.welnovel.lhzm.dto.MeshDto;
import cn.welnovel.lhzm.dto.ProductListDto;
import cn.welnovel.lhzm.dto.SeriesDto;

import com.library.dto.EmptyDto;
import com.library.http.JsonResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DeviceApi {


    // 获取设备UI的RomVersion
    @FormUrlEncoded
    @POST("api/app/auth/getRomByUiid.json")
    Call<JsonResult<String>> getRomByUUid(@Field("uiid") String uiid);

/**
 * 获取系列对象的设备信息
 * 调用入参:
 * sessionId,
 * seriesCode,
 * uiids
 */

    @FormUrlEncoded
    @POST("api/app/seriesDevice/returnDeviceInfo.json")
    Call<JsonResult<DeviceInfoDto>> getDeviceInfo(@Field("sessionId") String sessionId, @Field("seriesCode") String seriesCode, @Field("uiids") String uiids);


    /**
     * 更改当前设备的名称
     * 调用入参deviceId,name,
     */
    @FormUrlEncoded
    @POST("api/app/device/updateDeviceName.json")
    Call<JsonResult<EmptyDto>> updateDeviceName(@Field("deviceId") String deviceId, @Field("name") String name);

/**
 * 删除设备
 * 入参:设备的deviceId
 */

    @FormUrlEncoded
    @POST("api/app/device/removeDevice.json")
    Call<JsonResult<EmptyDto>> removeDevice(@Field("deviceId") String deviceId);


    // 从服务器更新设备列表信息
    @FormUrlEncoded
    @POST("/app/product-info/getUserDeviceList")
    Call<JsonResult<DevicelistInfo>> getUserDeviceList(@Field("userCode") String userCode);


    /**
     * 停止共享设备的权限
     * 调用入参
     * shareId
     */
    @FormUrlEncoded
    @POST("api/app/device/delshareDevice.json")
    Call<JsonResult<EmptyDto>> delshareDevice(@Field("shareId") String shareId);

    /**
     * 获取设备当前用户具有的权限
     * 调用入参:deviceIds
     */
    @FormUrlEncoded
    @POST("api/app/device/getDeviceRole.json")
    Call<JsonResult<String>> getDeviceRole(@Field("deviceIds") String deviceIds);


    /**设备的分享*******/
    // 分享设备
    @FormUrlEncoded
    @POST("api/app/device/shareDevice.json")
    Call<JsonResult<EmptyDto>> shareDevice(@Field("deviceId") String deviceId, @Field("authType") String authType, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("targetIds") String targetIds);


    /**
     * 确认设备的连接,
     * 调用入参:
     * id,
     * status,startTime,endTime,authType
     */
    @FormUrlEncoded
    @POST("api/app/device/agreeDeviceConnect.json")
    Call<JsonResult<EmptyDto>> agreeDeviceConnect(@Field("id") String id, @Field("status") int status, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("authType") String authType);


    /**
     * 获取文件列表
     * 调用入参:deviceId,pageNumber,pageSize
     */
    @FormUrlEncoded
    @POST("api/app/device/getFileList.json")
    Call<JsonResult<CloudAlbumDto>> getFileList(@Field("deviceId") String deviceId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);



    /********************************************************************************************
     *                                                                                          *
     *                                        Wi-Fi接口                                          *
     *                                                                                          *
     ********************************************************************************************/


    // 获取设备的关联设备
    @FormUrlEncoded
    @POST("/app/product-related/getDeviceRelated")
    Call<JsonResult<DeviceRelatedInfo>> getDeviceRelated(@Field("deviceCode") String deviceCode);


    @FormUrlEncoded
    @POST("/app/product-info/getProSeriesList")
    Call<JsonResult<ProSeriesInfo>> getProSeriesList(@Field("regionCode") String regionCode,
                                                     @Field("userCode") String userCode,
                                                     @Field("seriesNum") String seriesNum);

    // 获取用户相关的设备分享列表
    @FormUrlEncoded
    @POST("/app/product-wifi/getUserAboutDeviceShareList")
    Call<JsonResult<DeviceShareListInfo>> getUserAboutDeviceShareList(@Field("userCode") String userCode);

    // 分享设备给用户
    @FormUrlEncoded
    @POST("/app/product-wifi/userShareDevice")
    Call<JsonResult<EmptyInfo>> userShareDevice(@Field("mainUserCode") String mainUserCode,
            @Field("userCode") String userCode,
            @Field("deviceCode") String deviceCode,
            @Field("isWholeTime") int isWholeTime,
            @Field("startTime") String startTime,
            @Field("endTime") String endTime,
            @Field("authType") String authType);

    // 同意用户连接
    @FormUrlEncoded
    @POST("/app/product-wifi/userAgreeConnectDevice")
    Call<JsonResult<EmptyInfo>> userAgreeConnectDevice(@Field("userCode") String userCode, @Field("deviceCode") String deviceCode);

    // 用户拒绝连接
    @FormUrlEncoded
    @POST("/app/product-wifi/userRejectConnectDevice")
    Call<JsonResult<EmptyInfo>> userRejectConnectDevice(@Field("userCode") String userCode,
            @Field("deviceCode") String deviceCode,
            @Field("messageId") int messageId);

/********************************************************************************************
 *                                                                                          *
 *                                          Mesh接口                                         *
 *                                                                                          *
 ********************************************************************************************/

    @FormUrlEncoded
    @POST("/app/product-mesh/getUserMeshList")
    Call<JsonResult<MeshListInfo>> getUserMeshList(@Field("userCode") String userCode);

    
    /*获取配置的mesh列表*/
    @FormUrlEncoded
    @POST("/api/app/user-mesh/getUserMeshList.json")
    Call<JsonResult<MeshDto>> getUserMeshList(@Field("sessionId") String sessionId,
                                              @Field("userId") String userId);

    
    /**
     * Sends userCode as the only form field and returns MeshFamilyRoomGroupInfo. The room and
     * small-group calls below are addressed by family, room and small-group codes, all passed as
     * separate strings.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/getProductUserGroupList")
    Call<JsonResult<MeshFamilyRoomGroupInfo>> getProductUserGroupList(@Field("userCode") String userCode);

    /**
     * The two codes go out as separate fields, deviceCode and deviceGroupCode. Passing null for
     * one of them drops that key from the body entirely. This lets the same endpoint be asked
     * about a single device or about a device group.
     */
    @FormUrlEncoded   //  获取设备或设备组的关联列表
    @POST("/app/product-related/getRelatedListInfo")
    Call<JsonResult<MeshDeviceRelatedPanelInfo>> getRelatedListInfo(@Field("deviceCode") String deviceCode, @Field("deviceGroupCode") String deviceGroupCode);

    //获取目标设备的配置项
    @FormUrlEncoded
    @POST("/app/product-info/getDeviceConfigItem")
    Call<JsonResult<MeshRemoteConfigureInfo>> getDeviceConfigItem(@Field("deviceCode") String deviceCode);

    //将当前的项配置写入到目标的设备的配置项
    @FormUrlEncoded
    @POST("/app/product-info/setDeviceConfigItem")
    Call<JsonResult<EmptyInfo>> setDeviceConfigItem(@Field("deviceCode") String deviceCode, @Field("configItem") String configItem, @Field("version") String version);


    //更新设备的关联设备
    @FormUrlEncoded
    @POST("/app/product-related/addDeviceRelated")
    Call<JsonResult<EmptyInfo>> addDeviceRelated(
            @Field("deviceCode") String deviceCode,
            @Field("relatedDeviceCode") String relatedDeviceCode,
            @Field("delDeviceCode") String delDeviceCode,
            @Field("relatedDeviceGroupCode") String relatedDeviceGroupCode,
            @Field("delDeviceGroupCode") String delDeviceGroupCode,
            @Field("relatedDeviceKey") String relatedDeviceKey);

    //删除设备的关联设备
    @FormUrlEncoded
    @POST("/app/product-related/delDeviceRelated")
    Call<JsonResult<EmptyInfo>> deleteDeviceRelated(
            @Field("deviceCode") String deviceCode,
            @Field("delDeviceCode") String delDeviceCode,
            @Field("delDeviceGroupCode") String delDeviceGroupCode);

    /**
     * Takes only userCode and returns a ProRegionInfo. Like every /app path here, it resolves from
     * the host root.
     */
    @FormUrlEncoded
    @POST("/app/product-info/getProRegionInfo")
    Call<JsonResult<ProRegionInfo>> getProRegionInfo(@Field("userCode") String userCode);

    // 按系列上传设备信息
    @FormUrlEncoded
    @POST("/app/product-info/returnDeviceInfo")
    Call<JsonResult<DevicelightInfo>> returnDeviceInfo(@Field("seriesCode") String seriesCode,
                                                       @Field("type") int type,
                                                       @Field("devices") String devices,
                                                       @Field("userCode") String userCode);


    /**
     * Posts userCode, regionCode and searchCode, and returns a SearchUserOrDeviceInfo. The search
     * text travels form-encoded, so Retrofit percent-escapes spaces and non-ASCII characters in
     * searchCode before sending.
     */
    @FormUrlEncoded
    @POST("/app/search-info/infoSearch")
    Call<JsonResult<SearchUserOrDeviceInfo>> infoSearch(@Field("userCode") String userCode,
                                                        @Field("regionCode") String regionCode,
                                                        @Field("searchCode") String searchCode);


    /**
     * Creates a room from userCode, familyCode and roomName. The reply is only an EmptyInfo.
     * Unlike userAddSmallGroup, no object describing the new room comes back in the payload.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userAddRoomGroup")
    Call<JsonResult<EmptyInfo>> userAddRoomGroup(@Field("userCode") String userCode,
                                                 @Field("familyCode") String familyCode,
                                                 @Field("roomName") String roomName);

    /**
     * Unlike userAddRoomGroup, this returns a DeviceGroupInfo payload for the new group.
     * deviceCodes is one string field, so several devices must already be joined into a single
     * value by the caller before the call. Retrofit does no list handling for this field.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userAddSmallGroup")
    Call<JsonResult<DeviceGroupInfo>> userAddSmallGroup(@Field("userCode") String userCode,
                                                        @Field("familyCode") String familyCode,
                                                        @Field("roomCode") String roomCode,
                                                        @Field("smallGroupName") String smallGroupName,
                                                        @Field("deviceCodes") String deviceCodes);

    //删除小组
    @FormUrlEncoded
    @POST("/app/user-family-info/userRemoveSmallGroup")
    Call<JsonResult<EmptyInfo>> userRemoveSmallGroup(@Field("userCode") String userCode,
                                                     @Field("familyCode") String familyCode,
                                                     @Field("roomCode") String roomCode,
                                                     @Field("smallGroupCode") String smallGroupCode);

    /**
     * Posts userCode, familyCode and roomCode, and returns EmptyInfo. No small-group code is sent,
     * so the request names a whole room.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userRemoveRoomGroup")
    Call<JsonResult<EmptyInfo>> userRemoveRoomGroup(@Field("userCode") String userCode,
                                                    @Field("familyCode") String familyCode,
                                                    @Field("roomCode") String roomCode);

    /**
     * Queries by family and room plus a deviceCode. Its companion on the next method queries by
     * family and room plus a smallGroupCode. Both return MeshGroupDeviceInfo, so one result type
     * serves the not-added and already-added lists.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/getUserRoomGroupNotAddDevice")
    Call<JsonResult<MeshGroupDeviceInfo>> getUserRoomGroupNotAddDevice(@Field("familyCode") String familyCode,
                                                                       @Field("roomCode") String roomCode,
                                                                       @Field("deviceCode") String deviceCode);

    /**
     * The Java name leaves out User, but the path keeps getUserRoomGroupAlreadyAddDevice. Renaming
     * the method changes nothing on the wire; only the path string decides which endpoint is hit.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/getUserRoomGroupAlreadyAddDevice")
    Call<JsonResult<MeshGroupDeviceInfo>> getRoomGroupAlreadyAddDevice(@Field("familyCode") String familyCode,
                                                                       @Field("roomCode") String roomCode,
                                                                       @Field("smallGroupCode") String smallGroupCode);

    //添加设备到房间组里
    @FormUrlEncoded
    @POST("/app/user-family-info/userAddRoomGroupDevice")
    Call<JsonResult<EmptyInfo>> userAddRoomGroupDevice(@Field("userCode") String userCode,
                                                       @Field("familyCode") String familyCode,
                                                       @Field("roomCode") String roomCode,
                                                       @Field("deviceCodes") String deviceCodes);

    //添加设备到小组里
    @FormUrlEncoded
    @POST("/app/user-family-info/userAddSmallGroupDevice")
    Call<JsonResult<EmptyInfo>> userAddSmallGroupDevice(@Field("familyCode") String familyCode,
                                                        @Field("roomCode") String roomCode,
                                                        @Field("smallGroupCode") String smallGroupCode,
                                                        @Field("deviceCodes") String deviceCodes);

    //删除小组里的设备
    @FormUrlEncoded
    @POST("/app/user-family-info/userRemoveSmallGroupDevice")
    Call<JsonResult<EmptyInfo>> userRemoveSmallGroupDevice(@Field("userCode") String userCode,
                                                           @Field("familyCode") String familyCode,
                                                           @Field("roomCode") String roomCode,
                                                           @Field("smallGroupCode") String smallGroupCode,
                                                           @Field("deviceCodes") String deviceCodes);

    //    将小组移动到其他房间
    @FormUrlEncoded
    @POST("/app/user-family-info/userMoveSmallGroupToOtherRoom")
    Call<JsonResult<EmptyInfo>> userMoveSmallGroupToOtherRoom(@Field("smallGroupCode") String smallGroupCode,
                                                              @Field("toFamilyCode") String toFamilyCode,
                                                              @Field("toRoomCode") String toRoomCode);

    /**
     * Sends both the source location (familyCode, roomCode) and the target (toFamilyCode,
     * toRoomCode), plus a single deviceCodes string. userMoveSmallGroupToOtherRoom above sends
     * only the target and the small-group code.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/userMoveRoomDeviceToOtherRoom")
    Call<JsonResult<EmptyInfo>> userMoveRoomDeviceToOtherRoom(@Field("userCode") String userCode,
                                                              @Field("familyCode") String familyCode,
                                                              @Field("roomCode") String roomCode,
                                                              @Field("toFamilyCode") String toFamilyCode,
                                                              @Field("toRoomCode") String toRoomCode,
                                                              @Field("deviceCodes") String deviceCodes);

    /**
     * The path ends in updateUserGroupNme exactly as written. The server matches on this literal
     * string, so the spelling must stay as is. The request carries only groupCode and the new
     * name.
     */
    @FormUrlEncoded
    @POST("/app/user-family-info/updateUserGroupNme")
    Call<JsonResult<EmptyInfo>> updateUserGroupNme(@Field("groupCode") String groupCode,
                                                   @Field("name") String name);

    //获取单个设备信息
    @FormUrlEncoded
    @POST("/app/product-info/getDeviceInfo")
    Call<JsonResult<DeviceSingleInfo>> getDeviceInfo(@Field("deviceCode") String deviceCode);

/*加载指定地址的内容*/
    @POST
    Call<JsonResult<WebInfo>> loadUrlContent(@Url String url, @QueryMap Map<String, String> options);

//返回 系统消息列表
    @FormUrlEncoded
    @POST("/app/product-mes/getReceiveMessage")
    Call<JsonResult<DeviceSystemMsgInfo>> getUserDeviceMessage(@Field("userCode")String code,
                                                               @Field("pageNum")int pageNo,
                                                               @Field("pageSize")int pageSize);

    //     设备系统消息删除
    @FormUrlEncoded
    @POST("/app/product-mes/deleteMessage")
    Call<JsonResult<EmptyDto>> deleteDeviceMessage(@Field("messageId") int messageCode);

    // 按id删除消息
    @FormUrlEncoded
    @POST("api/app/mes/delMesById.json")
    Call<JsonResult<EmptyDto>> delMesById(@Field("id") String id);

    /**
     * Belongs to the sessionId/userId family but starts with a slash. It therefore resolves from
     * the host root, whereas slash-less api/app paths such as getSeriesList hang off the base
     * URL's path. The reply is an AddMeshDto.
     */
    @FormUrlEncoded
    @POST("/api/app/user-mesh/userAddMesh.json")
    Call<JsonResult<AddMeshDto>> userAddMesh(@Field("sessionId") String sessionId,
                                             @Field("userId") String userId,
                                             @Field("meshName") String meshName);

    /**
     * The Java parameter is called address, but the form key comes from the annotation and is sent
     * as meshAddress. delMainUserMeshAddress uses the same key. The call also posts userCode,
     * deviceCode and familyCode.
     */
    @FormUrlEncoded
    @POST("/app/product-mesh/mainUserAddMeshDevice")
    Call<JsonResult<EmptyInfo>> addMeshDevice(@Field("userCode") String userCode,
                                              @Field("deviceCode") String deviceCode,
                                              @Field("familyCode") String familyCode,
                                              @Field("meshAddress") String address);

   
    //删除主用户的mesh地址
    @FormUrlEncoded
    @POST("/app/product-mesh/delMainUserMeshAddress")
    Call<JsonResult<EmptyInfo>> delMainUserMeshAddress(@Field("userCode") String userCode,
                                                       @Field("meshAddress") String address);

    /**
     * Mesh removal posts only userCode and deviceCode. Neither family nor mesh address is sent,
     * although adding a mesh device needs both.
     */
    @FormUrlEncoded
    @POST("/app/product-mesh/mainUserRemoveMeshDevice")
    Call<JsonResult<EmptyInfo>> removeMeshDevice(@Field("userCode") String userCode,
                                                 @Field("deviceCode") String deviceCode);

    /**
     * Mirrors addMeshDevice with the same userCode, deviceCode and familyCode fields but no
     * meshAddress. The path sits under product-wifi instead of product-mesh.
     */
    @FormUrlEncoded
    @POST("/app/product-wifi/mainUserAddWifiDevice")
    Call<JsonResult<EmptyInfo>> addWifiDevice(@Field("userCode") String userCode,
                                              @Field("deviceCode") String deviceCode,
                                              @Field("familyCode") String familyCode);

    /**
     * Counterpart of removeMeshDevice for Wi-Fi devices. It posts the same two fields to a
     * product-wifi path.
     */
    @FormUrlEncoded
    @POST("/app/product-wifi/mainUserRemoveWifiDevice")
    Call<JsonResult<EmptyInfo>> removeWifiDevice(@Field("userCode") String userCode,
                                                 @Field("deviceCode") String deviceCode);

    /**
     * Starts with a slash, so the path is taken from the host root. The getSeriesList call right
     * after it has no slash and is resolved under the base URL's path, even though both sit under
     * api/app/seriesDevice.
     */
    @FormUrlEncoded
    @POST("/api/app/seriesDevice/getRegionList.json")
    Call<JsonResult<AreaDto>> getRegionList(@Field("sessionId") String sessionId);

    /**
     * Takes the sessionId plus a regionCode and returns a SeriesDto. The slash-less path makes
     * this request depend on whatever path segment the Retrofit base URL carries.
     */
    @FormUrlEncoded
    @POST("api/app/seriesDevice/getSeriesList.json")
    Call<JsonResult<SeriesDto>> getSeriesList(@Field("sessionId") String sessionId,
                                              @Field("regionCode") String regionCode);


    /**
     * Posts userCode and clientVersion, and returns a VersionUpdateInfo. clientVersion is sent as
     * plain text, so how versions are compared is left to the server.
     */
    @FormUrlEncoded
    @POST("/app/system-info/checkSystemUpdate")
    Call<JsonResult<VersionUpdateInfo>> checkSystemUpdate(@Field("userCode") String userCode,
                                                          @Field("clientVersion") String clientVersion);


    @POST("/app/system-info/getAboutInfo")
    Call<JsonResult<WebInfo>> getAboutInfo();


    /**
     * Sends userCode as the only form field and returns a WebInfo. It shares that payload type
     * with getAboutInfo and loadUrlContent.
     */
    @FormUrlEncoded
    @POST("/app/system-info/getHelpInfo")
    Call<JsonResult<WebInfo>> getHelpInfo(@Field("userCode") String userCode);

    /**
     * The Java name is firmwareUpdate, but the request hits checkFirmwareUpdate. It posts version,
     * deviceCode and firmwareNum, and the reply is a FirmwareUpdateInfo.
     */
    @FormUrlEncoded
    @POST("/app/system-info/checkFirmwareUpdate")
    Call<JsonResult<FirmwareUpdateInfo>> firmwareUpdate(@Field("version") String version,
                                                        @Field("deviceCode") String deviceCode,
                                                        @Field("firmwareNum") String firmwareNum);
    
    
    /*-----------主用户的mesh地址--------------*/

    @FormUrlEncoded
    @POST("/app/product-mesh/getMainUserMeshAddress")
    Call<JsonResult<MeshAddressInfo>> getMainUserMeshAddress(@Field("userCode") String userCode);

    /**
     * Renames a device on the /app side using userCode, deviceCode and the deviceName key. The
     * Java parameter newname is not the wire name. It returns EmptyDto, while most /app endpoints
     * here return EmptyInfo.
     */
    @FormUrlEncoded
    @POST("/app/product-info/setDeviceName")
    Call<JsonResult<EmptyDto>> setDeviceName(@Field("userCode") String userCode, @Field("deviceCode") String deviceCode,
                                             @Field("deviceName") String newname);

    // 设置设备列表排序
    @FormUrlEncoded
    @POST("/app/product-info/setDeviceListSort")
    Call<JsonResult<EmptyInfo>> setDeviceListSort(@Field("userCode") String userCode,
                                                  @Field("sorts") String sorts);
    
    
    //产品列表
    @POST("api/app/order/productList.json")
    Call<JsonResult<ProductListDto>> productList();
    /*-----------推送--------------*/

    @FormUrlEncoded
    @POST("/app/user-push/getUnpushIntervalList")
    Call<JsonResult<DeviceMessagePushInfo>> getUnPushIntervalList(@Field("deviceCode") String deviceCode,
                                                                  @Field("userCode") String userCode);

    //    pushSwitch
    @FormUrlEncoded
    @POST("/app/user-push/pushSwitch")
    Call<JsonResult<EmptyInfo>> pushSwitch(@Field("deviceCode") String deviceCode,
                                           @Field("userCode") String userCode,
                                           @Field("switchType") int switchType);

    //    推送间隔时间
    @FormUrlEncoded
    @POST("/app/user-push/pushIntervalTime")
    Call<JsonResult<EmptyInfo>> pushIntervalTime(@Field("deviceCode") String deviceCode,
                                                 @Field("userCode") String userCode,
                                                 @Field("intervalTime") int intervalTime);

    //   接口1 添加不推送时间
    @FormUrlEncoded
    @POST("/app/user-push/addUnpushInterval")
    Call<JsonResult<DeviceMessagePushInfo.UnPushIntervalInfo>> addUnPushInterval(@Field("deviceCode") String deviceCode,
                                                                                 @Field("userCode") String userCode,
                                                                                 @Field("startTime") String startTime,
                                                                                 @Field("endTime") String endTime);

    //   接口2 更新 不推送时间
    @FormUrlEncoded
    @POST("/app/user-push/updateUnpushInterval")
    Call<JsonResult<EmptyInfo>> updateUnPushInterval(@Field("deviceCode") String deviceCode,
                                                     @Field("userCode") String userCode,
                                                     @Field("onlyCode") String onlyCode,
                                                     @Field("startTime") String startTime,
                                                     @Field("endTime") String endTime);

    //   接口3 删除 不推送时间
    @FormUrlEncoded
    @POST("/app/user-push/delUnpushInterval")
    Call<JsonResult<EmptyInfo>> delUnPushInterval(@Field("deviceCode") String deviceCode,
                                                  @Field("userCode") String userCode,
                                                  @Field("onlyCode") String onlyCode);


    //获取用户云录制文件列表
    @FormUrlEncoded
    @POST("/app/user-cloud/getUserCloudVideoList")
    Call<JsonResult<CloudVideoInfo>> getUserCloudVideoList(@Field("userCode") String userCode,
                                                           @Field("deviceCode") String deviceCode,
                                                           @Field("date") String date,
                                                           @Field("pageNum") int pageNum,
                                                           @Field("pageSize") int pageSize);

    //获取用户云录制文件日期列表
    @FormUrlEncoded
    @POST("/app/user-cloud/getUserCloudVideoDateList")
    Call<JsonResult<CloudVideoDateInfo>> getUserCloudVideoDateList(@Field("userCode") String userCode,
                                                                   @Field("deviceCode") String deviceCode,
                                                                   @Field("newDate") String newDate);

    //获取视频地址
    @FormUrlEncoded
    @POST("/app/user-cloud/getUserCloudVideoUrl")
    Call<JsonResult<CloudVideoUrlInfo>> getUserCloudVideoUrl(@Field("userCode") String userCode,
                                                             @Field("bucketName") String bucketName,
                                                             @Field("fileKey") String fileKey);

    //获取指定时间所在的云录制文件分页信息
    @FormUrlEncoded
    @POST("/app/user-cloud/getUserCloudJumpVideoListPageInfo")
    Call<JsonResult<CloudVideoPageInfo>> getUserCloudJumpVideoListPageInfo(@Field("uiid") String uiid,
                                                                           @Field("date") String date,
                                                                           @Field("time") String time);

    /**
     * The int id is written into the form body as its decimal text, so id 42 is posted as id=42.
     * This is the only cloud call keyed by a numeric id; the others take strings.
     */
    @FormUrlEncoded   //获取云录制信息
    @POST("/app/user-cloud/getUserCloudVideo")
    Call<JsonResult<CloudInfo>> getUserCloudVideoById(@Field("id") int num,
                                                             @Field("userCode") String userCode);


    /**
     * The Java method begins with an uppercase C, but the path uses cleanUserTodayBuyOrder. Only
     * userCode and deviceCode are sent, and an EmptyInfo comes back.
     */
    @FormUrlEncoded
    @POST("/app/user-order/cleanUserTodayBuyOrder")
    Call<JsonResult<EmptyInfo>> CleanUserTodayBuyOrder(@Field("userCode") String userCode,
                                                       @Field("deviceCode") String deviceCode);


    // 设置设备登录密码
    @FormUrlEncoded
    @POST("api/app/device/setDevicePwd.json")
    Call<JsonResult<EmptyDto>> setDevicePwd(@Field("gPassword") String gPassword, @Field("dPassword") String dPassword, @Field("deviceId") String deviceId);

    // 验证设备登录密码
    @FormUrlEncoded
    @POST("api/app/device/checkDevicePwd.json")
    Call<JsonResult<EmptyDto>> checkDevicePwd(@Field("gPassword") String gPassword, @Field("dPassword") String dPassword, @Field("deviceId") String deviceId);

    // 关闭设备登录密码
    @FormUrlEncoded
    @POST("api/app/device/closePwd.json")
    Call<JsonResult<EmptyDto>> closePwd(@Field("gPassword") String gPassword, @Field("dPassword") String dPassword, @Field("deviceId") String deviceId);

    // 向服务器提交用户的推送相关属性
    @FormUrlEncoded
    @POST("/app/user-info/setPushInfo")
    Call<JsonResult<EmptyInfo>> setPushInfo(@Field("userCode") String userCode,
                                            @Field("mobileType") String mobileType,
                                            @Field("apnsDeviceToken") String apnsDeviceToken,
                                            @Field("fcmDeviceToken") String fcmDeviceToken,
                                            @Field("huaweiDeviceToken") String huaweiDeviceToken,
                                            @Field("xiaomiDeviceToken") String xiaomiDeviceToken,
                                            @Field("oppoDeviceToken") String oppoDeviceToken,
                                            @Field("vivoDeviceToken") String vivoDeviceToken);



    // 连接设备
    @FormUrlEncoded
    @POST("api/app/device/connectDevice.json")
    Call<JsonResult<Integer>> connectDevice(@Field("deviceId") String deviceId);

}
