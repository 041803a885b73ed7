/*
 * Declares no members; AudioControlAdapter implements it as a type only.
 */
package com.tutk.IOTC.listener;

public interface ListenerToken {
}
