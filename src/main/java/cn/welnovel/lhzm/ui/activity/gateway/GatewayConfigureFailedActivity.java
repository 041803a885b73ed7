package cn.welnovel.lhzm.ui.activity.gateway;

import cn.welnovel.lhzm.ui.activity.socket.SocketConfigureFailedActivity;

/**
 * 网关配网失败页：与插座配网失败页相同（重试回到 Wi-Fi 输入页，完成则关闭添加设备的页面）
 */
public class GatewayConfigureFailedActivity extends SocketConfigureFailedActivity {
}
