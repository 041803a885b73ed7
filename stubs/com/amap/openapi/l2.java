// Stand-in for an AMap location SDK internal that the served location jar lacks: the settings
// handed to the offline location module m2.
package com.amap.openapi;

public class l2 {
    public q2 a;
    public r2 b;
    public String f;
}
