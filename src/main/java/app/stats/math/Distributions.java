package app.stats.math;

import app.stats.engine.core.Cancellation;

import java.util.Random;

/**
 * Distributions.java - Sampling, density, cumulative distribution and
 * quantile functions for the normal and uniform distributions.
 */

public final class Distributions {

    /**
     * Java PRNG used for internal purposes
     */
    public static Random rng = new Random();

    /**
     * Draws from the shared static rng, so replacing or reseeding that field changes every later
     * draw made here.
     */
    public static final double sampleUniform(double a, double b) {
        return Distributions.sampleRange(a, b, Distributions.rng);
    }

    /**
     * Computes the cumulative distribution function of the normal (Gaussian)
     * random distribution with specified mean and standard deviation parameters
     * for some specific value of x.
     */
    public static final double normalCdf(double x, double mean, double sd) {
        if (Double.isNaN(x)) return Double.NaN;
        if (Double.isNaN(mean)) return Double.NaN;
        if (Double.isNaN(sd)) return Double.NaN;
        if (sd < 0.0) return Double.NaN;
        // A zero sd is treated as all mass at the mean, so x == mean gives 1.0.
        if (sd == 0.0) {
            if (x < mean) return 0.0;
            return 1.0;
        }
        // Infinite x returns the limits directly instead of passing an infinite argument to erfc.
        if (x == Double.NEGATIVE_INFINITY) return 0.0;
        else if (x == Double.POSITIVE_INFINITY) return 1.0;

        // This uses erfc of the negated standardised value. At x == mean it gives 0.5 * erfc(0) =
        // 0.5.
        return 0.5 * SpecialFunctions.erfc((mean - x) / (sd * 1.4142135623730951));
    }

    /**
     * Generates a value on the normal/gaussian random distribution with the
     * given mean and standard deviation using the polar method.
     */
    public static final double sampleNormal(double mean, double sd, Random rng) {
        double u, v, r2, f;
        boolean wasFinal;

        if (Double.isNaN(mean)) return Double.NaN;
        if (Double.isNaN(sd)) return Double.NaN;
        if (rng == null) return Double.NaN;

        if (sd < 0.0) return Double.NaN;
        if (sd == 0.0) return mean;

        wasFinal = false;
        f = 0.0;

        while (!wasFinal) {
            // The rejection loop can repeat, so cancellation is checked on every pass and returns
            // NaN.
            if (Cancellation.isCancelled()) {
                return Double.NaN;
            }

            u = rng.nextDouble();
            v = rng.nextDouble();

            u = 2.0 * u - 1.0;
            v = 2.0 * v - 1.0;

            r2 = u * u + v * v;

            // Points outside the unit disc are rejected, and so is the origin, where log(0) and
            // the division by r2 would fail. About 21% (1 - pi/4) of pairs are rejected.
            if (r2 >= 1.0 || r2 == 0.0) {
                continue;
            }

            wasFinal = true;

            // Only the u variate is kept, so each sample costs at least two uniform draws.
            f = u * Numeric.sqrt((-2.0 * Numeric.log(r2)) / r2);
        }

        return mean + sd * f;
    }

    /**
     * Generates a value on the discrete uniform distribution from a to b inclusive.
     */
    public static final double sampleUniformInt(int a, int b, Random rng) {
        if (Double.isNaN(a)) return Double.NaN;
        if (Double.isNaN(b)) return Double.NaN;
        if (b < a) return Double.NaN;
        else if (a == b) return a;
        // The result is inclusive of both ends. With a = 2 and b = 4, nextInt(3) yields 0 to 2,
        // giving 2 to 4.
        return a + rng.nextInt(b - a + 1);
    }

    public static final int sampleIndex(int a, Random rng) {
        // The result lies in [0, a). An a of zero or below gives -1.
        if (a <= 0) return -1;

        return rng.nextInt(a);
    }

    public static final int sampleInt(Random rng) {
        return rng.nextInt();
    }

    /**
     * Computes the cumulative distribution function of some real value from the
     * continuous uniform distribution for some real x value given two possible
     * start and stop values for the function's range.  This distribution is
     * linearly spaced between the start and stop parameters and the range
     * of valid outputs from this function ranges from zero to one inclusive.
     */
    public static final double uniformCdf(double x, double a, double b) {
        if (Double.isNaN(x)) return Double.NaN;
        if (Double.isNaN(a)) return Double.NaN;
        if (Double.isNaN(b)) return Double.NaN;
        if (b < a) return Double.NaN;

        // When a == b the CDF is a step at a.
        if (a == b) {
            if (x < a) return 0.0;
            return 1.0;
        }
        if (x < a) return 0.0;
        else if (x >= b) return 1.0;

        if (x == Double.NEGATIVE_INFINITY) return 0.0;
        else if (x == Double.POSITIVE_INFINITY) return 1.0;

        // With a = 2, b = 6 and x = 3 the result is 0.25.
        return (x - a) / (b - a);
    }

    /**
     * Generates a real value on the uniform distribution from a (inclusive) to b (exclusive).
     */
    public static final double sampleRange(double a, double b, Random rng) {
        if (Double.isNaN(a)) return Double.NaN;
        if (Double.isNaN(b)) return Double.NaN;
        if (b < a) return Double.NaN;
        if (a == b) return a;

        // nextDouble is in [0, 1), so the result is in [a, b).
        return a + rng.nextDouble() * (b - a);
    }

    public static final double sampleUnit(Random rng) {
        return rng.nextDouble();
    }

    /**
     * Computes the probability density function of some real value from the
     * normal (Gaussian) distribution for some specific x value of a random
     * variable parameterized on the specified mean and standard deviation.
     */
    public static final double normalPdf(double x, double mean, double sd) {
        double s;

        if (Double.isNaN(x)) return Double.NaN;
        if (Double.isNaN(mean)) return Double.NaN;
        if (Double.isNaN(sd)) return Double.NaN;

        if (sd < 0.0) return Double.NaN;
        // A zero sd gives 1.0 at the mean rather than an infinite density.
        if (sd == 0.0) {
            if (x == mean) return 1.0;
            return 0.0;
        }
        if (x == Double.NEGATIVE_INFINITY) return 0.0;
        if (x == Double.POSITIVE_INFINITY) return 0.0;

        s = (x - mean) / sd;

        // The divisor uses 2.5066282746310007, which is sqrt(2*pi). At x == mean with sd 1 the
        // result is about 0.3989.
        return Numeric.exp(-0.5 * s * s) / (sd * 2.5066282746310007);
    }

    /**
     * Computes the probability density function of the continuous uniform
     * distribution between a and b at some specific x value.
     */
    public static final double uniformPdf(double x, double a, double b) {
        if (Double.isNaN(x)) return Double.NaN;
        if (Double.isNaN(a)) return Double.NaN;
        if (Double.isNaN(b)) return Double.NaN;
        if (b < a) return Double.NaN;

        if (a == b) {
            if (x == a) return 1.0;
            return 0.0;
        }
        if (x < a) return 0.0;
        if (x > b) return 0.0;

        if (x == Double.NEGATIVE_INFINITY) return 0.0;
        if (x == Double.POSITIVE_INFINITY) return 0.0;

        return 1.0 / (b - a);
    }

    /**
     * Computes a real value x on the normal distribution given
     * a specific probability of obtaining x assuming the mean and standard
     * deviation of the normal distribution.
     */
    public static final double normalQuantile(double p, double mean, double sd) {
        if (Double.isNaN(p)) return Double.NaN;
        if (Double.isNaN(mean)) return Double.NaN;
        if (Double.isNaN(sd)) return Double.NaN;

        if (p < 0.0 || p > 1.0) return Double.NaN;
        if (sd < 0.0) return Double.NaN;
        if (sd == 0.0) {
            // With zero sd only p == 1 maps to the mean; every other p gives NaN.
            if (p == 1.0) return mean;
            return Double.NaN;
        }
        // The ends map to infinities before erfcInv sees 0 or 2.
        if (p == 0.0) return Double.NEGATIVE_INFINITY;
        else if (p == 1.0) return Double.POSITIVE_INFINITY;

        // At p = 0.5, erfcInv(1) = 0, so the result is the mean.
        return mean - ((sd * 1.4142135623730951) * (SpecialFunctions.erfcInv(2.0 * p)));
    }

    /**
     * Computes a real value x on the uniform distribution from a and b inclusive given a specific probability of obtaining x.
     */
    public static final double uniformQuantile(double p, double a, double b) {
        if (Double.isNaN(p)) return Double.NaN;
        if (Double.isNaN(a)) return Double.NaN;
        if (Double.isNaN(b)) return Double.NaN;
        if (p < 0.0 || p > 1.0) return Double.NaN;

        if (b < a) return Double.NaN;
        // For a degenerate range only p == 1 returns a value.
        if (a == b) {
            if (p == 1.0) return b;
            return Double.NaN;
        }
        if (p == 0.0) return a;
        else if (p == 1.0) return b;

        // With a = 2, b = 6 and p = 0.25 the result is 3.
        return a + p * (b - a);
    }

}
