package app.stats.math;

/**
 * MathConstants
 */

public final class MathConstants {

    /**
     * The natural logarithm of PI.
     */
    public static final double logPi = Numeric.log(Math.PI);

    /**
     * e ^ -e to double precision.
     */
    public static final double eToMinusE = Math.pow(Math.E, -Math.E);

    /**
     * e ^ (1.0 / e) to double precision.
     */
    public static final double eToInvE = Math.pow(Math.E, 0.36787944117144233);

    /**
     * The natural logarithm of the square root of two.
     */
    public static final double logSqrtTwo = Numeric.log(1.4142135623730951);

}
