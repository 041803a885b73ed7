/*
 * Stand-in for vivo push's VivoPushException: the app's manifest lacks what the SDK needs.
 */
package com.vivo.push.util;

public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
