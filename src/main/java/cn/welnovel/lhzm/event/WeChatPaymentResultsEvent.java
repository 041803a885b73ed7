/*
 * Wraps one WeChat SDK BaseResp in a public field, set by the constructor and replaceable
 * afterwards.
 */
package cn.welnovel.lhzm.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WeChatPaymentResultsEvent {

    public BaseResp resp;

    public WeChatPaymentResultsEvent(BaseResp resp) {
        this.resp = resp;
    }
}
