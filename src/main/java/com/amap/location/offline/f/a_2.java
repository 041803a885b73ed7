/*
 * Public, mutable long timing and limit settings with preset defaults, plus one boolean flag.
 */
package com.amap.location.offline.f;

public class a_2 {

    public long a = 100;

    public long b = 100000;

    public long c = 864000000;

    public long d = 60000;

    public long e = 60000;

    public long f = 1000;

    public long g = 5000;

    public boolean h = false;
}
