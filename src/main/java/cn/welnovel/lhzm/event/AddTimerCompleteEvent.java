/*
 * A marker class with no fields; its type alone carries the meaning.
 */
package cn.welnovel.lhzm.event;

public class AddTimerCompleteEvent {}
