/*
 * Declares an empty class with no fields; its type alone carries meaning.
 */
package cn.welnovel.lhzm.event;

public class MeshLightTimingEvent {}
