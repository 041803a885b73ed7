/*
 * A plain holder of public fields whose fixed serialVersionUID must stay 2 for earlier serialized
 * copies to be read.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class OtaDevice implements Serializable {
    private static final long serialVersionUID = 2L;
    public String mac;
    public String meshName;
    public String meshPwd;
}
