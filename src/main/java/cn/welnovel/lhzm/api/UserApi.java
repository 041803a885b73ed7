/*
 * Declares Retrofit endpoints for accounts, friends, messages, orders, guide images, feedback and
 * profile, in two groups. The older group uses relative "api/app/....json" paths, which resolve
 * under the base URL's path, and returns DTO types. The newer group uses paths starting with '/',
 * which resolve from the host root, and returns bean types. Each method only builds a Call, whose
 * response is parsed into a JsonResult wrapping the named type. addFriend appears in both groups,
 * and overloading keeps both because their parameter lists differ.
 */
package cn.welnovel.lhzm.api;

import cn.welnovel.lhzm.bean.CheckDeviceIsPurchaseInfo;
import cn.welnovel.lhzm.bean.CloudPackageListInfo;
import cn.welnovel.lhzm.bean.CustomerServiceInfo;
import cn.welnovel.lhzm.bean.DeviceSystemMsgInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;
import cn.welnovel.lhzm.bean.FriendBaseInfo;
import cn.welnovel.lhzm.bean.GuidePageInfos;
import cn.welnovel.lhzm.bean.GuidePageUploadResult;
import cn.welnovel.lhzm.bean.MyAddNewFriendsListInfo;
import cn.welnovel.lhzm.bean.MyFriendsInfo;
import cn.welnovel.lhzm.bean.NewDeviceSystemMsgInfo;
import cn.welnovel.lhzm.bean.OrderListInfo;
import cn.welnovel.lhzm.bean.PayOrderInfo;
import cn.welnovel.lhzm.bean.UnreadInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.dto.DeviceMessageDto;
import cn.welnovel.lhzm.dto.FirstMessageDto;
import cn.welnovel.lhzm.dto.FriendListDto;
import cn.welnovel.lhzm.dto.FriendRequestListDto;
import cn.welnovel.lhzm.dto.OrderListDto;
import cn.welnovel.lhzm.dto.SearchFriendDto;
import cn.welnovel.lhzm.dto.UnreadDto;
import cn.welnovel.lhzm.dto.UserInfoDto;

import com.library.dto.EmptyDto;
import com.library.http.JsonResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserApi {

    /**
     * 旧版接口
     */
    @POST("api/app/user/getUserInfo.json")
    Call<JsonResult<UserInfoDto>> getUserInfo();

    /**
     * Old-style paging uses pageNumber and pageSize, and the result is a bare List of DTOs rather
     * than a wrapper bean.
     */
    @FormUrlEncoded
    @POST("api/app/order/getOrderList.json")
    Call<JsonResult<List<OrderListDto>>> getOrderList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/app/user/updateAccount.json")
    Call<JsonResult<EmptyDto>> updateAccount(@Field("account") String account, @Field("captcha") String captcha, @Field("type") int type);

    /**
     * Looks a user up by uuid. searchFriend below returns the same SearchFriendDto for a free-text
     * query.
     */
    @FormUrlEncoded
    @POST("api/app/friends/getInfoByuuid.json")
    Call<JsonResult<SearchFriendDto>> getInfoByuuid(@Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("api/app/friends/addFriend.json")
    Call<JsonResult<EmptyDto>> addFriend(@Field("uuid") String uuid);

    /**
     * The old form sends the request id as a String named id, while the new agreeFriend sends an
     * int messageId.
     */
    @FormUrlEncoded
    @POST("api/app/friends/agreeFriends.json")
    Call<JsonResult<EmptyDto>> agreeFriends(@Field("id") String id);

    /**
     * The unnamed part must be a ready MultipartBody.Part, whose own Content-Disposition supplies
     * the form name and file name.
     */
    @Multipart
    @POST("api/app/user/updateAvatar.json")
    Call<JsonResult<EmptyDto>> updateAvatar(@Part MultipartBody.Part file);

    /**
     * The Java parameter id is sent as hxid. The new getFriendInfo posts its key as hxId, with a
     * capital I.
     */
    @FormUrlEncoded
    @POST("api/app/auth/getUserByhxid.json")
    Call<JsonResult<UserInfoDto>> getUserByhxid(@Field("hxid") String id);

    /**
     * Every profile value is a String, including sex, mesReceive and mesPanel, so the caller
     * formats them. updateUserInfoNew drops avatar and mesPanel and adds onlyCode, phone, email
     * and country.
     */
    @FormUrlEncoded
    @POST("api/app/user/updateUserInfo.json")
    Call<JsonResult<EmptyDto>> updateUserInfo(@Field("avatar") String avatar, @Field("area") String area, @Field("city") String city, @Field("province") String province,
                                              @Field("hobby") String hobby, @Field("nickName") String nickName, @Field("sex") String sex,
                                              @Field("mesReceive") String mesReceive, @Field("mesPanel") String mesPanel, @Field("userName") String userName);

    /**
     * Returns one FriendListDto wrapper. Its nested AppUsrRelationEntity type is also the element
     * type that getShareRelations returns.
     */
    @POST("api/app/friends/getFriends.json")
    Call<JsonResult<FriendListDto>> getFriends();

    /**
     * Friend requests are paged the old way, with pageNumber rather than the newer pageNum.
     */
    @FormUrlEncoded
    @POST("api/app/friends/getnewFriends.json")
    Call<JsonResult<List<FriendRequestListDto>>> getnewFriends(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * The new updateFriendRemark replaces this uid-keyed note by sending userCode, friendCode and
     * remark.
     */
    @FormUrlEncoded
    @POST("api/app/friends/noteFriends.json")
    Call<JsonResult<EmptyDto>> noteFriends(@Field("note") String note, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("api/app/friends/delFriend.json")
    Call<JsonResult<EmptyDto>> delFriend(@Field("uid") String uid);

    /**
     * Keyed by deviceId, it returns a list of the nested relation entity from FriendListDto rather
     * than a bean of its own.
     */
    @FormUrlEncoded
    @POST("api/app/friends/getShareRelations.json")
    Call<JsonResult<List<FriendListDto.FriendsEntity.AppUsrRelationEntity>>> getShareRelations(@Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/app/friends/seachFriend.json")
    Call<JsonResult<SearchFriendDto>> searchFriend(@Field("text") String text);

    /**
     * The int type is sent as decimal text next to the old paging fields. getMesList returns a
     * FirstMessageDto without arguments.
     */
    @FormUrlEncoded
    @POST("api/app/mes/getTwoMesList.json")
    Call<JsonResult<List<DeviceMessageDto>>> getTwoMesList(@Field("type") int type, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    @POST("api/app/mes/getMesList.json")
    Call<JsonResult<FirstMessageDto>> getMesList();

    /**
     * Takes no fields. The new getUserDeviceAndSystemNotice returns UnreadInfo keyed by userCode.
     */
    @POST("api/app/mes/getUnreadNum.json")
    Call<JsonResult<UnreadDto>> getUnreadNum();


    /**
     * 新版接口
     */
    //检测设备是否购买
    @FormUrlEncoded
    @POST("/app/user-order/checkDeviceIsPurchase")
    Call<JsonResult<CheckDeviceIsPurchaseInfo>> checkDeviceIsPurchase(@Field("userCode") String userCode, @Field("deviceCode") String deviceCode);

    //获取指定设备某个套餐的订单信息
    @FormUrlEncoded
    @POST("/app/user-order/getReadyPayOrderInfo")
    Call<JsonResult<PayOrderInfo>> getReadyPayOrderInfo(@Field("userCode") String userCode, @Field("deviceCode") String deviceCode, @Field("packageCode") String packageCode);

    //支付成功后回调接口
    @FormUrlEncoded
    @POST("/app/user-order/paySuccess")
    Call<JsonResult<EmptyInfo>> paySuccess(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("payResult") String payResult);

    // 查询服务套餐
    @FormUrlEncoded
    @POST("/app/user-order/getCloudPackage")
    Call<JsonResult<CloudPackageListInfo>> getCloudPackage(@Field("userCode") String userCode);

    // 查询用户订单列表
    @FormUrlEncoded
    @POST("/app/user-order/getUserOrderList")
    Call<JsonResult<OrderListInfo>> getUserOrderList(@Field("userCode") String userCode, @Field("status") String status);

    //查询设备和系统通知
    @FormUrlEncoded
    @POST("/app/user-notice/getUserDeviceAndSystemNotice")
    Call<JsonResult<UnreadInfo>> getUserDeviceAndSystemNotice(@Field("userCode") String userCode);

    //查询最新的系统和设备消息
    @FormUrlEncoded
    @POST("/app/user-notice/getUserNewSystemDeviceMsg")
    Call<JsonResult<NewDeviceSystemMsgInfo>> getUserNewSystemDeviceMsg(@Field("userCode") String userCode);

    //查询我的好友列表
    @FormUrlEncoded
    @POST("/app/user-friend/getMyFriendList")
    Call<JsonResult<MyFriendsInfo>> getMyFriendList(@Field("userCode") String userCode);

    //查询最基础的信息
    @FormUrlEncoded
    @POST("/app/user-friend/getFriendInfo")
    Call<JsonResult<FriendBaseInfo>> getFriendInfo(@Field("hxId") String hxId);

    // 用户 搜索朋友
    @FormUrlEncoded
    @POST("/app/user-friend/searchFriend")
    Call<JsonResult<UserDetailInfo>> searchNewFriend(@Field("userCode") String userCode, @Field("account") String uuid);
    // 用户 获取我添加过的朋友列表
    @FormUrlEncoded
    @POST("/app/user-friend/getFriendAddMyList")
    Call<JsonResult<MyAddNewFriendsListInfo>> getFriendAddMyList(@Field("userCode") String userCode);
    // 用户 添加好友
    @FormUrlEncoded
    @POST("/app/user-friend/addFriend")
    Call<JsonResult<EmptyDto>> addFriend(@Field("userCode") String userCode, @Field("friendCode") String uuid, @Field("content") String cotent);
    // 同意添加好友
    @FormUrlEncoded
    @POST("/app/user-friend/agreeFriend")
    Call<JsonResult<EmptyInfo>> agreeFriend(@Field("messageId") int messageId);

    //拒绝添加好友
    @FormUrlEncoded
    @POST("/app/user-friend/rejectFriend")
    Call<JsonResult<EmptyInfo>> rejectFriend(@Field("messageId") int messageId);

    // 修改好友备注
    @FormUrlEncoded
    @POST("/app/user-friend/updateFriendRemark")
    Call<JsonResult<EmptyInfo>> updateFriendRemark(@Field("userCode") String userCode, @Field("friendCode") String friendCode, @Field("remark") String remark);
    // 查询接受的好友消息（分页）
    @FormUrlEncoded
    @POST("/app/user-friend/getReceiveMessage")
    Call<JsonResult<FamilyShareOrFriendMassage>> getUserReceivedFriendMessageList(@Field("userCode") String userCode, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);
    // 删除消息
    @FormUrlEncoded
    @POST("/app/user-friend/deleteMessage")
    Call<JsonResult<EmptyInfo>> deleteFriendMessage(@Field("messageId") int messageId);

    /**
     * New-style paging uses pageNum and pageSize, the same names as
     * getUserReceivedFriendMessageList.
     */
    @FormUrlEncoded
    @POST("/app/system-mes/getReceiveMessage")
    Call<JsonResult<DeviceSystemMsgInfo>> getSystemMessageList(@Field("userCode") String userCode, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    // 标记系统消息为已删除
    @FormUrlEncoded
    @POST("/app/system-mes/deleteMessage")
    Call<JsonResult<EmptyDto>> deleteSystemMessage(@Field("messageId") int messageId);

    /**
     * Lists guide images for userCode. The calls below act on single images, and delGuidePage and
     * setTopGuidePage pick the image by onlyCode.
     */
    @FormUrlEncoded
    @POST("/app/user-guidepage/getList")
    Call<JsonResult<GuidePageInfos>> getGuidePageList(@Field("userCode") String userCode);

    /**
     * 上传向导图
     * @param userCode 用户编码
     * @param images 图片
     */
    @Multipart
    @POST("/app/user-guidepage/uploadImage")
    Call<JsonResult<GuidePageUploadResult>> uploadGuidePage(@Part("userCode") RequestBody userCode,
                                                                 @Part MultipartBody.Part images);

    /**
     * 删除向导图
     * @param onlyCode 图地址唯一编码
     */
    @FormUrlEncoded
    @POST("/app/user-guidepage/del")
    Call<JsonResult<EmptyInfo>> delGuidePage(@Field("onlyCode")String onlyCode);

    /**
     * 置顶向导图
     * @param userCode  用户编码
     * @param onlyCode 图地址唯一编码
     * @param isTop 是否选中
     */

    @FormUrlEncoded
    @POST("/app/user-guidepage/setTop")
    Call<JsonResult<EmptyInfo>> setTopGuidePage(@Field("userCode")String userCode,@Field("onlyCode")String onlyCode,@Field("isTop")boolean isTop);

    /**
     * userCode and content are text parts. Each item in the file list is sent as its own part, and
     * an empty list adds none while the two named parts still fill the body.
     */
    @Multipart
    @POST("/app/user-info/userFeedback")
    Call<JsonResult<EmptyInfo>> userFeedback(@Part("userCode")RequestBody userCode,@Part("content")RequestBody content, @Part List<MultipartBody.Part> file);

    /**
     * userCode is wrapped in a RequestBody because every multipart part is a body, unlike the
     * String fields of form calls.
     */
    @Multipart
    @POST("/app/user-info/uploadUserPicture")
    Call<JsonResult<EmptyInfo>> uploadUserPicture(@Part("userCode")RequestBody userCode,@Part MultipartBody.Part file);

    // 修改用户信息
    @FormUrlEncoded
    @POST("/app/user-info/updateUserInfo")
    Call<JsonResult<EmptyInfo>> updateUserInfoNew(@Field("onlyCode")String onlyCode,@Field("nickName")String nickName,@Field("userName")String userName,
                                                  @Field("phone")String phone,@Field("email")String email,@Field("sex")String sex,
                                                  @Field("hobby")String hobby,@Field("country")String country,
                                                  @Field("province")String province,@Field("city")String city,
                                                  @Field("area")String area,@Field("mesReceive")String mesReceive);

    // 修改用户密码
    @FormUrlEncoded
    @POST("/app/user-info/updateUserPassword")
    Call<JsonResult<EmptyInfo>> updateUserPassword(@Field("userCode")String userCode, @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    @POST("/app/system-info/getCustomerServiceInfo")
    Call<JsonResult<CustomerServiceInfo>> getCustomerServiceInfo();

}
