/*
 * Builds the MQTT topic strings used by the IoT layer from a device or user code: AWS shadow
 * topics under $aws/things/<code>/shadow, and app-specific apppub, devpub and user-message topics.
 */
package cn.welnovel.lhzm.api.iot;

import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

public class AwsTopicUtil {

    public static Map<String, Boolean> regionFlags;
    static {
        Regions defaultRegion = Regions.CN_NORTH_1;
        regionFlags = new HashMap<>();
    }

    public static String gatewayAppPubTopic(String deviceCode) {
        return "meshgateway/apppub/" + deviceCode;
    }

    public static String wifiLightAppPubTopic(String deviceCode) {
        return "wifilight/apppub/" + deviceCode;
    }
    /**
     * 请求影子主题
     */
    public static String shadowGetTopic(String deviceCode) {
        // Publishing an empty message here asks AWS IoT for the shadow document; the answer comes
        // on the get/accepted topic below.
        return "$aws/things/" + deviceCode + "/shadow/get";
    }

    /**
     * 影子监听主题
     */
    public static String shadowGetAcceptedTopic(String deviceCode) {
        return "$aws/things/" + deviceCode + "/shadow/get/accepted";
    }

    /**
     * 主动上报主题
     */
    public static String gatewayDevPubTopic(String deviceCode) {
        // AwsIotControllerImpl routes gateway reports by matching the meshgateway/devpub/ prefix,
        // so this prefix and that check must stay in step.
        return "meshgateway/devpub/" + deviceCode;
    }

    /**
     * 服务器推送消息主题
     */
    public static String userMessageTopic(String user_code) {
        // The app/user/message/about/ prefix is also matched in AwsIotControllerImpl to route user
        // messages.
        return "app/user/message/about/" + user_code;
    }

    /**
     * 影子更新成功后的回复主题
     */
    public static String shadowUpdateAcceptedTopic(String deviceCode) {
        return "$aws/things/" + deviceCode + "/shadow/update/accepted";
    }

    /**
     * 发送影子更新的主题
     */
    public static String shadowUpdateTopic(String deviceCode) {
        return "$aws/things/" + deviceCode + "/shadow/update";
    }
}
