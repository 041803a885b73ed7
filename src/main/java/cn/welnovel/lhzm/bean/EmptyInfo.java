/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package cn.welnovel.lhzm.bean;

public class EmptyInfo {
}
