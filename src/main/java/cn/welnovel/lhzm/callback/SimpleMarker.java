/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package cn.welnovel.lhzm.callback;

public interface SimpleMarker {
}
