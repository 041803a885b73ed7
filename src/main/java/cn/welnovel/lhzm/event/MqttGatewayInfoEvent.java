/*
 * Carries a GatewayShadowInfo together with a boolean getShadow flag; both are set by the
 * constructor and can be changed afterwards.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.GatewayShadowInfo;

public class MqttGatewayInfoEvent {
    private boolean getShadow;
    private GatewayShadowInfo shadowInfo;

    public MqttGatewayInfoEvent(boolean getShadow, GatewayShadowInfo shadowInfo) {
        this.getShadow = getShadow;
        this.shadowInfo = shadowInfo;
    }

    public GatewayShadowInfo getShadowInfo() {
        return shadowInfo;
    }

    public boolean isGetShadow() {
        return getShadow;
    }

    public void setGetShadow(boolean getShadow) {
        this.getShadow = getShadow;
    }

    public void setShadowInfo(GatewayShadowInfo shadowInfo) {
        this.shadowInfo = shadowInfo;
    }

    @Override
    public String toString() {
        // Embeds shadowInfo through its own toString, so the output depends on how
        // GatewayShadowInfo formats itself; a null value prints as null.
        return "MqttGatewayInfoEvent{" +
                "getShadow=" + getShadow +
                ", shadowInfo=" + shadowInfo +
                '}';
    }
}
