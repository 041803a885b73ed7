/*
 * Declares no members, so it serves only as a type to implement or test against.
 */
package com.tutk.IOTC.listener;

public interface ListenerTag {
}
