/*
 * Reads a table out of a little-endian ByteBuffer. The static a methods take the int at the
 * buffer's current position as an offset measured from that position, then bind this object to the
 * resulting index and the buffer. Two accessor pairs each give a count and j1 elements by index:
 * key 6 serves the b methods and key 4 serves the a methods.
 */
package com.amap.openapi;

import com.loc.fd;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class l1 extends fd {
    public static l1 a(ByteBuffer _bb) {
        return a(_bb, new l1());
    }

    public static l1 a(ByteBuffer _bb, l1 obj) {
        // Switches the caller's buffer to little-endian as a side effect. For example, position 8
        // holding the int 16 puts the table at index 24.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.b(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public l1 b(int _i, ByteBuffer _bb) {
        a(_i, _bb);
        return this;
    }

    public void a(int _i, ByteBuffer _bb) {
        b = _i;
        c = _bb;
    }

    public final int b() {
        int o = c(6);
        return o != 0 ? e(o) : 0;
    }

    public final j1 b(int j) {
        return b(new j1(), j);
    }

    public final j1 b(j1 obj, int j) {
        int o = c(6);
        if (o != 0) {
            // Entries are 4 bytes apart, so j = 3 starts 12 bytes past f(o); when c(6) yields 0
            // this returns null and b() returns 0.
            obj.b(d(f(o) + j * 4), c);
            return obj;
        }
        return null;
    }

    public final int a() {
        int o = c(4);
        return o != 0 ? e(o) : 0;
    }

    public final j1 a(int j) {
        return a(new j1(), j);
    }

    public final j1 a(j1 obj, int j) {
        int o = c(4);
        if (o != 0) {
            obj.b(d(f(o) + j * 4), c);
            return obj;
        }
        return null;
    }
}
