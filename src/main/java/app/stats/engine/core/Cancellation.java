package app.stats.engine.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The flag every long computation reads: the library's caller sets it to stop them (they then
 * return NaN) and clears it before the next one.
 */
public final class Cancellation {

    /**
     * Volatile, so a computation running on another thread sees a change without locking.
     */
    private static volatile boolean cancelled;

    public static boolean isCancelled() {
        return cancelled;
    }

    public static void setCancelled(boolean value) {
        cancelled = value;
    }

    /**
     * Sets the kernel's variable to x and returns the function's value there.
     */
    public static double evaluate(Integrand f, Kernel kernel, double x) {
        kernel.setValue(x);
        return f.evaluate();
    }

    /**
     * The function's values from start towards stop in steps of d, with stop itself when the last
     * step overshoots it by less than half a step, as Statistics.meanOfFunction samples them;
     * start alone when start equals stop, and none when d points away from stop.
     */
    public static double[] sample(Integrand f, Kernel kernel, double start, double stop, double d) {
        List<Double> values = new ArrayList<>();
        // Samples only when d moves start towards stop. A d of 0 yields start alone when start
        // equals stop, and nothing otherwise.
        if ((stop >= start && d > 0) || (stop <= start && d < 0)) {
            double x = start;
            while (d > 0 ? x < stop : x > stop) {
                values.add(evaluate(f, kernel, x));
                x += d;
            }
            // After the loop x has passed stop by less than one step. Stop is added when that
            // overshoot is under half a step: start 0, stop 1, d 0.5 gives 0, 0.5 and 1.
            if (Math.abs(d) - Math.abs(x - stop) > Math.abs(d) * 0.5) values.add(evaluate(f, kernel, stop));
        } else if (start == stop) {
            values.add(evaluate(f, kernel, start));
        }
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }

}
