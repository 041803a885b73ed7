/*
 * Stateless, so one instance can serve many animations.
 */
package cn.welnovel.lhzm.camera.render;

/**
 * Cubic ease-out for animations: fast at the start, settling at the end.
 */
public class Easing {

    /**
     * The value at time t of a change by c from b that lasts d; t and d in the same unit.
     */
    public double ease(long t, double b, double c, long d) {
        if (d <= 0) {
            return b + c;
        }
        // With t 50, d 100, b 0 and c 10, x is -0.5 and the result is 8.75; t above d is not
        // clamped, so the value overshoots b + c.
        double x = (double) t / d - 1;
        return c * (x * x * x + 1) + b;
    }
}
