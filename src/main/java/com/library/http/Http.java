/*
 * Builds the app's single Retrofit client and holds the server settings and session values that
 * requests read. initHttp picks baseUrl from the environment number saved in Hawk, then constructs
 * an Http whose OkHttp client runs the log and header interceptors and whose Retrofit instance
 * backs createApi. The token, user code and current_url are static fields shared with
 * RequestHeaderInterceptor, which copies them into the headInfo header of each request sent
 * through that client. The remaining constants are server roots and endpoint paths.
 */
package com.library.http;

import android.os.Handler;
import android.os.Looper;

import com.library.util.AppUtils;
import com.library.util.TextUtil;
import com.orhanobut.hawk.Hawk;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Http {

    /**
     * 环境配置
     */
    public static final int URL_DEVELOP = 0;
    public static final int URL_TEST = 1;
    public static final int URL_PRODUCTION = 2;
    public static final int URL_TEST_USA = 3;

    /**
     * 用户token和 用户id
     */
    public static String user_token = "";
    /**
     * Both start empty; getToken and getUserCode fill them from Hawk on demand, and
     * RequestHeaderInterceptor reads them through those getters for each request.
     */
    public static String user_code = "";

    public static String newBaseUrl = "";
    /**
     * Root the next Http constructor hands to Retrofit; set by initHttp and swapped by
     * setSwitchBaseUrl. Retrofit rejects a malformed URL, so this empty start value must be
     * replaced before any Http is built.
     */
    public static String baseUrl = "";
    /**
     * Sent as apiName inside the headInfo header by RequestHeaderInterceptor; nothing in this
     * class writes it, so it carries whatever a caller last stored.
     */
    public static String current_url = "";
    /**
     * Stores into newBaseUrl only; baseUrl, which the constructor passes to Retrofit, is not
     * changed here.
     */
    public static void setBaseUrl(String baseUrl) {
        Http.newBaseUrl = baseUrl;
    }

    // 在各服务器地址之间轮换，开发地址不参与切换
    public static void setSwitchBaseUrl() {
        // Cases compare by string equality against the constants, giving two swapping pairs,
        // china_server_url with northAmerica_server_url and northAmericaTest_server_url with
        // local_url, so two calls in a row return to the start and any other value is left as is.
        // A null baseUrl would make the switch throw NullPointerException.
        switch (Http.baseUrl) {
            case china_server_url:
                // Only baseUrl changes: the Retrofit already held by http keeps its old root until
                // a new Http is constructed, and initHttp would replace this choice with
                // getBaseUrl's.
                Http.baseUrl = northAmerica_server_url;
                break;
            case northAmerica_server_url:
                Http.baseUrl = china_server_url;
                break;
            case northAmericaTest_server_url:
                Http.baseUrl = local_url;
                break;
            case local_url:
                Http.baseUrl = northAmericaTest_server_url;
                break;
        }
    }

    /**
     * Maps the saved environment number to a server root: with nothing saved the default
     * URL_DEVELOP yields develop_url, a saved 3 yields northAmericaTest_server_url, and any number
     * outside 0 to 3, say 7, falls to the default branch and yields northAmerica_server_url.
     */
    private static String getBaseUrl() {
        String newBaseUrl = "";
        int app_environment = Hawk.get("app_environment", URL_DEVELOP);
        switch (app_environment) {
            case URL_DEVELOP:
                newBaseUrl = develop_url;
                break;
            case URL_TEST:
                newBaseUrl = china_server_url;
                break;
            case URL_PRODUCTION:
                newBaseUrl = northAmerica_server_url;
                break;
            case URL_TEST_USA:
                newBaseUrl = northAmericaTest_server_url;
                break;
            default:
                newBaseUrl = northAmerica_server_url;
                break;
        }
        // Writes only when the key is absent, so a first run records 0 and later reads find it
        // stored; a value already saved is never overwritten here.
        if (Hawk.get("app_environment") == null) {
            Hawk.put("app_environment", app_environment);
        }
        Logger.d("getBaseUrl---current_url = " + newBaseUrl);
        return newBaseUrl;
    }

    /**
     * Caches the token in user_token: Hawk is read only while TextUtil.isEmpty reports the cached
     * value empty, so once a token is cached, a new one saved to Hawk is not seen until user_token
     * is cleared or reassigned.
     */
    public static String getToken() {
        if (TextUtil.isEmpty(user_token)) {
            user_token = Hawk.get("hawk_user_token");
        }
        return user_token;
    }

    /**
     * Same lazy cache as getToken, over the hawk_user_code key and user_code.
     */
    public static String getUserCode() {
        if (TextUtil.isEmpty(user_code)) {
            user_code = Hawk.get("hawk_user_code");
        }
        return user_code;
    }

    /**
     * Assigned by initHttp and null until it runs, so createApi calls through this field need
     * initHttp first.
     */
    public static Http http;
    private Retrofit mRetrofit;
    /**
     * Applied separately to connect, write and read, so each phase may take up to 10 seconds.
     */
    public static final long DEFAULT_TIMEOUT = 10; // second

    public Http() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 日志拦截器和请求头拦截器
        builder.addInterceptor(new RequestLogInterceptor());
        // OkHttp runs application interceptors in the order they are added, so
        // RequestLogInterceptor sees each request before this one adds the headInfo header.
        builder.addInterceptor(new RequestHeaderInterceptor());
        // 超时设置，单位为秒
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        // baseUrl is read here, once per construction, so it must hold a valid URL before new
        // Http() runs. Setting callFactory after client replaces the client as the factory
        // Retrofit uses, so calls are created by CallFactoryProxy, which is handed the same
        // configured client with its interceptors and timeouts.
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .callFactory(new CallFactoryProxy(client))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch the screens: on the main thread, as Retrofit does on Android itself.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    //购买页面
    public static final String user_pay_index = "h5/user-pay/index";
    //开发环境
    public static final String develop_url = "http://dev-host.example:9010";

    //中国测试服务器
    public static final String china_server_url = "https://app.server-cn.example";

    //国外测试服务器
    public static final String northAmericaTest_server_url = "https://test-app.server-na.example";
    //北美生产服务器
    public static final String northAmerica_server_url = "https://app.server-na.example";
    //局域网服务器
    public static final String local_url = "http://192.168.3.52:9010";

    /**
     * Several names ending in 2 repeat another constant's name with a different path prefix, such
     * as paySuccess under user-order and paySuccess2 under user-order-buy, so choose by the path,
     * not the name.
     */
    public static final String refuseFamilyShare = "/app/user-family-share/beShareUserRefuseShareInvite";
    public static final String cleanUserTodayBuyOrder = "/app/user-order/cleanUserTodayBuyOrder";
    /**
     * Ends in an open userCode= query parameter, so the user code has to be appended to the
     * string; it also starts with /public rather than /app like the paths around it.
     */
    public static final String configureNetworkHelp = "/public/config-network/index?userCode=";
    public static final String getUserDeviceMessage = "/app/product-mes/getReceiveMessage"; //获取设备消息
    public static final String deleteDeviceMessage = "/app/product-mes/deleteMessage"; //删除一条设备消息

    public static final String getUserCloudVideoList = "/app/user-cloud/getUserCloudVideoList";  //获取云播放视频列表
    public static final String getUserCloudVideoById = "/app/user-cloud/getUserCloudVideo";           //单个视频详情
    public static final String getUserCloudVideoUrl = "/app/user-cloud/getUserCloudVideoUrl";         //获取播放url
    public static final String getUserCloudVideoDateList = "/app/user-cloud/getUserCloudVideoDateList"; //获取视频日期列表
    public static final String getUserCloudJumpVideoListPageInfo = "/app/user-cloud/getUserCloudJumpVideoListPageInfo";//分页查询跳转视频列表
    public static final String getUserUseOrderInfo = "/app/user-cloud/getUserUseOrderInfo";

    public static final String getUserNewSystemDeviceMsg = "/app/user-notice/getUserNewSystemDeviceMsg";                  //获取最新的消息

/*--------消息服务--------*/
    public static final String getSystemMessageList = "/app/system-mes/getReceiveMessage";//消息通知列表
    public static final String deleteSystemMessage = "/app/system-mes/deleteMessage"; //删除一条系统消息

    public static final String saveUserAlreadyKnowMes = "/app/system-mes/saveUserAlreadyKnowMes";//-标记已经了解过有更新消息
    public static final String checkUserIsAlreadyKnowMes = "/app/system-mes/checkUserIsAlreadyKnowMes";//-查看是否已经了解过有更新消息

/*--------用户--------*/
    public static final String addWifiDevice = "/app/product-wifi/mainUserAddWifiDevice"; //主用户添加wifi设备
    public static final String removeWifiDevice = "/app/product-wifi/mainUserRemoveWifiDevice"; //主用户删除wifi设备

    public static final String updateUserPassword = "/app/user-info/updateUserPassword";//修改用户密码
    public static final String updateUserInfo = "/app/user-info/updateUserInfo";          //修改用户信息
    public static final String uploadUserPicture = "/app/user-info/uploadUserPicture";    //上传用户头像
    public static final String outLogin = "/app/user-info/outLogin";                      //退出登录


/*--------家庭组--------*/
    public static final String addFamilyGroup = "/app/user-family-info/userAddFamilyGroup";//新增家庭
    public static final String updateUserGroupNme = "/app/user-family-info/updateUserGroupNme";//修改家庭组名称
    public static final String userAddSmallGroup = "/app/user-family-info/userAddSmallGroup";//新增小组
    public static final String removeFamilyGroup = "/app/user-family-info/userRemoveFamilyGroup";//删除家庭
    public static final String userUpdateFamilyAddress = "/app/user-family-info/userUpdateFamilyAddress";//修改家庭地址信息
    public static final String userAddRoomGroup = "/app/user-family-info/userAddRoomGroup";//新增房间组


/*--------房间--------*/
    public static final String userRoomGroupNotAddDevice = "/app/user-family-info/getUserRoomGroupNotAddDevice";//获取用户房间还未添加的设备
    public static final String getUserMeshList = "/app/product-mesh/getUserMeshList"; //获取蓝牙MESH设备列表
    public static final String addMeshDevice = "/app/product-mesh/mainUserAddMeshDevice"; //添加mesh设备
    public static final String removeMeshDevice = "/app/product-mesh/mainUserRemoveMeshDevice";//移除mesh设备


    public static final String userRemoveSmallGroup = "/app/user-family-info/userRemoveSmallGroup"; //删除小组
    public static final String userRemoveRoomGroup = "/app/user-family-info/userRemoveRoomGroup";//删除房间

    //设备关联
    public static final String deleteDeviceRelated = "/app/product-related/delDeviceRelated"; //设备关联 删除
    public static final String addDeviceRelated = "/app/product-related/addDeviceRelated"; //添加设备关联
    public static final String getRelatedListInfo = "/app/product-related/getRelatedListInfo"; //获取设备关联列表
    public static final String getDeviceRelated = "/app/product-related/getDeviceRelated"; //设备关联查看

    //公共方法-获取产品区域信息
    public static final String getProRegionInfo = "/app/product-info/getProRegionInfo";

    //首页
    public static final String setDeviceName = "/app/product-info/setDeviceName"; //设置设备名称
    public static final String setDeviceListSort = "/app/product-info/setDeviceListSort"; //设置设备列表排序
    /**
     * getUserDeviceList2, below, shares this last segment but lives under user-cloud rather than
     * product-info.
     */
    public static final String getUserDeviceList = "/app/product-info/getUserDeviceList";
    //用户的所有设备
    public static final String getUserDeviceList2 = "/app/user-cloud/getUserDeviceList";
    public static final String getHelpInfo = "/app/system-info/getHelpInfo";

    //获取关于信息
    public static final String getAboutInfo = "/app/system-info/getAboutInfo";
    //获取客服信息
    public static final String getCustomerServiceInfo = "/app/system-info/getCustomerServiceInfo";
    //获取固件更新详情  firmwareUpdate
    public static final String firmwareUpdate = "/app/system-info/checkFirmwareUpdate";
    //设置推送语言
    public static final String setPushInfo = "/app/user-info/setPushInfo";


    public static final String cancelUserOrder = "/app/user-order-buy/cancelUserOrder"; //取消订单
    public static final String getReadyPayOrderInfo = "/app/user-order/getReadyPayOrderInfo";               //生成订单
    public static final String getBrainTreeStripeAttr = "/app/user-order-buy/getBrainTreeStripeAttr";     //获取信用卡支付
    public static final String checkBrainTreeStripe = "/app/user-order-buy/checkBrainTreeStripe";         //check信用卡
    public static final String getCloudPackage = "/app/user-order/getCloudPackage";
    public static final String getDeviceOrder = "/app/user-cloud/getDeviceOrder";
    public static final String getCloudPackageList = "/app/user-order-buy/getCloudPackageList";
    public static final String getBeShareUserReceiveFamilyShareInfo = "/app/user-family-share/getBeShareUserReceiveFamilyShareInfo"; //获取被分享用户接收到的家庭信息

    public static final String getUserDeviceAndSystemNotice = "/app/user-notice/getUserDeviceAndSystemNotice";//获取设备和系统通知
    public static final String getUserAboutDeviceShareList = "/app/product-wifi/getUserAboutDeviceShareList"; //获取用户跟设备所有关联的分享列表
    //获取用户家庭地址
    public static final String getUserFamilyAddress = "/app/user-family-info/getUserFamilyAddress";
    public static final String getMainUserMeshAddress = "/app/product-mesh/getMainUserMeshAddress"; //主用户查看
    public static final String delMainUserMeshAddress = "/app/product-mesh/delMainUserMeshAddress";//删除主用户mesh地址
    public static final String userShareDevice = "/app/product-wifi/userShareDevice"; //主用户发起设备分享
    public static final String checkValidateCode = "/app/user-info/checkValidateCode";
    /**
     * Same last segment as firmwareUpdate, but under hardware-firmware instead of system-info, so
     * the two constants reach different paths.
     */
    public static final String checkFirmwareUpdate = "/app/hardware-firmware/checkFirmwareUpdate"; //获取固件升级信息
    public static final String updateResult = "/app/hardware-firmware/updateResult";//上报升级结果
    public static final String query4PublicKey = "/app/user-order-buy/alipay/query4PublicKey";
    public static final String getUserOrderList = "/app/user-order/getUserOrderList";
    public static final String getGraphicCode = "/app/user-info/getGraphicCode";
    public static final String getUserInfo = "/app/user-info/getUserInfo";                                 //用户信息
    public static final String paySuccess2 = "/app/user-order-buy/paySuccess";                            //购买支付成功
    public static final String getPaymentSign = "/app/user-order-buy/alipay/getSign";
    public static final String getSign4PublicKey = "/app/user-order-buy/alipay/getSign4PublicKey";
    public static final String getReadyPayOrderInfo2 = "/app/user-order-buy/getReadyPayOrderInfo";

    public static final String getProductUserGroupList = "/app/user-family-info/getProductUserGroupList";

    public static final String userAddRoomGroupDevice = "/app/user-family-info/userAddRoomGroupDevice";
    public static final String getDeviceConfigItem = "/app/product-info/getDeviceConfigItem";               //配置项查询
    public static final String setDeviceConfigItem = "/app/product-info/setDeviceConfigItem";               //配置项设置
    public static final String paySuccess = "/app/user-order/paySuccess";//支付成功
    public static final String unifiedorder = "/app/user-order-buy/wxpay/unifiedorder";                  //微信统一下单
    public static final String getDeviceFunctionalList = "/app/product-info/getDeviceFunctionalList";    //获取设备功能属性列表


    public static final String beShareUserReleaseFamilyShare = "/app/user-family-share/beShareUserReleaseFamilyShare"; //被分享用户取消对服务方的分享
    public static final String agreeFamilyShare = "/app/user-family-share/beShareUserAgreeShareInvite"; //同意分享邀请
    public static final String checkDeviceIsPurchase = "/app/user-order/checkDeviceIsPurchase"; //设备添加时校验是否可以购买
    public static final String cleanUserTodayBuyOrder2 = "/app/user-order-buy/cleanUserTodayBuyOrder"; //清除用户当天购买订单
    public static final String getUserWeather = "/app/system-weather/getUserWeather";
    public static final String deleteFamilyShareMessage = "/app/user-family-share/deleteMessage";
    public static final String mainUserReleaseFamilyShare = "/app/user-family-share/mainUserReleaseFamilyShare"; //取消分享
    public static final String getMainUserFamilyShareInfo = "/app/user-family-share/getMainUserFamilyShareInfo"; //主用户查询家庭分享详情
    public static final String getMyFriendList = "/app/user-friend/getMyFriendList";
    public static final String getCanShareFamilyInfo = "/app/user-family-share/getCanShareFamilyInfo";
    public static final String getFamilyShareDeviceInfo = "/app/user-family-share/getFamilyShareDeviceInfo";
    public static final String getValidateCode = "/app/user-info/getValidateCode";
    public static final String resetPassword = "/app/user-info/resetPassword";
    public static final String register = "/app/user-info/register";
    public static final String userMoveRoomDeviceToOtherRoom = "/app/user-family-info/userMoveRoomDeviceToOtherRoom";
    public static final String userMoveSmallGroupToOtherRoom = "/app/user-family-info/userMoveSmallGroupToOtherRoom";
    public static final String userAddSmallGroupDevice = "/app/user-family-info/userAddSmallGroupDevice";
    public static final String userRemoveSmallGroupDevice = "/app/user-family-info/userRemoveSmallGroupDevice";

    public static final String getShareMessageDetails = "/app/user-family-share/getReceiveShareMessageDetails";
    public static final String getFamilyShareMessageList = "/app/user-family-share/getReceiveMessage";

    public static final String infoSearch = "/app/search-info/infoSearch";
    public static final String searchFriend = "/app/user-friend/searchFriend";
    public static final String getFriendInfo = "/app/user-friend/getFriendInfo";
    public static final String addFriend = "/app/user-friend/addFriend";
    public static final String agreeFriend = "/app/user-friend/agreeFriend";
    public static final String getFriendAddMyList = "/app/user-friend/getFriendAddMyList";
    /**
     * getReceiveMessage and deleteMessage recur under product-mes, system-mes, user-family-share
     * and user-friend; the prefix alone tells these constants apart.
     */
    public static final String getUserReceivedFriendMessageList = "/app/user-friend/getReceiveMessage";
    public static final String rejectFriend = "/app/user-friend/rejectFriend";
    public static final String deleteFriendMessage = "/app/user-friend/deleteMessage";
    public static final String updateFriendRemark = "/app/user-friend/updateFriendRemark";

    public static final String updateUnPushInterval = "/app/user-push/updateUnpushInterval";
    public static final String delUnPushInterval = "/app/user-push/delUnpushInterval";
    public static final String pushIntervalTime = "/app/user-push/pushIntervalTime";
    public static final String pushSwitch = "/app/user-push/pushSwitch";
    public static final String addUnPushInterval = "/app/user-push/addUnpushInterval";
    public static final String getUnPushIntervalList = "/app/user-push/getUnpushIntervalList";
    public static final String addFamilyShare = "/app/user-family-share/addFamilyShare";
    public static final String checkDeviceIsPurchase2 = "/app/user-order-buy/checkDeviceIsPurchase";
    public static final String getGuidePageList = "/app/user-guidepage/getList";
    public static final String delGuidePage = "/app/user-guidepage/del";
    public static final String setTopGuidePage = "/app/user-guidepage/setTop";
    public static final String uploadGuidePage = "/app/user-guidepage/uploadImage";
    public static final String userFeedback = "/app/user-info/userFeedback";
    public static final String userLogin = "/app/user-info/login";
    public static final String userAgreeConnectDevice = "/app/product-wifi/userAgreeConnectDevice";

    public static final String roomGroupAlreadyAddDevice = "/app/user-family-info/getUserRoomGroupAlreadyAddDevice";
    public static final String userRejectConnectDevice = "/app/product-wifi/userRejectConnectDevice";  //用户拒绝分享
    public static final String getPayPlatformList = "/app/pay-platform/getPayPlatformList";             //支付平台列表
    public static final String getProSeriesList = "/app/product-info/getProSeriesList";                 //产品系列
    public static final String getDeviceInfo = "/app/product-info/getDeviceInfo";                       //设备信息
    public static final String checkFamilyIsCanShareUser = "/app/user-family-share/checkFamilyIsCanShareUser";               //校验家庭是否可以分享给该用户
    public static final String getServerCountryConfig = "/app/system-info/getServerCountryConfig";
    public static final String checkSystemUpdate = "/app/system-info/checkSystemUpdate";//系统升级
    public static final String returnDeviceInfo = "/app/product-info/returnDeviceInfo";  //归还设备信息

    /*----------------------------------------------------------------------------------------------------------*/

    public static final String getUserAgreement = "/app/system-info/getUserAgreement"; //用户协议


    /**
     * Returns a Retrofit proxy for the interface, bound to the base URL this instance was built
     * with; a later change to baseUrl does not reach it.
     */
    public <T> T createApi(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

        /**
         * Order matters: baseUrl is chosen first, AppUtils.restoreBaseUrl runs next, and only then
         * is the new Http built, so the constructor reads baseUrl after both steps. Calling it
         * again replaces http with a fresh client on the current environment.
         */
        public static void initHttp() {
            baseUrl = getBaseUrl();
            AppUtils.restoreBaseUrl();
            http = new Http();
        }
}
