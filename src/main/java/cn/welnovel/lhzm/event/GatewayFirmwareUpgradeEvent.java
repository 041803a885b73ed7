/*
 * Only declares a nested enum of three upgrade stages; the outer class holds no state.
 */
package cn.welnovel.lhzm.event;

public class GatewayFirmwareUpgradeEvent {

    public enum UPGRADESTATUS {
        /**
         * 原始状态
         */
        original,
        /**
         * 正在升级
         */
        upgrading,
        /**
         * 升级完成
         */
        complete
    }
}
