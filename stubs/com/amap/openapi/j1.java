// Stand-in for an AMap location SDK internal that the served location jar lacks: a FlatBuffers
// table that com.amap.openapi.l1 hands out as a vector element.
package com.amap.openapi;

import com.loc.fd;

import java.nio.ByteBuffer;

public final class j1 extends fd {
    public j1 b(int i, ByteBuffer bb) {
        b = i;
        c = bb;
        return this;
    }
}
