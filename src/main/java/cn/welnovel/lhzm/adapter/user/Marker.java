/*
 * An empty interface with no members, usable only as a type tag.
 */
package cn.welnovel.lhzm.adapter.user;

public interface Marker {
}
