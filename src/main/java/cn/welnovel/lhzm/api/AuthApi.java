/*
 * Retrofit interface for the account endpoints: captcha and validation codes, registration, login
 * and logout, password reset, user info and agreement, server country config, and cloud storage
 * orders. It has two families of paths: "api/app/..." calls carrying loginType, and "/app/..."
 * calls carrying areaCode or userCode. Retrofit resolves a leading slash against the host root of
 * the base URL and the other paths against the base URL's own path. Each method returns an
 * unexecuted Call whose body is parsed into JsonResult.
 */
package cn.welnovel.lhzm.api;

import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.bean.StorageOrderInfo;
import cn.welnovel.lhzm.bean.UserAgreementInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.dto.LoginDto;

import com.library.dto.EmptyDto;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.JsonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {

    /**
     * 请求验证码
     *
     * @param account 账户
     */
    @FormUrlEncoded
    @POST("api/app/auth/getCaptchaOld.json")
    Call<JsonResult<EmptyDto>> getCaptchaOld(@Field("account") String account, @Field("loginType") int loginType);

    /**
     *
     * @param language 语言
     * @param graphicCode 图形验证码
     * @param areaCode  国家区号
     */
    @FormUrlEncoded
    @POST("/app/user-info/getValidateCode")
    Call<JsonResult<EmptyInfo>> getValidateCode(@Field("type")int type, @Field("language") String language
    , @Field("account") String account, @Field("graphicCode") String graphicCode, @Field("areaCode")String areaCode);


    /**
     * 验证验证码正确
     */
    @FormUrlEncoded
    @POST("/app/user-info/checkValidateCode")
    Call<JsonResult<EmptyInfo>> checkValidateCode(@Field("account") String account, @Field("code") String code
            ,@Field("areaCode") String areaCode);

    /**
     * Registration on the "/app/user-info" family. It sends account, code and areaCode like
     * checkValidateCode, plus the password.
     */
    @FormUrlEncoded
    @POST("/app/user-info/register")
    Call<JsonResult<EmptyInfo>> toRegister(@Field("account") String account ,@Field("password")
            String password, @Field("code") String code , @Field("areaCode") String areaCode);

    /**
     * Login on the "/app/user-info" family. It uses areaCode instead of loginType and returns
     * LoginInfo, not the LoginDto returned by login.
     */
    @FormUrlEncoded
    @POST("/app/user-info/login")
    Call<JsonResult<LoginInfo>> userLogin(@Field("account") String account, @Field("password") String password,@Field("areaCode") String areaCode);

    /**
     * 请求验证码
     *
     * @param account 账户
     */
    @FormUrlEncoded
    @POST("api/app/auth/getCaptchaNew.json")
    Call<JsonResult<EmptyDto>> getCaptchaNew(@Field("account") String account, @Field("loginType") int loginType);

    /**
     * 核对验证码
     *
     * @param account 账户
     */
    @FormUrlEncoded
    @POST("api/app/auth/checkCaptcha.json")
    Call<JsonResult<EmptyDto>> checkCaptcha(@Field("account") String account, @Field("captcha") String captcha);


    /**
     * Sets a new password using the same four fields as toRegister: account, password, code and
     * areaCode.
     */
    @FormUrlEncoded
    @POST("/app/user-info/resetPassword")
    Call<JsonResult<EmptyInfo>> resetPassword(@Field("account") String account,@Field("password") String password, @Field("code") String code
    ,@Field("areaCode") String areaCode);


    /**
     * 请求服务器国家配置表
     */
    @POST("/app/system-info/getServerCountryConfig")
    Call<JsonResult<ServerCountryConfigInfo>> getServerCountryConfig();

    /**
     *用户退出
     */
    @FormUrlEncoded
    @POST("/app/user-info/outLogin")
    Call<JsonResult<EmptyInfo>> outLogin(@Field("userCode") String userCode);
    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/app/user-info/getUserInfo")
    Call<JsonResult<UserDetailInfo>> getUserInfo(@Field("userCode") String userCode);


    /**
     * 获取用户协议
     */
    @FormUrlEncoded
    @POST("/app/system-info/getUserAgreement")
    Call<JsonResult<UserAgreementInfo>> getUserAgreement(@Field("language") String language);


    /**
     * 注册
     *
     * @param account 账户
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("api/app/auth/register.json")
    Call<JsonResult<LoginDto>> register(@Field("account") String account, @Field("loginType") int loginType, @Field("password") String password);

    /**
     * 忘记密码
     *
     * @param account 账户
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("api/app/auth/forgetPwd.json")
    Call<JsonResult<EmptyDto>> forgetPwd(@Field("account") String account, @Field("loginType") int loginType, @Field("password") String password);

    /**
     * 登录
     *
     * @param account 账户
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("api/app/auth/login.json")
    Call<JsonResult<LoginDto>> login(@Field("account") String account, @Field("loginType") int loginType, @Field("password") String password);

    /**
     * 注销
     */
    @FormUrlEncoded
    @POST("api/app/user/logout.json")
    Call<JsonResult<EmptyDto>> logout(@Field("sessionId") String sessionId);


    /**
     * 获取套餐以及订单信息
     *  @param userCode 用户code
     *
     */
    @FormUrlEncoded
    @POST("/app/user-cloud/getUserUseOrderInfo")
    Call<JsonResult<StorageOrderInfo>> getUserUseOrderInfo(@Field("userCode")String userCode, @Field("deviceCode") String deviceCode);
}
