package app.stats.math;

/**
 * Polynomial
 */

public final class Polynomial {

    /*
        This function will efficiently evaluate a polynomial in the form:
        a[0] + x * a[1] + x^2 * a[2] + x^3 * a[3] ...
    */
    public static final double evaluatePolynomial(double x, double[] a) {
        // This early return makes a NaN x give NaN even for a one-entry array, which would
        // otherwise return a[0].
        if (Double.isNaN(x)) return Double.NaN;

        if (a == null) return Double.NaN;

        final int la;

        // An empty array gives NaN, not 0.
        if ((la = a.length) == 0) return Double.NaN;

        else if (la == 1) return a[0];

        // Horner's scheme starts from the highest power. With a = {1, 2, 3} and x = 2 it computes
        // 3, then 3*2+2 = 8, then 8*2+1 = 17, which equals 1 + 2*2 + 3*4.
        double result = a[la - 1];
        if (Double.isNaN(result)) return Double.NaN;

        for (int i = la - 2; i >= 0; --i) {
            // Any NaN coefficient stops evaluation with NaN.
            if (Double.isNaN(a[i])) return Double.NaN;
            result = result * x + a[i];
        }

        return result;
    }

    /*
        Evaluates a monic polynomial (implicit leading coefficient 1) with
        the remaining coefficients a[0] .. a[la - 1] in descending order.
    */
    public static final double evaluatePolynomialPrefix(double x, double[] a, int la) {
        // Reads a[0] .. a[la - 1] with no checks, so a.length must be at least la. With a = {2,
        // 3}, la = 2 and x = 1 this gives x^2 + 2x + 3 = 6. With la = 0 it still returns a[0] + x.
        double result = a[0] + x;
        for (int i = 1; i < la; ++i) result = result * x + a[i];
        return result;
    }

    /*
        Evaluates a polynomial with coefficients a[0] .. a[la] in descending order.
    */
    public static final double evaluatePolynomialInclusive(double x, double[] a, int la) {
        // Reads la + 1 entries, so a.length must exceed la. With a = {3, 2, 1}, la = 2 and x = 2
        // this gives 3*4 + 2*2 + 1 = 17.
        double result = a[0];
        for (int i = 1; i <= la; ++i) result = result * x + a[i];
        return result;
    }

}
