/*
 * Holds the DevicelightInfo.ResultBean of an added Wi-Fi device in one public field.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.DevicelightInfo;

public class AddWifiDeviceSuccessEvent {
    public DevicelightInfo.ResultBean resultBean;

    public AddWifiDeviceSuccessEvent(DevicelightInfo.ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
