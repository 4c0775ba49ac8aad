package app.stats.math;

/**
 * Numeric - elementary functions and integer helpers used by the library.
 */

public final class Numeric {

    /**
     * Two values closer than this are treated as equal, and a value this close to an integer as
     * that integer.
     */
    private static final double EPSILON = 1.0E-14;

    public static final double abs(double x) {
        return Math.abs(x);
    }

    public static final boolean approximatelyEqual(double a, double b) {
        return Math.abs(a - b) <= EPSILON;
    }

    public static final boolean isInteger(double x) {
        // The tolerance is absolute: 2.999999999999999 counts as 3.
        return Math.abs(x - Math.rint(x)) <= EPSILON;
    }

    public static final double nearestInteger(double x) {
        return Math.rint(x);
    }

    public static final double exp(double x) {
        return Math.exp(x);
    }

    public static final double log(double x) {
        return Math.log(x);
    }

    public static final double pow(double x, double y) {
        return Math.pow(x, y);
    }

    public static final double sin(double x) {
        return Math.sin(x);
    }

    public static final double sqrt(double x) {
        return Math.sqrt(x);
    }

    public static final double signum(double x) {
        return Math.signum(x);
    }

    /**
     * n! for n >= 0; NaN for a negative n.
     */
    public static final double factorial(long n) {
        if (n < 0) return Double.NaN;
        double result = 1.0;
        // Stops multiplying once the product overflows; from 171! on the result is infinity.
        for (long i = 2; i <= n && result != Double.POSITIVE_INFINITY; i++) result *= i;
        return result;
    }

    /**
     * n! for a non-negative integer n; NaN for any other value.
     */
    public static final double factorial(double n) {
        if (Double.isNaN(n) || n < 0.0 || !isInteger(n)) return Double.NaN;
        // Rounds first, so 4.999999999999999 gives 5! = 120.
        return factorial((long) Math.rint(n));
    }

    /**
     * The binomial coefficient n over k; 0 when k lies outside [0, n].
     */
    public static final double binomial(long n, long k) {
        if (k < 0 || k > n) return 0.0;
        // Uses the smaller of k and n - k to shorten the loop: binomial(10, 8) runs as
        // binomial(10, 2).
        k = Math.min(k, n - k);
        double result = 1.0;
        // After step i the result is the integer C(n - k + i, i), up to rounding. For n = 5 and k
        // = 2 it goes 4, then 10.
        for (long i = 1; i <= k; i++) result = result * (n - k + i) / i;
        // Rounding removes the error left by the divisions.
        return Math.rint(result);
    }

}
