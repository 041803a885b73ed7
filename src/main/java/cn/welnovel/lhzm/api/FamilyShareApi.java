package cn.welnovel.lhzm.api;

import cn.welnovel.lhzm.bean.BeShareUserReceiveFamilyShareInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FamilyShareInfo;
import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;
import cn.welnovel.lhzm.bean.MainUserFamilyShareInfo;
import cn.welnovel.lhzm.bean.ShareMessageDetails;

import com.library.http.JsonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 家庭分享相关接口
 */
public interface FamilyShareApi {

    //检查家庭是否可分享给指定用户
    @FormUrlEncoded
    @POST("/app/user-family-share/checkFamilyIsCanShareUser")
    Call<JsonResult<EmptyInfo>> checkFamilyIsCanShareUser(@Field("mainUserCode") String mainUserCode, @Field("beShareUserCode") String beShareUserCode, @Field("familyCode") String familyCode);

    //被分享方信息接口
    @FormUrlEncoded
    @POST("/app/user-family-share/getBeShareUserReceiveFamilyShareInfo")
    Call<JsonResult<BeShareUserReceiveFamilyShareInfo>> getBeShareUserReceiveFamilyShareInfo(@Field("userCode") String userCode);

    //查询可分享的家庭信息
    @FormUrlEncoded
    @POST("/app/user-family-share/getCanShareFamilyInfo")
    Call<JsonResult<FamilyShareInfo>> getCanShareFamilyInfo(@Field("mainUserCode") String mainUserCode, @Field("beShareUserCode") String beShareUserCode, @Field("familyCode") String familyCode);

    //获取家庭分享列表
    @FormUrlEncoded
    @POST("/app/user-family-share/getReceiveMessage")
    Call<JsonResult<FamilyShareOrFriendMassage>> getFamilyShareMessageList(@Field("userCode") String userCode, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    //查询主用户的家庭分享信息
    @FormUrlEncoded
    @POST("/app/user-family-share/getMainUserFamilyShareInfo")
    Call<JsonResult<MainUserFamilyShareInfo>> getMainUserFamilyShareInfo(@Field("userCode") String userCode, @Field("familyCode") String familyCode);

    //获取家庭分享的详细信息
    @FormUrlEncoded
    @POST("/app/user-family-share/getReceiveShareMessageDetails")
    Call<JsonResult<ShareMessageDetails>> getShareMessageDetails(@Field("shareMessageId") int id);

    //分享者解除指定用户的所有接受的分享
    @FormUrlEncoded
    @POST("/app/user-family-share/mainUserReleaseFamilyShare")
    Call<JsonResult<EmptyInfo>> mainUserReleaseFamilyShare(@Field("mainUserCode") String mainUserCode, @Field("beShareUserCode") String beShareUserCode, @Field("familyCode") String familyCode);

    //被分享方解除指定用户的所有接受的分享
    @FormUrlEncoded
    @POST("/app/user-family-share/beShareUserReleaseFamilyShare")
    Call<JsonResult<EmptyInfo>> beShareUserReleaseFamilyShare(@Field("mainUserCode") String mainUserCode, @Field("beShareUserCode") String beShareUserCode, @Field("familyCode") String familyCode);

    //增加家庭分享
    @FormUrlEncoded
    @POST("/app/user-family-share/addFamilyShare")
    Call<JsonResult<EmptyInfo>> addFamilyShare(@Field("familyShareInfo") String familyShareInfo);

    // 同意分享邀请
    @FormUrlEncoded
    @POST("/app/user-family-share/beShareUserAgreeShareInvite")
    Call<JsonResult<EmptyInfo>> agreeFamilyShare(@Field("shareMessageId") int shareMessageId);

    // 拒绝分享邀请
    @FormUrlEncoded
    @POST("/app/user-family-share/beShareUserRefuseShareInvite")
    Call<JsonResult<EmptyInfo>> refuseFamilyShare(@Field("shareMessageId") int shareMessageId);

    // 标记消息为已删除
    @FormUrlEncoded
    @POST("/app/user-family-share/deleteMessage")
    Call<JsonResult<EmptyInfo>> deleteFamilyShareMessage(@Field("shareMessageId") int shareMessageId);

}
