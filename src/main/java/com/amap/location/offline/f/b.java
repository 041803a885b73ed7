/*
 * Static entry points that forward to m2: set a level, pass a coded byte array, start with a
 * request and settings, and stop. Starting goes ahead only for a type-4 request whose j flag is
 * set while settings.isEnable() is true. It first pushes request fields into static setters on the
 * h.b.a.d classes, then builds an l2 holding two anonymous config objects and hands it to m2.
 * Those objects read request.n on every getter call, so they see its current value and fall back
 * to fixed defaults whenever it is null.
 */
package com.amap.location.offline.f;

import android.content.Context;

import com.amap.openapi.l2;
import com.amap.openapi.m2;
import com.amap.openapi.q2;
import com.amap.openapi.r2;

public class b {
    public static void a(int level) {
        m2.a(level);
    }

    public static void a(int code, byte[] data) {
        m2.a(code, data);
    }

    /**
     * request must be non-null, since request.a is read before any check; settings is consulted
     * only when request.j is true, because && short-circuits.
     */
    public static void a(Context context, final com.amap.location.offline.b request,
                         com.amap.location.offline.a_2 settings) {
        // Requests of any type other than 4 are ignored here, the same check the stop method
        // makes.
        if (request.a != 4) {
            return;
        }
        if (request.j && settings.isEnable()) {
            // The byte 4 passed here matches the request type required above; the next five calls
            // copy request fields c, b, d, i and h into static state.
            h.b.a.d.a_2.a((byte) 4);
            h.b.a.d.a_2.d(request.c);
            h.b.a.d.a_2.c(request.b);
            h.b.a.d.b.b(context, request.d);
            h.b.a.d.a_2.b(request.i);
            h.b.a.d.a_2.a(request.h);
            // of.f takes request.m as it is now, while the two config objects below keep the
            // request itself and read request.n later.
            l2 of = new l2();
            of.f = request.m;

            // Each getter here checks request.n at call time; with n null the defaults are c 100,
            // e 60000, d 300000, a(int) 1000, b(int) 5000, g 100000 and h 864000000.
            of.b = new r2() {
                @Override
                public int a() {
                    return 10;
                }

                @Override
                public long c() {
                    return request.n != null ? request.n.a : 100L;
                }

                @Override
                public long e() {
                    return request.n != null ? request.n.d : 60 * 1000L;
                }

                @Override
                public long d() {
                    // d() reads n.e when n is set but falls back to 300000 rather than 60000, so
                    // e() and d() only agree when n is present.
                    return request.n != null ? request.n.e : 300 * 1000L;
                }

                @Override
                public long a(int i) {
                    return request.n != null ? request.n.f : 1000L;
                }

                @Override
                public long b(int i) {
                    return request.n != null ? request.n.g : 5000L;
                }

                // i of 1 always gives true, i of 0 follows n.h (false when n is null), and any
                // other value gives false.
                @Override
                public boolean c(int i) {
                    if (i == 1) {
                        return true;
                    } else if (i == 0) {
                        return request.n != null ? request.n.h : false;
                    }
                    return false;
                }

                @Override
                public void b() {
                    return;
                }

                @Override
                public int f() {
                    // Fixed at 10000 whatever request.n holds.
                    return 10 * 1000;
                }

                @Override
                public long g() {
                    return request.n != null ? request.n.b : 100000L;
                }

                @Override
                public long h() {
                    return request.n != null ? request.n.c : 864000000;
                }
            };

            // Same getters and defaults as the r2 object above, except that a() returns a long; a
            // change to one default has to be made in both objects.
            of.a = new q2() {
                @Override
                public long a() {
                    return 10;
                }

                @Override
                public long c() {
                    return request.n != null ? request.n.a : 100L;
                }

                @Override
                public long e() {
                    return request.n != null ? request.n.d : 60 * 1000L;
                }

                @Override
                public long d() {
                    return request.n != null ? request.n.e : 300 * 1000L;
                }

                @Override
                public long a(int i) {
                    return request.n != null ? request.n.f : 1000L;
                }

                @Override
                public long b(int i) {
                    return request.n != null ? request.n.g : 5000L;
                }

                @Override
                public boolean c(int i) {
                    if (i == 1) {
                        return true;
                    } else if (i == 0) {
                        return request.n != null ? request.n.h : false;
                    }
                    return false;
                }

                @Override
                public void b() {
                    return;
                }

                @Override
                public int f() {
                    return 10 * 1000;
                }

                @Override
                public long g() {
                    return request.n != null ? request.n.b : 100000L;
                }

                @Override
                public long h() {
                    return request.n != null ? request.n.c : 864000000;
                }
            };

            // Runs only after all the static setters above have been called and both config
            // objects are attached to of.
            m2.a(context, of);
        }
    }

    /**
     * Unlike the start method, this one tolerates a null request; null and non-4 requests return
     * without calling m2.
     */
    public static void a(com.amap.location.offline.b request) {
        if (request == null || request.a != 4) {
            return;
        }
        m2.a();
    }
}
