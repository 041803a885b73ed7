/*
 * Holds the DevicelightInfo.ResultBean of an added mesh device in one public field.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.DevicelightInfo;

public class AddMeshDeviceSuccessEvent {
    public DevicelightInfo.ResultBean resultBean;

    public AddMeshDeviceSuccessEvent(DevicelightInfo.ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
