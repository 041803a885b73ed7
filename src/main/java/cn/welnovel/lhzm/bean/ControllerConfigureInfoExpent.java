/*
 * Attaches an int group number to one ControllerConfigureInfo.PackageControllerInfo. Both are held
 * behind getters and setters with no checks.
 */
package cn.welnovel.lhzm.bean;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;

public class ControllerConfigureInfoExpent {
    private int groupNumber;
    private ControllerConfigureInfo.PackageControllerInfo controllerInfo;

    /**
     * Stores the given controller reference as is. A null is accepted and later returned by
     * getControllerInfo.
     */
    public ControllerConfigureInfoExpent(int groupNumber, ControllerConfigureInfo.PackageControllerInfo controllerInfo) {
        this.groupNumber = groupNumber;
        this.controllerInfo = controllerInfo;
    }

    public ControllerConfigureInfo.PackageControllerInfo getControllerInfo() {
        return controllerInfo;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setControllerInfo(ControllerConfigureInfo.PackageControllerInfo controllerInfo) {
        this.controllerInfo = controllerInfo;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }
}
