/*
 * Holds a byte array together with a separate length field, both visible within the package.
 */
package com.tutk.IOTC;

public class DataBuffer {
    byte[] data;
    int length;
}
