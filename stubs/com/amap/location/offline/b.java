// Stand-in for an AMap location SDK internal that the served location jar lacks: the request that
// configures the offline location module (read by com.amap.location.offline.f.b).
package com.amap.location.offline;

public class b {
    public int a;
    public String b;
    public String c;
    public String d;
    public boolean h;
    public String i;
    public boolean j;
    public String m;
    public com.amap.location.offline.f.a_2 n;
}
