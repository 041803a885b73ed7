/*
 * Declares an empty class with no fields, so its type alone is the message.
 */
package cn.welnovel.lhzm.event;

public class OffLineNotifyEvent {}
