// Stand-in for an AMap location SDK internal that the served location jar lacks: the same timing
// settings as q2 with an int count (read by com.amap.location.offline.f.b).
package com.amap.openapi;

public interface r2 {
    int a();

    long a(int i);

    void b();

    long b(int i);

    long c();

    boolean c(int i);

    long d();

    long e();

    int f();

    long g();

    long h();
}
