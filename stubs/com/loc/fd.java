// Stand-in for an AMap location SDK internal that the served location jar lacks: the base of a
// FlatBuffers table (b = table position, c = buffer), read by com.amap.openapi.l1.
package com.loc;

import java.nio.ByteBuffer;

public class fd {
    protected int b;
    protected ByteBuffer c;

    /**
     * Offset of field slot vtableOffset within the table, or 0 when the field is absent.
     */
    protected int c(int vtableOffset) {
        int vtable = b - c.getInt(b);
        return vtableOffset < c.getShort(vtable) ? c.getShort(vtable + vtableOffset) : 0;
    }

    /**
     * Follows the offset stored at position offset.
     */
    protected int d(int offset) {
        return offset + c.getInt(offset);
    }

    /**
     * Length of the vector whose field sits at offset within the table.
     */
    protected int e(int offset) {
        offset += b;
        offset += c.getInt(offset);
        return c.getInt(offset);
    }

    /**
     * Start of the elements of the vector whose field sits at offset within the table.
     */
    protected int f(int offset) {
        offset += b;
        return offset + c.getInt(offset) + 4;
    }
}
