/*
 * Computes summary statistics over double arrays and over functions sampled at steps of d. The
 * array methods return NaN for null, empty or NaN-bearing input, and check Cancellation inside
 * their loops, returning NaN once it reports cancellation. The function methods pass f and kernel
 * to Cancellation, which evaluates them at single points or samples them over a range. The spread
 * methods reuse variance and standardDeviation on those samples, and median reads the array by
 * position after ArrayOps.sort.
 */
package app.stats.math;

import app.stats.engine.core.Cancellation;
import app.stats.engine.core.Integrand;
import app.stats.engine.core.Kernel;

/**
 * Statistics
 */

public final class Statistics {

    public static final double mean(double... a) {
        double x;

        if (a == null) return Double.NaN;

        if (a.length == 0) return Double.NaN;
        // A single element is returned before the NaN scan below.
        if (a.length == 1) return a[0];

        x = 0.0;
        for (double value : a) {
            if (Cancellation.isCancelled()) return Double.NaN;
            if (Double.isNaN(value)) return Double.NaN;
            x += value;
        }

        return x / a.length;
    }

    public static final double meanOfFunction(Integrand f, Kernel kernel, double start, double stop, double d) {
        /*
            This function will compute the mean value of the function f over the
            interval [start - stop] by sampling it with step d.
        */

        double x;
        int n;

        if (Double.isNaN(d)) return Double.NaN;
        if (Double.isNaN(start)) return Double.NaN;
        if (Double.isNaN(stop)) return Double.NaN;

        x = 0.0;

        if (d == 0.0) return Double.NaN;

        n = 0;

        if (stop >= start && d > 0) {
            while (start < stop) {
                if (Cancellation.isCancelled()) return Double.NaN;
                x += Cancellation.evaluate(f, kernel, start);
                n++;
                start += d;
            }
            // Adds stop only when the last step passed it by less than half a step; with start 0,
            // stop 1.1 and d 0.3, the loop samples 0, 0.3, 0.6 and 0.9, start ends near 1.2, the
            // overshoot is about 0.1, and 0.2 > 0.15 adds 1.1.
            if ((d - (start - stop)) > d * 0.5) {
                if (Cancellation.isCancelled()) return Double.NaN;
                x += Cancellation.evaluate(f, kernel, stop);
                n++;
            }
        } else if(stop <= start && d < 0) {
            while(start > stop) {
                if (Cancellation.isCancelled()) return Double.NaN;
                x += Cancellation.evaluate(f, kernel, start);
                n++;
                start += d;
            }
            // Same half-step rule as the ascending branch, with signs flipped for a negative d.
            if ((-d - (stop - start)) > d * -0.5) {
                if (Cancellation.isCancelled()) return Double.NaN;
                x += Cancellation.evaluate(f, kernel, stop);
                n++;
            }
        } else {
            // When d points away from stop and start differs from stop, n stays 0, so the return
            // below is 0.0 / 0, which is NaN.
            if (start == stop) return Cancellation.evaluate(f, kernel, start);
        }

        return x / n;
    }

    public static final double median(double... a) {
        if (a == null) return Double.NaN;

        if (a.length == 0) return Double.NaN;
        if (a.length == 1) return a[0];
        // Two values are averaged before the NaN scan and without sorting.
        if (a.length == 2) return (a[0] + a[1]) / 2.0;

        for (double d : a) {
            if (Cancellation.isCancelled()) return Double.NaN;

            if (Double.isNaN(d)) return Double.NaN;
        }

        ArrayOps.sort(a);

        // An odd length takes the middle index, so length 5 gives index 2; an even length such as
        // 4 averages indices 1 and 2.
        if ((a.length % 2) == 1) {
            return a[(a.length - 1) / 2];
        } else {
            int index = (a.length / 2) - 1;
            return (a[index] + a[index + 1]) / 2.0;
        }
    }

    public static final double stdDevOfFunction(Integrand f, Kernel kernel, double start, double stop, double d) {
        if (Double.isNaN(d)) return Double.NaN;
        if (Double.isNaN(start)) return Double.NaN;
        if (Double.isNaN(stop)) return Double.NaN;

        if (d == 0.0) return Double.NaN;

        return standardDeviation(Cancellation.sample(f, kernel, start, stop, d));
    }

    public static final double minimum(double... a) {
        if (a == null) return Double.NaN;

        if (a.length == 0) return Double.NaN;
        if (a.length == 1) return a[0];

        for (double d : a) {
            if (Cancellation.isCancelled()) return Double.NaN;

            if (Double.isNaN(d)) return Double.NaN;
        }

        return ArrayOps.sortedTable(a, true)[0][0];
    }

    public static final double varianceOfFunction(Integrand f, Kernel kernel, double start, double stop, double d) {
        if (Double.isNaN(d)) return Double.NaN;
        if (Double.isNaN(start)) return Double.NaN;
        if (Double.isNaN(stop)) return Double.NaN;

        if (d == 0.0) return Double.NaN;

        return variance(Cancellation.sample(f, kernel, start, stop, d));
    }

    public static final double standardDeviation(double... a) {
        if (a == null) return Double.NaN;

        if (a.length == 0) return Double.NaN;

        if (a.length == 1) {
            if (Double.isNaN(a[0])) return Double.NaN;
            return 0.0;
        } else {
            return Numeric.sqrt(variance(a));
        }
    }

    public static final double variance(double... a) {
        double x, variance, mean;

        if (a == null) return Double.NaN;

        if (a.length == 0) return Double.NaN;

        if (a.length == 1) {
            if (Double.isNaN(a[0])) return Double.NaN;
            return 0.0;
        }

        // mean returns NaN on NaN input or cancellation, and that NaN carries through the sum.
        mean = mean(a);

        variance = 0;

        for (double d : a) {
            if (Cancellation.isCancelled()) return Double.NaN;
            if (Double.isNaN(d)) return Double.NaN;
            x = d - mean;
            x = x * x;
            variance += x;
        }

        // Divides by n - 1, which gives the sample variance; for {1, 2, 3} the mean is 2, the
        // squared deviations sum to 2, and 2 / 2 gives 1.
        return variance / (a.length - 1);
    }

}
