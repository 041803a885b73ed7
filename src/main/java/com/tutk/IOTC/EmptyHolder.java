/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tutk.IOTC;

class EmptyHolder {
}
