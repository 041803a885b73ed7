/*
 * Carries one boolean network status, fixed at construction and read through isNetWorkStatus().
 */
package cn.welnovel.lhzm.event;

public class NetWorkChangEvent {
    private boolean NetWorkStatus;

    //判断网络是不是链接级别能
    public NetWorkChangEvent(boolean netWorkStatus) {
        NetWorkStatus = netWorkStatus;
    }
    public boolean isNetWorkStatus() {
        return NetWorkStatus;
    }
}
