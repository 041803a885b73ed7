/*
 * The static pulse method accepts a duration and returns without acting.
 */
package cn.welnovel.lhzm.widget;

public class PulseHelper {

    public static void pulse(int duration) {
    }
}
