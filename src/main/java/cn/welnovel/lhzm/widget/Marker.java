/*
 * Declares no methods, so implementing it adds no behavior.
 */
package cn.welnovel.lhzm.widget;

public interface Marker {
}
