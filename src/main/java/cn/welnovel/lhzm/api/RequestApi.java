/*
 * Declares Retrofit endpoints for cloud storage devices, cloud package purchase, payment and
 * firmware upgrade. Each method only builds an unexecuted Call. When that Call runs, the response
 * is parsed into a JsonResult wrapping the named bean, with EmptyInfo where no payload is read.
 * Every method is @FormUrlEncoded, so each @Field value travels as a name=value pair in the body,
 * and every method must keep at least one @Field. All paths start with '/', so they resolve from
 * the host root rather than under any path in the base URL.
 */
package cn.welnovel.lhzm.api;

import cn.welnovel.lhzm.bean.AliPaySignInfo;
import cn.welnovel.lhzm.bean.BrainTreeStripeAttr;
import cn.welnovel.lhzm.bean.BrainTreeStripeResult;
import cn.welnovel.lhzm.bean.CheckDeviceIsPurchaseInfo;
import cn.welnovel.lhzm.bean.CloudServiceDeviceListInfo;
import cn.welnovel.lhzm.bean.CloudSetmealInfo;
import cn.welnovel.lhzm.bean.DeviceFunctionalInfo;
import cn.welnovel.lhzm.bean.DeviceOrderInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpgradeInfo;
import cn.welnovel.lhzm.bean.PayPlatformList;
import cn.welnovel.lhzm.bean.PaymentOrderInfo;
import cn.welnovel.lhzm.bean.QueryOrderInfo;
import cn.welnovel.lhzm.bean.WxPlaceOrderInfo;

import com.library.http.JsonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestApi {

    //获取用户的云存服务设备列表
    @FormUrlEncoded
    @POST("/app/user-cloud/getUserDeviceList")
    Call<JsonResult<CloudServiceDeviceListInfo>> getUserDeviceList(@Field("userCode") String userCode);

    //查询用户在这个设备的订单列表
    @FormUrlEncoded
    @POST("/app/user-cloud/getDeviceOrder")
    Call<JsonResult<DeviceOrderInfo>> getDeviceOrder(@Field("userCode") String userCode, @Field("deviceCode") String deviceId, @Field("validType") int validType);

    //查询用户的订单列表
    @FormUrlEncoded
    @POST("/app/user-cloud/getDeviceOrder")
    Call<JsonResult<DeviceOrderInfo>> getMyDeviceOrder(@Field("userCode") String userCode, @Field("validType") int valid);

    //检测设备是否购买
    @FormUrlEncoded
    @POST("/app/user-order-buy/checkDeviceIsPurchase")
    Call<JsonResult<CheckDeviceIsPurchaseInfo>> checkDeviceIsPurchase(@Field("userCode") String userCode, @Field("deviceCode") String deviceCode);

    //查看支持设备功能
    @FormUrlEncoded
    @POST("/app/product-info/getDeviceFunctionalList")
    Call<JsonResult<DeviceFunctionalInfo>> getDeviceFunctionalList(@Field("deviceCode") String deviceCode);

    //查看云服务套餐列表
    @FormUrlEncoded
    @POST("/app/user-order-buy/getCloudPackageList")
    Call<JsonResult<CloudSetmealInfo>> getCloudPackageList(@Field("userCode") String userCode);

    //获取指定设备某个套餐的订单信息
    @FormUrlEncoded
    @POST("/app/user-order-buy/getReadyPayOrderInfo")
    Call<JsonResult<PaymentOrderInfo>> getPaymentOrderInfo(@Field("userCode") String userCode, @Field("deviceCode") String deviceCode, @Field("packagePriceId") String packageId);

    //获取支付宝签名订单信息
    @FormUrlEncoded
    @POST("/app/user-order-buy/alipay/getSign")
    Call<JsonResult<AliPaySignInfo>> getPaymentSign(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("app_id") String appId, @Field("biz_content") String bizContent, @Field("charset") String charset, @Field("method") String method, @Field("notify_url") String notifyUrl, @Field("sign_type") String signType, @Field("timestamp") String timestamp, @Field("version") String version);

    //获取支付宝公钥方式的签名信息
    @FormUrlEncoded
    @POST("/app/user-order-buy/alipay/getSign4PublicKey")
    Call<JsonResult<AliPaySignInfo>> getSign4PublicKey(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("appId") String appId);

    //统一下单
    @FormUrlEncoded
    @POST("/app/user-order-buy/wxpay/unifiedorder")
    Call<JsonResult<WxPlaceOrderInfo>> unifiedorder(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("appId") String appId);

    //支付宝支付结果查询
    @FormUrlEncoded
    @POST("/app/user-order-buy/alipay/query4PublicKey")
    Call<JsonResult<QueryOrderInfo>> query4PublicKey(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("appId") String appId);

    //支付成功后回调接口
    @FormUrlEncoded
    @POST("/app/user-order-buy/paySuccess")
    Call<JsonResult<EmptyInfo>> paySuccess(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("payResult") String payResult);

    //查询某个版本下的支付方式
    @FormUrlEncoded
    @POST("/app/pay-platform/getPayPlatformList")
    Call<JsonResult<PayPlatformList>> getPayPlatformList(@Field("version") String version);

    //固件升级检测接口
    @FormUrlEncoded
    @POST("/app/hardware-firmware/checkFirmwareUpdate")
    Call<JsonResult<FirmwareUpgradeInfo>> checkFirmwareUpdate(@Field("userCode") String userCode, @Field("version") String version, @Field("deviceCode") String deviceCode);

    //固件升级结果上报接口
    @FormUrlEncoded
    @POST("/app/hardware-firmware/updateResult")
    Call<JsonResult<EmptyInfo>> updateResult(@Field("deviceCode") String deviceCode, @Field("oldVersion") String oldVersion, @Field("newVersion") String newVersion, @Field("result") int result);

    //取消订单
    @FormUrlEncoded
    @POST("/app/user-order-buy/cancelUserOrder")
    Call<JsonResult<EmptyInfo>> cancelUserOrder(@Field("userCode") String userCode, @Field("orderNo") String orderNo);

    //取消今日订单
    @FormUrlEncoded
    @POST("/app/user-order-buy/cleanUserTodayBuyOrder")
    Call<JsonResult<EmptyInfo>> CleanUserTodayBuyOrder(@Field("userCode") String userCode, @Field("deviceCode") String deviceCode);

    //获取braintree stripe 支付参数
    @FormUrlEncoded
    @POST("/app/user-order-buy/getBrainTreeStripeAttr")
    Call<JsonResult<BrainTreeStripeAttr>> getBrainTreeStripeAttr(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("type") int type);

    //brainTree 发送支付
    @FormUrlEncoded
    @POST("/app/user-order-buy/checkBrainTreeStripe")
    Call<JsonResult<BrainTreeStripeResult>> checkBrainTreeStripe(@Field("userCode") String userCode, @Field("orderNo") String orderNo, @Field("type") int payType, @Field("payAttr") String payAttr);
}
