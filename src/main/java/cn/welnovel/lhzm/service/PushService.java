/*
 * Declares a service that adds nothing to the push library's JCommonService and inherits all of
 * its behavior.
 */
package cn.welnovel.lhzm.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
