// Stand-in for an AMap location SDK internal that the served location jar lacks: the switch of
// the offline location module.
package com.amap.location.offline;

public class a_2 {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }
}
